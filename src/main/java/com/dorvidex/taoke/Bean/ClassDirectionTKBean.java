/*
 * Holds a reply made of event, msg and a list of ListBean entries, each with five string fields.
 * Every getter returns the stored reference and every setter stores its argument with no check, so
 * null and empty values pass through unchanged.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class ClassDirectionTKBean {
    private String event;
    private String msg;
    /**
     * getList returns this same list, not a copy, so changes a caller makes to it show up in this
     * bean; it reads null when never set.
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
     * All five fields, id included, are kept as strings; nothing here converts, trims or compares
     * them.
     */
    public static class ListBean {
        private String id;
        private String bt;
        private String pic;
        private String teacher;
        private String xx_rs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getXx_rs() {
            return xx_rs;
        }

        public void setXx_rs(String xx_rs) {
            this.xx_rs = xx_rs;
        }
    }
}
