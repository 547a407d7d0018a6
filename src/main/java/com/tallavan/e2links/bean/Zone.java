package com.tallavan.e2links.bean;

/**
 * 专区. price is per hour in cents.
 */
public class Zone {
    public String pcClassId;
    public String pcClassName;
    public String price;
}
