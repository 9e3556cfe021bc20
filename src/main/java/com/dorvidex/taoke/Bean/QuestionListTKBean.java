/*
 * Holds a reply of event, msg and a list of ListBean rows, each eight String fields with plain
 * accessors. Nothing converts or checks a value, so every field reads null until set.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class QuestionListTKBean {
    private String event;
    private String msg;
    /**
     * getList returns the same list object, not a copy, so sorting it in place reorders this
     * bean's rows.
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
     * All eight fields are Strings, num, zql and fz included, so arithmetic needs the text parsed
     * first, and sorting them as text puts "10" before "9".
     */
    public static class ListBean {
        private String id;
        private String sj_name;
        private String sjnd;
        private String add_sj;
        private String utzt;
        private String zql;
        private String num;
        /**
         * A null fz or num makes Integer.parseInt throw NumberFormatException, so callers check
         * before converting.
         */
        private String fz;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getSjnd() {
            return sjnd;
        }

        public void setSjnd(String sjnd) {
            this.sjnd = sjnd;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getUtzt() {
            return utzt;
        }

        public void setUtzt(String utzt) {
            this.utzt = utzt;
        }

        public String getZql() {
            return zql;
        }

        public void setZql(String zql) {
            this.zql = zql;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }
    }
}
