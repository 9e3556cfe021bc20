/*
 * Holds a reply with two lists: kmzy of id/lb pairs and vods_list of VodsListBean rows. Every
 * value in it is a String, so arithmetic on any field needs parsing first, which throws
 * NumberFormatException for text that is not a number. The list getters return the stored lists,
 * not copies.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class AlreadyBoughtCourseMoreTKBean {
    private String event;
    private String msg;
    private List<KmzyBean> kmzy;
    /**
     * Both lists start null and stay so until set, so a caller must check each one separately.
     */
    private List<VodsListBean> vods_list;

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

    public List<KmzyBean> getKmzy() {
        return kmzy;
    }

    public void setKmzy(List<KmzyBean> kmzy) {
        this.kmzy = kmzy;
    }

    public List<VodsListBean> getVods_list() {
        return vods_list;
    }

    public void setVods_list(List<VodsListBean> vods_list) {
        this.vods_list = vods_list;
    }

    /**
     * Has the same id/lb shape as LbArrBean in AlreadyBoughtCourseTKBean but is a separate type,
     * so values pass between them only by copying each field.
     */
    public static class KmzyBean {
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
     * Carries the same eight fields as AlreadyBoughtCourseTKBean.VodsBean, but neither type is
     * assignable to the other. Code handling both must copy fields or treat them separately.
     */
    public static class VodsListBean {
        private String id;
        private String bt;
        private String pic;
        private String kmlb;
        private String kclx;
        private String teacher;
        private String xx_rs;
        private String jd;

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

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }
    }
}
