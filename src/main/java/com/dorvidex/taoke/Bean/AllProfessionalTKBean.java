/*
 * Holds a reply with event, msg and a list of id/lb rows; objectFromData builds it from JSON text
 * with Gson.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

public class AllProfessionalTKBean {
    private String event;
    private String msg;
    private List<DataBean> data;

    /**
     * Gson fills fields by name through reflection and leaves absent keys null. Malformed JSON
     * throws JsonSyntaxException, and a null input returns null.
     */
    public static AllProfessionalTKBean objectFromData(String str) {

        return new Gson().fromJson(str, AllProfessionalTKBean.class);
    }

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

    public static class DataBean {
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
