package com.tallavan.e2links.bean;

import java.util.List;

/**
 * 座位图 (bookSeat/seatview), handed as JSON to the seat-map page. Times are "yyyy-MM-dd HH:mm:ss":
 * the day's open window and the suggested booking time. Areas is empty for a netbar without a seat map.
 */
public class SeatViewBean {
    public String netbarName;
    public String minStartTime;
    public String maxEndTime;
    public String defaultTime;
    public List<Area> Areas;

    public static class Area {
        public String pcClassId;
        public String pcClassName;
        /** per hour, in cents */
        public String price;
        /** "1": booked whole, termId "-1" */
        public String isRoom;
        public List<Seat> Seats;
    }

    public static class Seat {
        public String termId;
        /** "0" free, "1" online, "2" booked */
        public String state;
    }
}
