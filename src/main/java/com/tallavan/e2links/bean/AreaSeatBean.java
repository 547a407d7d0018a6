package com.tallavan.e2links.bean;

/**
 * 专区座位 (bookSeat/queryArea). isRoom "1": the zone is booked whole (termId "-1").
 * minStartTime / maxEndTime: today's open window, "yyyy-MM-dd HH:mm:ss".
 */
public class AreaSeatBean {
    public String[] terms;
    public String[] onlines;
    public String[] booked;
    public String isRoom;
    public String minStartTime;
    public String maxEndTime;
}
