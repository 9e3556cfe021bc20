/*
 * Holds the Gson-bound form of a reply whose kcml array lists entries. Each entry has ids, a
 * title, a duration string, several flag strings and a few integer counts. The outer bean and
 * KcmlBean each offer objectFromData, which binds a whole JSON string using a new Gson instance.
 * The field names are the JSON keys exactly, so renaming a field stops Gson from filling it.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * event and msg stay as strings. kcml is null when the key is missing and an empty list when the
 * JSON array is empty.
 */
public class ClassDetailsDirectionNotLevelTKBean {


    /**
     * event : 1
     * msg : 该视频需要一致
     * kcml : 课程目录列表
     */

    private String event;
    private String msg;
    private List<KcmlBean> kcml;

    public static ClassDetailsDirectionNotLevelTKBean objectFromData(String str) {

        return new Gson().fromJson(str, ClassDetailsDirectionNotLevelTKBean.class);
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

    public List<KcmlBean> getKcml() {
        return kcml;
    }

    public void setKcml(List<KcmlBean> kcml) {
        this.kcml = kcml;
    }

    /**
     * Most values are kept as strings even though the sample shows digits; this covers the ids and
     * flags such as free, is_pay and is_xx. Compare them with string equality, for example
     * "1".equals(getIs_pay()), not with numeric checks.
     */
    public static class KcmlBean {
        /**
         * id : 225
         * kc_id : 42
         * p_id : 0
         * jb : 1
         * xh : 1
         * bt : 统计学
         * sc : 2:40
         * free : 0
         * is_logo : 1
         * is_ad : 1
         * is_pay : 1
         * kj_favor :
         * kclx : 1
         * mp4_size : 100
         * mp3_size : 2121
         * kj_jd : 12
         * is_xx : 2
         * jd : 4
         * stlx : []
         */

        private String id;
        private String kc_id;
        private String p_id;
        private String jb;
        private String xh;
        private String bt;
        /**
         * sc is text such as 2:40 and is not split into minutes and seconds here.
         */
        private String sc;
        /**
         * kj_pic, yp_url and url do not appear in the sample above. Like any absent key, they stay
         * null after parsing.
         */
        private String kj_pic;
        private String yp_url;
        private String url;
        private String free;
        private String is_logo;
        private String is_ad;
        private String is_pay;
        private String kj_favor;
        private String kclx;
        /**
         * mp4_size, mp3_size and kj_jd are ints, so a missing key leaves 0 and absence looks the
         * same as a real zero. Gson accepts quoted integers such as "100" for these fields but
         * throws on text that is not an integer.
         */
        private int mp4_size;
        private int mp3_size;
        private int kj_jd;
        private String is_xx;
        private String jd;
        /**
         * Untyped list. Gson fills it with its generic forms: maps for objects, Doubles for
         * numbers and Strings for text. Elements therefore need casting before use; the sample
         * shows an empty array.
         */
        private List<?> stlx;

        /**
         * Binds one kcml element on its own. Gson ignores any key that has no field in KcmlBean.
         */
        public static KcmlBean objectFromData(String str) {

            return new Gson().fromJson(str, KcmlBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKc_id() {
            return kc_id;
        }

        public void setKc_id(String kc_id) {
            this.kc_id = kc_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getJb() {
            return jb;
        }

        public void setJb(String jb) {
            this.jb = jb;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getKj_pic() {
            return kj_pic;
        }

        public void setKj_pic(String kj_pic) {
            this.kj_pic = kj_pic;
        }

        public String getYp_url() {
            return yp_url;
        }

        public void setYp_url(String yp_url) {
            this.yp_url = yp_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getIs_logo() {
            return is_logo;
        }

        public void setIs_logo(String is_logo) {
            this.is_logo = is_logo;
        }

        public String getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(String is_ad) {
            this.is_ad = is_ad;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getKj_favor() {
            return kj_favor;
        }

        public void setKj_favor(String kj_favor) {
            this.kj_favor = kj_favor;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public int getMp4_size() {
            return mp4_size;
        }

        public void setMp4_size(int mp4_size) {
            this.mp4_size = mp4_size;
        }

        public int getMp3_size() {
            return mp3_size;
        }

        public void setMp3_size(int mp3_size) {
            this.mp3_size = mp3_size;
        }

        public int getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(int kj_jd) {
            this.kj_jd = kj_jd;
        }

        public String getIs_xx() {
            return is_xx;
        }

        public void setIs_xx(String is_xx) {
            this.is_xx = is_xx;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public List<?> getStlx() {
            return stlx;
        }

        public void setStlx(List<?> stlx) {
            this.stlx = stlx;
        }
    }
}
