/*
 * Holds a reply made of an event string, a msg string and a single DataBean, not a list. The
 * DataBean's eleven String fields come with getters and setters and no logic.
 */
package com.dorvidex.taoke.Bean;

public class LiveDetailsTKBean {
    private String event;
    private String msg;
    /**
     * This is one object and is null when unset, so callers must check it before reading any
     * nested field.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Shares id, bt, zb_kcimg, zb_xcimg, zb_ls and is_yy with
     * HomeRecommendFaceLiveTKBean.ZbkDataBean and adds zb_url, group_id, admin_id, ls_pic and
     * ls_jj. A copy from such an entry leaves these five null.
     */
    public static class DataBean {
        private String id;
        private String bt;
        private String zb_url;
        private String zb_kcimg;
        private String zb_xcimg;
        /**
         * group_id and admin_id are plain Strings with no check, so an empty or null value is
         * stored as given.
         */
        private String group_id;
        private String admin_id;
        private String ls_pic;
        private String zb_ls;
        private String ls_jj;
        /**
         * is_yy is a String like the other fields, so a test on it compares text.
         */
        private String is_yy;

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

        public String getZb_url() {
            return zb_url;
        }

        public void setZb_url(String zb_url) {
            this.zb_url = zb_url;
        }

        public String getZb_kcimg() {
            return zb_kcimg;
        }

        public void setZb_kcimg(String zb_kcimg) {
            this.zb_kcimg = zb_kcimg;
        }

        public String getZb_xcimg() {
            return zb_xcimg;
        }

        public void setZb_xcimg(String zb_xcimg) {
            this.zb_xcimg = zb_xcimg;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(String admin_id) {
            this.admin_id = admin_id;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }
}
