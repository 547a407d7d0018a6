package com.tallavan.e2links.bean;

/**
 * 登录用户. birthday and regTime are "yyyy-MM-dd HH:mm:ss"; openID / facebookID are empty when unbound.
 */
public class User {
    public String userId;
    public String account;
    public String nickname;
    public String icon;
    public String sex;
    public String birthday;
    public String phone;
    public String city;
    public String regTime;
    public String openID;
    public String facebookID;
}
