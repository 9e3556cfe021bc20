/*
 * Holds a reply with event, msg and two separate arrays, all values as strings. The sjlx entries
 * carry name, android and android_on, and the list entries carry id, lb and v1. Fields are matched
 * to reply keys by name.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class QuestionSubjectTKBean {
    private String event;
    private String msg;
    /**
     * sjlx and list are parsed independently. Nothing here ties their lengths or order to each
     * other, so an index that is valid in one need not be valid in the other.
     */
    private List<SjlxBean> sjlx;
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

    public List<SjlxBean> getSjlx() {
        return sjlx;
    }

    public void setSjlx(List<SjlxBean> sjlx) {
        this.sjlx = sjlx;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * android and android_on are two independent values per entry; this class neither checks nor
     * chooses between them.
     */
    public static class SjlxBean {
        private String name;
        private String android;
        private String android_on;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public String getAndroid_on() {
            return android_on;
        }

        public void setAndroid_on(String android_on) {
            this.android_on = android_on;
        }
    }

    /**
     * Entries keep the order of the JSON array they were read from.
     */
    public static class ListBean {
        private String id;
        private String lb;
        private String v1;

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

        public String getV1() {
            return v1;
        }

        public void setV1(String v1) {
            this.v1 = v1;
        }
    }
}
