/*
 * Models a reply of event, msg and a list of id and class_name pairs, and builds one from JSON
 * text.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

public class SubjectClassTKBean {
    private String event;
    private String msg;
    private List<ListBean> list;

    /**
     * Gson fills fields by reflection using their names, so JSON keys must match event, msg, list,
     * id and class_name exactly; unknown keys are ignored, absent ones stay null, and malformed
     * text throws JsonSyntaxException.
     */
    public static SubjectClassTKBean objectFromData(String str) {

        return new Gson().fromJson(str, SubjectClassTKBean.class);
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String class_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
