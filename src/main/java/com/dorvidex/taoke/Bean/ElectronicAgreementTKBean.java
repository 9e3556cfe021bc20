/*
 * Parses a JSON reply with objectFromData into event, msg and a data object of three strings: url,
 * xid and name. Gson matches JSON keys to these field names exactly, so renaming a field silently
 * drops its value.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

public class ElectronicAgreementTKBean {
    private String event;
    private String msg;
    private DataBean data;

    /**
     * A null argument returns null and malformed JSON throws JsonSyntaxException, so callers need
     * to handle both before calling getData.
     */
    public static ElectronicAgreementTKBean objectFromData(String str) {

        return new Gson().fromJson(str, ElectronicAgreementTKBean.class);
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
        private String url;
        private String xid;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getXid() {
            return xid;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
