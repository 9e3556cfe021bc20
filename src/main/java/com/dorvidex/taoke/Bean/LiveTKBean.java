/*
 * Carries a reply of event, msg and a list of ListBean items, where each item holds the reply's
 * fields beside client-side ones. The state field takes one of the three constants declared on
 * ListBean, and zt and is_yy start with non-null text.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class LiveTKBean {
    private String event;
    private String msg;
    /**
     * getList returns this same list object, so edits made through it, such as setting each item's
     * state, change this bean directly.
     */
    private List<ListBean> list;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * zb_start and zb_end are epoch seconds. state is set on the client from the constants
     * below (not yet started, live now, ended).
     */
    public static class ListBean {
        /**
         * state is a primitive int that starts at 0, so an item whose state was never set reads as
         * appointment; an item reads as inLive or playBack only after setState is called with 1 or
         * 2.
         */
        public static final int appointment = 0;
        public static final int inLive = 1;
        public static final int playBack = 2;

        private String id;
        private String bt;
        private String ls_pic;
        private String zb_lb;
        private String zb_km;
        private String zb_kclx;
        private String zb_ls;
        private String zb_rs;
        private String zb_id;
        private String group_id;
        private String zb_price;
        // The history list's rows (NewLiveTKAdapter.liveRecord) carry neither: they open the booking page,
        // which reads its booked state itself, and the replay page, which asks the server whether it is open.
        private String zt = "";
        /**
         * Starts as the text "0"; the value stays a String, so tests on it are string comparisons,
         * and setIs_yy stores whatever it is given, null included.
         */
        private String is_yy = "0";
        /**
         * Because the pair is in seconds, a comparison with System.currentTimeMillis() needs the
         * millis divided by 1000 first: 5,000 ms compares as 5.
         */
        private long zb_start;
        private long zb_end;
        /**
         * setState has no range check, so it accepts any int, including values outside 0 to 2 that
         * match none of the constants.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getZb_lb() {
            return zb_lb;
        }

        public void setZb_lb(String zb_lb) {
            this.zb_lb = zb_lb;
        }

        public String getZb_km() {
            return zb_km;
        }

        public void setZb_km(String zb_km) {
            this.zb_km = zb_km;
        }

        public String getZb_kclx() {
            return zb_kclx;
        }

        public void setZb_kclx(String zb_kclx) {
            this.zb_kclx = zb_kclx;
        }

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getZb_rs() {
            return zb_rs;
        }

        public void setZb_rs(String zb_rs) {
            this.zb_rs = zb_rs;
        }

        public String getZb_id() {
            return zb_id;
        }

        public void setZb_id(String zb_id) {
            this.zb_id = zb_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        public long getZb_end() {
            return zb_end;
        }

        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
