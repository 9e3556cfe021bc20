/*
 * Models a share reply: event, msg, a url and one ListBean carrying title, img and describe. Both
 * the reply and its nested bean implement Serializable and hold only Strings, so the whole reply
 * can travel as one Serializable extra and arrive with its list intact.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;

/**
 * list is a single object in the reply, not an array.
 */
public class ShareTKBean implements Serializable {
    private String event;
    private String msg;
    private String url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Needs Serializable as well: without it, serializing the outer bean would throw
     * NotSerializableException as soon as list is non-null.
     */
    public static class ListBean implements Serializable {
        private String title;
        private String img;
        private String describe;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
