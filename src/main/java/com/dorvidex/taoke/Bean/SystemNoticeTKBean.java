/*
 * Models a notice reply: event, msg and a data list of entries with id, title, content and
 * add_time. The list key here is data, unlike the list key many sibling beans use, so a reply
 * shaped for those would leave data null.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class SystemNoticeTKBean {
    private String event;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * add_time is a String, so ordering notices by it compares characters; only a fixed-width
     * format sorts in time order that way.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String add_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
