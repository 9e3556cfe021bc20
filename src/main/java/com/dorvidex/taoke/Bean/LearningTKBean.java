/*
 * Holds a reply made of an event string, a msg string and two lists. kmzy_list holds KmzyListBean
 * id and lb pairs, and list holds ListBean entries with ten String fields each. Nothing here links
 * an entry of one list to the other.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class LearningTKBean {
    private String event;
    private String msg;
    /**
     * kmzy_list and list are set separately, so either may be null while the other is filled.
     */
    private List<KmzyListBean> kmzy_list;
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

    public List<KmzyListBean> getKmzy_list() {
        return kmzy_list;
    }

    public void setKmzy_list(List<KmzyListBean> kmzy_list) {
        this.kmzy_list = kmzy_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * This is a distinct type from HomeSubjectTKBean.KmzyListBean, which adds v1, so values cannot
     * pass between the two without copying fields.
     */
    public static class KmzyListBean {
        private String id;
        private String lb;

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
    }

    /**
     * Carries ten of the fields in HomeSubjectTKBean.ListBean and lacks lb_id, lb, teacher_id and
     * teacher_pic. A copy from that type into this one drops those four.
     */
    public static class ListBean {
        private String id;
        private String bt;
        private String pic;
        private String kmlb;
        private String kclx;
        private String is_sy;
        /**
         * price stays a String, so "10" and "10.00" are unequal under equals even though they are
         * the same number.
         */
        private String price;
        private String teacher;
        private String xx_rs;
        private String updatetime;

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

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
