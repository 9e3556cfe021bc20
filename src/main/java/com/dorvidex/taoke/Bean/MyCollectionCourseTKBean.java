/*
 * Holds a reply of event, msg and a list of ListBean items, each eight String fields with plain
 * accessors. No value is checked, converted or defaulted, so every field reads null until set.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class MyCollectionCourseTKBean {
    private String event;
    private String msg;
    /**
     * getList hands back this same list, not a copy, so callers that sort or filter it in place
     * change what the bean holds.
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
     * Carries three id-named fields, id, vod_id and kj_id, as separate Strings; nothing here ties
     * them together, so a caller must pick the one the next request expects.
     */
    public static class ListBean {
        private String id;
        private String vod_id;
        private String kj_id;
        private String bt;
        private String pic;
        private String teacher;
        private String kmlb;
        /**
         * kmlb and kclx are plain text; any grouping or filtering by them is a string comparison
         * made by the caller.
         */
        private String kclx;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVod_id() {
            return vod_id;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public String getKj_id() {
            return kj_id;
        }

        public void setKj_id(String kj_id) {
            this.kj_id = kj_id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }
    }
}
