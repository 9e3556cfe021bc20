/*
 * Holds a reply made of an event string, a msg string and a list of entries, each pairing a bt
 * string with a url string. Every member is a plain getter or setter with no checks, so an unset
 * field stays null.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class HelperCenterTKBean {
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
     * Unlike the teacher bean, neither class here implements Serializable.
     */
    public static class ListBean {
        private String bt;
        private String url;

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
