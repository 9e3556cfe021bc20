/*
 * Holds a reply with event, msg and a list of entries that carry only id and lb as strings, filled
 * by field name.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class SearchLiveHotTKBean {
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
     * A missing list key leaves getList null, while an empty JSON array gives an empty list, so
     * callers should handle both cases.
     */
    public static class ListBean {
        private String id;
        private String lb;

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
    }
}
