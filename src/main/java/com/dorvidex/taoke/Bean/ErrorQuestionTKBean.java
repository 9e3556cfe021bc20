/*
 * Parses a JSON reply into two separate lists. xmlb is a two-level tree in which each XmlbBean
 * holds an lb_id, a name and its own KmlbBean entries, and list holds flat ListBean rows.
 * objectFromData builds the whole structure in one Gson call, matching keys to field names
 * exactly, and every leaf value is a string. Nothing here links a ListBean row to an XmlbBean, so
 * any matching between them is a string comparison done by the caller.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

public class ErrorQuestionTKBean {
    private String event;
    private String msg;
    private List<XmlbBean> xmlb;
    private List<ListBean> list;

    /**
     * A null argument yields null and malformed JSON throws JsonSyntaxException. A reply with no
     * xmlb or list key leaves that list null rather than empty.
     */
    public static ErrorQuestionTKBean objectFromData(String str) {

        return new Gson().fromJson(str, ErrorQuestionTKBean.class);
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

    public List<XmlbBean> getXmlb() {
        return xmlb;
    }

    public void setXmlb(List<XmlbBean> xmlb) {
        this.xmlb = xmlb;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class XmlbBean {
        private String lb_id;
        private String name;
        /**
         * Here kmlb is a list of KmlbBean objects, while ListBean.kmlb below is a plain string.
         * The same key must therefore arrive as an array in one place and as text in the other, or
         * Gson rejects the reply.
         */
        private List<KmlbBean> kmlb;

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<KmlbBean> getKmlb() {
            return kmlb;
        }

        public void setKmlb(List<KmlbBean> kmlb) {
            this.kmlb = kmlb;
        }

        public static class KmlbBean {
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

    public static class ListBean {
        private String id;
        private String st_id;
        private String sj_id;
        private String nr;
        private String tx;
        /**
         * id, st_id and sj_id are all strings, so equality is by text: "07" and "7" differ.
         */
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
