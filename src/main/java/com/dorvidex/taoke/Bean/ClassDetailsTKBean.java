/*
 * Holds a reply for one item: kc_info, a single KcInfoBean made only of String fields, and zb_kc,
 * a list of ZbKcBean rows that also carry two long times and an int state. Java serialization
 * writes every value reachable from this object, so each of them must be serializable for the
 * write to succeed. Getters return the stored object and list, not copies, so edits through them
 * change the reply.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable: PlayDetailsIntroductionTKFragment passes it in its arguments, so the nested
 * classes are Serializable too.
 */
public class ClassDetailsTKBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes it, and bytes written before the change then fail to
     * read back with InvalidClassException.
     */
    private String event;
    private String msg;
    /**
     * This is a single object, not a list, and it is null until set, so every read of its fields
     * needs a null check on kc_info first.
     */
    private KcInfoBean kc_info;
    /**
     * Java serialization writes the list object held here as well, so it must be serializable at
     * run time, as ArrayList is. A list type that is not serializable makes writeObject throw
     * NotSerializableException.
     */
    private List<ZbKcBean> zb_kc;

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

    /**
     * Returns the stored KcInfoBean itself, so edits to it change this reply.
     */
    public KcInfoBean getKc_info() {
        return kc_info;
    }

    public void setKc_info(KcInfoBean kc_info) {
        this.kc_info = kc_info;
    }

    public List<ZbKcBean> getZb_kc() {
        return zb_kc;
    }

    /**
     * Stores the list reference as given, and serialization then writes that same list object
     * along with this reply.
     */
    public void setZb_kc(List<ZbKcBean> zb_kc) {
        this.zb_kc = zb_kc;
    }

    /**
     * Holds only String fields, so every value, including price and flags such as is_pay, is text,
     * and any numeric comparison or arithmetic needs parsing first.
     */
    public static class KcInfoBean implements Serializable {
        private String id;
        private String bt;
        private String teacher_pic;
        private String teacher;
        private String rank;
        private String ls_jj;
        private String kc_jj;
        private String kcml_num;
        private String xx_rs;
        private String kc_pj;
        private String kmlb;
        private String kclx;
        private String xc_pic;
        private String is_favor;
        private String is_mskc;
        /**
         * is_* fields must be compared by text with equals(), because == compares references and
         * can be false for equal text.
         */
        private String is_sy;
        private String is_pay;
        private String is_join;
        /**
         * price is a String, and converting it with Double.parseDouble or new BigDecimal throws
         * NumberFormatException on text that is not a number.
         */
        private String price;
        private String pt_url;
        private String url;
        private String lb_id;
        private String htg_zt;
        private String tip_msg;
        private String tip_bt;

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

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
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

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getKc_jj() {
            return kc_jj;
        }

        public void setKc_jj(String kc_jj) {
            this.kc_jj = kc_jj;
        }

        public String getKcml_num() {
            return kcml_num;
        }

        public void setKcml_num(String kcml_num) {
            this.kcml_num = kcml_num;
        }

        public String getXx_rs() {
            return xx_rs;
        }

        public void setXx_rs(String xx_rs) {
            this.xx_rs = xx_rs;
        }

        public String getKc_pj() {
            return kc_pj;
        }

        public void setKc_pj(String kc_pj) {
            this.kc_pj = kc_pj;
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

        public String getXc_pic() {
            return xc_pic;
        }

        public void setXc_pic(String xc_pic) {
            this.xc_pic = xc_pic;
        }

        public String getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(String is_favor) {
            this.is_favor = is_favor;
        }

        public String getIs_mskc() {
            return is_mskc;
        }

        public void setIs_mskc(String is_mskc) {
            this.is_mskc = is_mskc;
        }

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getIs_join() {
            return is_join;
        }

        public void setIs_join(String is_join) {
            this.is_join = is_join;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPt_url() {
            return pt_url;
        }

        public void setPt_url(String pt_url) {
            this.pt_url = pt_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getHtg_zt() {
            return htg_zt;
        }

        public void setHtg_zt(String htg_zt) {
            this.htg_zt = htg_zt;
        }

        public String getTip_msg() {
            return tip_msg;
        }

        public void setTip_msg(String tip_msg) {
            this.tip_msg = tip_msg;
        }

        public String getTip_bt() {
            return tip_bt;
        }

        public void setTip_bt(String tip_bt) {
            this.tip_bt = tip_bt;
        }
    }

    /**
     * zb_start and zb_end are epoch seconds. state is set on the client (LiveTKBean.ListBean
     * constants) and is not part of the reply.
     */
    public static class ZbKcBean implements Serializable {
        /**
         * No equals or hashCode override: two rows with the same id are still different to
         * List.indexOf or remove(Object).
         */
        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kcjj;
        private String zb_kcimg;
        private String zb_xcimg;
        private String zb_kclx;
        private String zb_lb;
        private String zb_km;
        private String zb_price;
        private String zb_zl;
        private String zb_bgcolor;
        private String zb_zt;
        private String teacher_pic;
        /**
         * Kept as text like the other zb_ fields, and no field here is parsed or checked when set.
         */
        private String zb_rs;
        private String is_yy;
        private String zt;
        /**
         * Being long keeps a conversion to milliseconds in range: 1,700,000,000 × 1000 gives
         * 1,700,000,000,000, far above the int limit of 2,147,483,647, so the same multiplication
         * in int arithmetic would overflow.
         */
        private long zb_start;
        private long zb_end;
        /**
         * An int, so it reads 0 until setState is called. Code reading it must call setState
         * first, since unset and 0 look the same.
         */
        private int state;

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

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getZb_kcjj() {
            return zb_kcjj;
        }

        public void setZb_kcjj(String zb_kcjj) {
            this.zb_kcjj = zb_kcjj;
        }

        public String getZb_kcimg() {
            return zb_kcimg;
        }

        public void setZb_kcimg(String zb_kcimg) {
            this.zb_kcimg = zb_kcimg;
        }

        public String getZb_xcimg() {
            return zb_xcimg;
        }

        public void setZb_xcimg(String zb_xcimg) {
            this.zb_xcimg = zb_xcimg;
        }

        public String getZb_kclx() {
            return zb_kclx;
        }

        public void setZb_kclx(String zb_kclx) {
            this.zb_kclx = zb_kclx;
        }

        public String getZb_lb() {
            return zb_lb;
        }

        public void setZb_lb(String zb_lb) {
            this.zb_lb = zb_lb;
        }

        public String getZb_km() {
            return zb_km;
        }

        public void setZb_km(String zb_km) {
            this.zb_km = zb_km;
        }

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getZb_zl() {
            return zb_zl;
        }

        public void setZb_zl(String zb_zl) {
            this.zb_zl = zb_zl;
        }

        public String getZb_bgcolor() {
            return zb_bgcolor;
        }

        public void setZb_bgcolor(String zb_bgcolor) {
            this.zb_bgcolor = zb_bgcolor;
        }

        public String getZb_zt() {
            return zb_zt;
        }

        public void setZb_zt(String zb_zt) {
            this.zb_zt = zb_zt;
        }

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getZb_rs() {
            return zb_rs;
        }

        public void setZb_rs(String zb_rs) {
            this.zb_rs = zb_rs;
        }

        /**
         * Like the other flags here, it is a String, so test it with equals(), because == compares
         * references.
         */
        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        /**
         * Returns the stored seconds unchanged, so comparing with System.currentTimeMillis() needs
         * that value divided by 1000, or this one multiplied by 1000L.
         */
        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        /**
         * Nothing checks that zb_end is not before zb_start, and both setters accept any long.
         */
        public long getZb_end() {
            return zb_end;
        }

        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }

        public int getState() {
            return state;
        }

        /**
         * Accepts any int without checking it against the LiveTKBean.ListBean constants.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
