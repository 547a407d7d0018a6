package com.tallavan.e2links.bean;

/**
 * 订单. bookState UNPAID, PAID or CANCEL; orderTime / endTime "yyyy-MM-dd HH:mm:ss"; amount in cents.
 */
public class Order {
    public String orderId;
    public String netbarName;
    public String pcClassName;
    public String termId;
    public String amount;
    public String duration;
    public String orderTime;
    public String endTime;
    public String bookState;
}
