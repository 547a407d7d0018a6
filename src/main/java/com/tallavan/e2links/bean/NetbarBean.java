package com.tallavan.e2links.bean;

/**
 * 网吧列表项. distance is in km; supportBooking "1" when seats can be booked.
 */
public class NetbarBean {
    public String domainId;
    public String netbarId;
    public String netbarName;
    public String netbarIcon;
    public String detailAddress;
    public String distance;
    public String supportBooking;
}
