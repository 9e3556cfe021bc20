/*
 * Holds a reply made of an event string, a msg string, a list of ZbkDataBean entries and one
 * SyGgaoBean. Each nested class is a flat set of fields with getters and setters and no logic.
 * ZbkDataBean mixes seventeen String fields with two long fields, zb_start and zb_end. MskDataBean
 * keeps its ms_start and ms_end as Strings, so values taken from the two types need different
 * handling.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class HomeRecommendFaceLiveTKBean {
    private String event;
    private String msg;
    /**
     * There is no empty-list default, so this is null until set, and callers must check it for
     * null before iterating.
     */
    private List<ZbkDataBean> zbk_data;
    /**
     * This is a single object, not a list, and it is null until set.
     */
    private SyGgaoBean sy_ggao;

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

    public List<ZbkDataBean> getZbk_data() {
        return zbk_data;
    }

    public void setZbk_data(List<ZbkDataBean> zbk_data) {
        this.zbk_data = zbk_data;
    }

    public SyGgaoBean getSy_ggao() {
        return sy_ggao;
    }

    public void setSy_ggao(SyGgaoBean sy_ggao) {
        this.sy_ggao = sy_ggao;
    }

    /**
     * There is no declared constructor, so instances come from the implicit no-argument
     * constructor and are filled through the setters.
     */
    public static class ZbkDataBean {
        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kcjj;
        private String zb_kcimg;
        private String zb_xcimg;
        private String zb_kclx;
        private String zb_lb;
        private String zb_km;
        /**
         * This is held as a String, so any arithmetic needs a parse first, and the parse throws on
         * null or non-numeric text.
         */
        private String zb_price;
        private String zb_zl;
        private String zb_bgcolor;
        /**
         * zb_zt and zt are separate String fields; setting one does not touch the other.
         */
        private String zb_zt;
        private String teacher_pic;
        private String zb_rs;
        private String is_yy;
        private String zt;
        /**
         * These two are primitive long, unlike the other fields. An instance that was never set
         * holds 0 rather than null, so a zero cannot be told apart from an absent value.
         */
        private long zb_start;
        private long zb_end;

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

        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        public long getZb_end() {
            return zb_end;
        }

        /**
         * Nothing ties zb_end to zb_start; a value lower than zb_start is stored as given.
         */
        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }
    }

    /**
     * Holds three independent String fields, img_url, title and url, and any of them may be null.
     */
    public static class SyGgaoBean {
        private String img_url;
        private String title;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Its ms_start and ms_end are Strings where ZbkDataBean uses long. Any comparison or
     * arithmetic on them needs a parse first, and the parse throws on null or non-numeric text.
     */
    public static class MskDataBean {
        private String id;
        private String title;
        private String xm;
        private String km;
        private String ms_ls;
        private String ms_sj;
        private String ls_pic;
        private String ls_jj;
        private String msyy;
        /**
         * is_yy is a String here as in ZbkDataBean, so the same text comparison applies to both.
         */
        private String is_yy;
        private String ms_start;
        private String ms_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getMs_ls() {
            return ms_ls;
        }

        public void setMs_ls(String ms_ls) {
            this.ms_ls = ms_ls;
        }

        public String getMs_sj() {
            return ms_sj;
        }

        public void setMs_sj(String ms_sj) {
            this.ms_sj = ms_sj;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getMsyy() {
            return msyy;
        }

        public void setMsyy(String msyy) {
            this.msyy = msyy;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

        public String getMs_start() {
            return ms_start;
        }

        public void setMs_start(String ms_start) {
            this.ms_start = ms_start;
        }

        public String getMs_end() {
            return ms_end;
        }

        public void setMs_end(String ms_end) {
            this.ms_end = ms_end;
        }
    }
}
