/*
 * Holds a reply whose data object carries seven string fields: title, brief, ms_sj, address,
 * ms_ls, ms_xcimg and is_yy. The outer bean and DataBean have only plain getters and setters. If
 * the data object is absent, getData returns null, so every nested read must check for that first.
 */
package com.dorvidex.taoke.Bean;

public class FaceTeachDetailsTKBean {
    private String event;
    private String msg;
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

    public static class DataBean {
        private String title;
        private String brief;
        /**
         * ms_sj and ms_xcimg are kept as raw strings with no parsing or format check, so whatever
         * format they carry is passed on unchanged.
         */
        private String ms_sj;
        private String address;
        private String ms_ls;
        private String ms_xcimg;
        /**
         * is_yy is a string rather than a boolean, so a test on it must compare text, and calling
         * equals on a null is_yy throws NullPointerException.
         */
        private String is_yy;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getMs_sj() {
            return ms_sj;
        }

        public void setMs_sj(String ms_sj) {
            this.ms_sj = ms_sj;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMs_ls() {
            return ms_ls;
        }

        public void setMs_ls(String ms_ls) {
            this.ms_ls = ms_ls;
        }

        public String getMs_xcimg() {
            return ms_xcimg;
        }

        public void setMs_xcimg(String ms_xcimg) {
            this.ms_xcimg = ms_xcimg;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }
}
