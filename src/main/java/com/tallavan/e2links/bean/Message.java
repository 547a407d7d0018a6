package com.tallavan.e2links.bean;

/**
 * 消息 (system, user or netbar notice). createTime "yyyy-MM-dd HH:mm:ss".
 */
public class Message {
    public String id;
    public String title;
    public String content;
    public String createTime;
}
