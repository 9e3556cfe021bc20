/*
 * Parses a JSON reply into event, msg and a nested data object holding one order_id string;
 * objectFromData is the entry point, and Gson fills the fields by their exact names.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

public class ClassOrderTKBean {
    private String event;
    private String msg;
    private DataBean data;

    /**
     * Each call builds a new Gson instance. Malformed JSON throws JsonSyntaxException, and a key
     * missing from the reply leaves its field null.
     */
    public static ClassOrderTKBean objectFromData(String str) {

        return new Gson().fromJson(str, ClassOrderTKBean.class);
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
