/*
 * Holds a reply made of an event string, a msg string and a list of teacher entries, each a flat
 * set of String fields with getters and setters. The outer bean and its nested ListBean both
 * implement Serializable, so the whole object, list included, can go through Java serialization.
 * ListBean.setData fills an entry from a SeeTeacherTKBean.ListBean through its own setters.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Neither class declares serialVersionUID, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and streams written before the change then fail
 * to deserialize.
 */
public class FamousTeacherTKBean implements Serializable {
    private String event;
    private String msg;
    /**
     * Serializing the outer bean walks this list. That works only because ListBean is Serializable
     * as well, and the list object itself must be serializable too, as ArrayList is. A null list
     * is allowed and stays null.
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

    public static class ListBean implements Serializable {
        private String id;
        private String teacher;
        private String rank;
        private String km_name;
        private String pic;
        private String ls_jj;
        private String lb;
        /**
         * Every field here, is_favor included, is a String. A flag or count test therefore needs a
         * string comparison or a parse, and parsing null throws.
         */
        private String is_favor;
        private String bf_rs;
        private String fs_rs;
        private String lb_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getKm_name() {
            return km_name;
        }

        public void setKm_name(String km_name) {
            this.km_name = km_name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(String is_favor) {
            this.is_favor = is_favor;
        }

        public String getBf_rs() {
            return bf_rs;
        }

        public void setBf_rs(String bf_rs) {
            this.bf_rs = bf_rs;
        }

        public String getFs_rs() {
            return fs_rs;
        }

        public void setFs_rs(String fs_rs) {
            this.fs_rs = fs_rs;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        /**
         * Copies the ten teacher fields of a SeeTeacherTKBean.ListBean; lb_id keeps its own value.
         */
        public void setData(SeeTeacherTKBean.ListBean listBean) {
            // The copy goes through this class's setters rather than direct field writes, so any
            // logic added to a setter also runs here. A null listBean throws NullPointerException
            // on this first call, before any field has changed.
            this.setId(listBean.getId());
            this.setTeacher(listBean.getTeacher());
            this.setRank(listBean.getRank());
            this.setKm_name(listBean.getKm_name());
            this.setPic(listBean.getPic());
            this.setLs_jj(listBean.getLs_jj());
            this.setLb(listBean.getLb());
            this.setIs_favor(listBean.getIs_favor());
            this.setBf_rs(listBean.getBf_rs());
            this.setFs_rs(listBean.getFs_rs());
        }
    }
}
