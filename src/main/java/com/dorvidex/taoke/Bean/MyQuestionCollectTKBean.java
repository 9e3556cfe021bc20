/*
 * Parses a reply into event, msg and a list of ListBean items through objectFromData, which hands
 * the text to Gson. Gson fills fields by their exact names, since none carries a @SerializedName,
 * so renaming a field makes its key stop being read and leaves it null.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

public class MyQuestionCollectTKBean {
    private String event;
    private String msg;
    private List<ListBean> list;

    /**
     * Builds a new Gson on every call. A null str gives null back, malformed JSON throws
     * JsonSyntaxException, keys with no matching field are ignored and fields with no key stay
     * null.
     */
    public static MyQuestionCollectTKBean objectFromData(String str) {

        return new Gson().fromJson(str, MyQuestionCollectTKBean.class);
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

    /**
     * Being a static nested class lets Gson build each item without an outer instance; all six
     * fields arrive as Strings.
     */
    public static class ListBean {
        private String id;
        private String st_id;
        private String sj_id;
        private String nr;
        private String tx;
        private String kmlb;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSt_id() {
            return st_id;
        }

        public void setSt_id(String st_id) {
            this.st_id = st_id;
        }

        public String getSj_id() {
            return sj_id;
        }

        public void setSj_id(String sj_id) {
            this.sj_id = sj_id;
        }

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }
    }
}
