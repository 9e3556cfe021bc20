/*
 * Holds a search reply with event, msg and a list of entries, each carrying twelve strings plus
 * the longs zb_start and zb_end. Fields are matched to reply keys by name.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class SearchLiveResultTKBean {
    private String event;
    private String msg;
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
     * Shares most keys with ZbVodsBean in RecommendSearchResultTKBean but is a separate type, so a
     * change to one is not seen by the other.
     */
    public static class ListBean {
        private String id;
        private String bt;
        private String zb_lb;
        private String zb_km;
        private String zb_kclx;
        private String zb_ls;
        /**
         * zb_price stays text, and as text "9.9" sorts after "10", so numeric ordering needs
         * parsing first.
         */
        private String zb_price;
        /**
         * group_id is kept as text and passed through unchanged.
         */
        private String group_id;
        private String ls_pic;
        /**
         * is_yy and zt are string flags; compare them with equals, since a missing key leaves them
         * null.
         */
        private String is_yy;
        private String zb_rs;
        /**
         * Under Gson, a missing key or JSON null leaves these 0, and a fractional value throws
         * JsonSyntaxException. Nothing here keeps zb_end at or after zb_start.
         */
        private long zb_start;
        private long zb_end;
        /**
         * Declared last, although its accessors come first; Gson maps by field name, so neither
         * position matters.
         */
        private String zt;

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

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

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

        public String getZb_rs() {
            return zb_rs;
        }

        public void setZb_rs(String zb_rs) {
            this.zb_rs = zb_rs;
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
    }
}
