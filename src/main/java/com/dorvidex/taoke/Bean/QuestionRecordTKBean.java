/*
 * Holds a reply with event, msg and a list of entries, each keeping id, sj_id, dyxh, sj_name and
 * add_sj as strings. Field names act as the reply keys when a reflective parser such as Gson fills
 * the bean.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class QuestionRecordTKBean {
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
     * Gson stores a JSON number sent for any of these fields as its text, so comparing values
     * compares strings: "10" sorts before "9", and values must be parsed before any arithmetic.
     */
    public static class ListBean {
        private String id;
        private String sj_id;
        private String dyxh;
        private String sj_name;
        private String add_sj;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSj_id() {
            return sj_id;
        }

        public void setSj_id(String sj_id) {
            this.sj_id = sj_id;
        }

        public String getDyxh() {
            return dyxh;
        }

        public void setDyxh(String dyxh) {
            this.dyxh = dyxh;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }
    }
}
