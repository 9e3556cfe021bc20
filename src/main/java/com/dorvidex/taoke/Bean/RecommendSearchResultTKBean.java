/*
 * Holds a search reply with event, msg and three independent arrays, vods, zb_vods and ms_vods,
 * each with its own entry type. When the JSON is mapped by field name, as Gson does elsewhere in
 * this package, each array is filled from its own key, so one can be empty or null while the
 * others have entries. Most values are strings; only the start and end fields of the second and
 * third types are longs.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class RecommendSearchResultTKBean {
    private String event;
    private String msg;
    /**
     * A missing key leaves this null, while an empty JSON array gives an empty list, so callers
     * that show one section per array should handle both cases.
     */
    private List<VodsBean> vods;
    /**
     * zb_vods and ms_vods follow the same rule for null versus empty.
     */
    private List<ZbVodsBean> zb_vods;
    private List<MsVodsBean> ms_vods;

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

    public List<VodsBean> getVods() {
        return vods;
    }

    public void setVods(List<VodsBean> vods) {
        this.vods = vods;
    }

    public List<ZbVodsBean> getZb_vods() {
        return zb_vods;
    }

    public void setZb_vods(List<ZbVodsBean> zb_vods) {
        this.zb_vods = zb_vods;
    }

    public List<MsVodsBean> getMs_vods() {
        return ms_vods;
    }

    public void setMs_vods(List<MsVodsBean> ms_vods) {
        this.ms_vods = ms_vods;
    }

    /**
     * All eight values are kept as text, counts and prices included, so they must be parsed before
     * arithmetic or numeric sorting.
     */
    public static class VodsBean {
        private String id;
        private String bt;
        private String pic;
        private String is_sy;
        /**
         * As text, "9.9" sorts after "10", so ordering by price needs parsing first, and
         * Double.parseDouble on a null price throws NullPointerException.
         */
        private String price;
        private String teacher;
        private String xx_rs;
        /**
         * updatetime stays a raw string; this class applies no date parsing, so its format is
         * whatever the reply sends.
         */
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

    /**
     * Unlike VodsBean, this type carries a start and an end as longs, and its other eight values
     * are strings.
     */
    public static class ZbVodsBean {
        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kclx;
        private String zb_km;
        private String zb_price;
        private String zb_rs;
        /**
         * is_yy is a string flag, so tests on it need equals rather than ==, and a missing key
         * leaves it null.
         */
        private String is_yy;
        /**
         * Under Gson, a missing key or JSON null leaves this 0. A quoted digit string is accepted,
         * while a fractional or non-numeric value makes Gson throw JsonSyntaxException.
         */
        private long zb_start;
        /**
         * Nothing here keeps zb_end at or after zb_start. The time unit is not fixed by this
         * class, so check the reply before comparing either value with System.currentTimeMillis.
         */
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

        public String getZb_kclx() {
            return zb_kclx;
        }

        public void setZb_kclx(String zb_kclx) {
            this.zb_kclx = zb_kclx;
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

        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        public long getZb_end() {
            return zb_end;
        }

        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }
    }

    /**
     * Carries twelve values: ten strings plus the longs ms_start and ms_end, which follow the same
     * default-of-0 and parsing rules as zb_start.
     */
    public static class MsVodsBean {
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
         * This is the same string flag shape as is_yy in ZbVodsBean. The two types are parsed
         * separately, so each keeps its own value.
         */
        private String is_yy;
        private long ms_start;
        /**
         * As with zb_end, no ordering against ms_start is enforced here.
         */
        private long ms_end;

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

        public long getMs_start() {
            return ms_start;
        }

        public void setMs_start(long ms_start) {
            this.ms_start = ms_start;
        }

        public long getMs_end() {
            return ms_end;
        }

        public void setMs_end(long ms_end) {
            this.ms_end = ms_end;
        }
    }
}
