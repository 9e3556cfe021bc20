/*
 * Models a teacher course reply: event, msg and kc_list, each entry a course row with id, bt,
 * kmlb, kclx, pic, is_sy, price, teacher, xx_rs and updatetime. All ten row values are Strings.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class TeacherCourseTKBean {
    private String event;
    private String msg;
    private List<KcListBean> kc_list;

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

    public List<KcListBean> getKc_list() {
        return kc_list;
    }

    public void setKc_list(List<KcListBean> kc_list) {
        this.kc_list = kc_list;
    }

    /**
     * Matches SubjectSearchResultTKBean.ListBean field for field and adds kmlb and kclx, but the
     * two share no supertype, so an adapter built for one can't take the other without copying
     * each field, the way SubjectFamousTeacherTKAdapter.myCollectionTeacher does for teachers.
     */
    public static class KcListBean {
        private String id;
        private String bt;
        private String kmlb;
        private String kclx;
        private String pic;
        private String is_sy;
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * is_sy is text, so a check on it compares with equals, and null must be handled before
         * calling any method on it.
         */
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
