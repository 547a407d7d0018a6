package com.tallavan.e2links.bean;

/**
 * 网吧详情 (netbar/info). remainSeat counts seats neither online nor booked; EnableBooking "1" allows booking.
 */
public class NetBarDetailBean {
    public String domainId;
    public String netbarId;
    public String netbarName;
    public String netbarIcon;
    public String address;
    public String detailAddress;
    public String distance;
    public String longitude;
    public String latitude;
    public String remainSeat;
    public String EnableBooking;
}
