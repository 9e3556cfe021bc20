/*
 * Holds a reply whose list member is one ListBean with string fields, an int sczt and two string
 * lists, pic and stxx. Getters and setters pass values through without checks. sczt is the only
 * primitive, so it reads 0 when unset, while every other field reads null.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

/**
 * list is a single object in the reply, not an array.
 */
public class CollectDetailsTKBean {
    private String event;
    private String msg;
    /**
     * getList returns one ListBean or null, never a collection, despite the name.
     */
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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String sj_id;
        private String kmlb;
        private String tx;
        private String nr;
        private String da;
        private String jx;
        private String uda;
        /**
         * As an int, sczt cannot show whether it was never set or was set to 0.
         */
        private int sczt;
        /**
         * pic and stxx come back as the same list objects they were set with, and an unset one is
         * null rather than empty.
         */
        private List<String> pic;
        private List<String> stxx;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSj_id() {
            return sj_id;
        }

        public void setSj_id(String sj_id) {
            this.sj_id = sj_id;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public String getDa() {
            return da;
        }

        public void setDa(String da) {
            this.da = da;
        }

        public String getJx() {
            return jx;
        }

        public void setJx(String jx) {
            this.jx = jx;
        }

        public String getUda() {
            return uda;
        }

        public void setUda(String uda) {
            this.uda = uda;
        }

        public int getSczt() {
            return sczt;
        }

        public void setSczt(int sczt) {
            this.sczt = sczt;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public List<String> getStxx() {
            return stxx;
        }

        public void setStxx(List<String> stxx) {
            this.stxx = stxx;
        }
    }
}
