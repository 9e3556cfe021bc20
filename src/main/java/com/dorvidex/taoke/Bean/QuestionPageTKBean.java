/*
 * Holds a reply whose list part is one summary record, ListBean, read through plain accessors. Two
 * of its ten fields, num and sczt, are ints and read 0 until set; the other eight are Strings and
 * read null.
 */
package com.dorvidex.taoke.Bean;

/**
 * list is a single object in the reply, not an array.
 */
public class QuestionPageTKBean {
    private String event;
    private String msg;
    /**
     * A single ListBean, not an array; getList returns this same object and reads null until set.
     */
    private ListBean list;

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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * num is a primitive int but ztnum, below, is a String; arithmetic mixing them needs ztnum
         * parsed first, which throws NumberFormatException if it is null or not digits, while
         * Integer.parseInt("20") gives 20.
         */
        private int num;
        /**
         * Also a primitive int, so an unset sczt and a stored 0 read the same.
         */
        private int sczt;
        private String user_pic;
        private String user_nickname;
        private String sj_name;
        private String sc;
        private String hgbz;
        private String usernum;
        private String userpjf;
        /**
         * ztnum also appears, as a String, in QuestionAnswerTKBean.ListBean; the two classes are
         * unrelated, so a value has to be copied across by hand.
         */
        private String ztnum;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSczt() {
            return sczt;
        }

        public void setSczt(int sczt) {
            this.sczt = sczt;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getHgbz() {
            return hgbz;
        }

        public void setHgbz(String hgbz) {
            this.hgbz = hgbz;
        }

        public String getUsernum() {
            return usernum;
        }

        public void setUsernum(String usernum) {
            this.usernum = usernum;
        }

        public String getUserpjf() {
            return userpjf;
        }

        public void setUserpjf(String userpjf) {
            this.userpjf = userpjf;
        }

        public String getZtnum() {
            return ztnum;
        }

        public void setZtnum(String ztnum) {
            this.ztnum = ztnum;
        }
    }
}
