/*
 * Holds a reply of event, msg and a list of ListBean items, each an id, an int status and a url
 * string, with plain accessors and no checks.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class MyShiftTKBean {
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

    public static class ListBean {
        private String id;
        /**
         * An int, unlike the two String fields, so an unset status reads 0 rather than null; what
         * each value means is decided by callers.
         */
        private int xieyi_status;
        private String xieyi_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getXieyi_status() {
            return xieyi_status;
        }

        public void setXieyi_status(int xieyi_status) {
            this.xieyi_status = xieyi_status;
        }

        public String getXieyi_url() {
            return xieyi_url;
        }

        public void setXieyi_url(String xieyi_url) {
            this.xieyi_url = xieyi_url;
        }
    }
}
