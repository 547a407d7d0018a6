package com.tallavan.e2links.bean;

/**
 * 下单结果. endTime: epoch ms until which the seat is held (the booked time); amount in cents; duration in hours.
 */
public class BookingOkBean {
    public String orderId;
    public String termId;
    public String endTime;
    public String duration;
    public String amount;
}
