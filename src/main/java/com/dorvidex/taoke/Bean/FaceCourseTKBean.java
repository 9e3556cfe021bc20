package com.dorvidex.taoke.Bean;

import java.util.List;

/**
 * Holds a reply of event, msg and kmzy_list, a list of KmzyListBean entries with the three string
 * fields id, lb and v1. All accessors pass values straight through with no checks or defaults.
 */
public class FaceCourseTKBean {
    private String event;
    private String msg;
    /**
     * An unset kmzy_list reads null, not empty. getKmzy_list hands back the stored list itself, so
     * edits made by a caller change this bean.
     */
    private List<KmzyListBean> kmzy_list;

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

    public List<KmzyListBean> getKmzy_list() {
        return kmzy_list;
    }

    public void setKmzy_list(List<KmzyListBean> kmzy_list) {
        this.kmzy_list = kmzy_list;
    }

    public static class KmzyListBean {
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
