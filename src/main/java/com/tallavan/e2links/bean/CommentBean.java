package com.tallavan.e2links.bean;

/**
 * 网吧评论. star is the score on a 10-point scale; createTime "yyyy-MM-dd HH:mm:ss".
 */
public class CommentBean {
    public String id;
    public String nickname;
    public String icon;
    public String content;
    public String star;
    public String createTime;
}
