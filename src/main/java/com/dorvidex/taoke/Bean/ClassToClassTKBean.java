/*
 * Holds a reply whose data object carries seven strings (pic, total_price, y_price, title,
 * mult_check, brief, tc_brief) and a list of MajorListBean entries with id, lb and is_buy. Every
 * field is a string with a plain getter and setter, so no value is validated, converted or
 * defaulted, and any member absent from the reply stays null.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class ClassToClassTKBean {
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
        private String pic;
        /**
         * total_price and y_price are strings, so comparing or summing them needs parsing first; a
         * text comparison would sort "10" before "9".
         */
        private String total_price;
        private String y_price;
        private String title;
        private String mult_check;
        private String brief;
        private String tc_brief;
        /**
         * getMajor_list returns this same list, not a copy, and it is null when never set, so
         * callers must check for null before iterating.
         */
        private List<MajorListBean> major_list;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getY_price() {
            return y_price;
        }

        public void setY_price(String y_price) {
            this.y_price = y_price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMult_check() {
            return mult_check;
        }

        public void setMult_check(String mult_check) {
            this.mult_check = mult_check;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getTc_brief() {
            return tc_brief;
        }

        public void setTc_brief(String tc_brief) {
            this.tc_brief = tc_brief;
        }

        public List<MajorListBean> getMajor_list() {
            return major_list;
        }

        public void setMajor_list(List<MajorListBean> major_list) {
            this.major_list = major_list;
        }

        public static class MajorListBean {
            private String id;
            private String lb;
            /**
             * is_buy is a string, so any test on it is a string comparison, and calling equals on
             * getIs_buy() throws NullPointerException when the value was never set.
             */
            private String is_buy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLb() {
                return lb;
            }

            public void setLb(String lb) {
                this.lb = lb;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
