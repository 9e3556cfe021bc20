/*
 * Holds a reply of event, msg and a list of ListBean records, each seven String fields with plain
 * accessors. Nothing is parsed or defaulted, so every field reads null until set.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class PlayRecordTKBean {
    private String event;
    private String msg;
    /**
     * getList returns the same list object, so in-place changes by callers change this bean.
     */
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

    /**
     * Identified by kc_id rather than an id field like most list beans here; all seven fields are
     * Strings.
     */
    public static class ListBean {
        private String kc_id;
        private String pic;
        private String bt;
        private String kclx;
        /**
         * jd and kj_jd are separate Strings; nothing here parses them or links one to the other.
         */
        private String jd;
        private String kj_jd;
        /**
         * A String, as in LiveRecordTKBean; any test on it is a text comparison.
         */
        private String is_last;

        public String getKc_id() {
            return kc_id;
        }

        public void setKc_id(String kc_id) {
            this.kc_id = kc_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(String kj_jd) {
            this.kj_jd = kj_jd;
        }

        public String getIs_last() {
            return is_last;
        }

        public void setIs_last(String is_last) {
            this.is_last = is_last;
        }
    }
}
