/*
 * Holds a JSON response parsed with Gson: a top-level event and msg, then a kcml list of KcmlBean
 * entries, each of which may carry a child list of ChildBean entries, giving a two-level tree.
 * Gson matches JSON keys to field names exactly, because no field carries a rename annotation, so
 * renaming a field silently stops it from being filled. Every type implements Serializable, so the
 * whole parsed tree can go through Java serialization as one object graph. Some getters replace
 * missing values with defaults and others return the raw field, and the two levels do this
 * differently, so callers should check each getter rather than assume one rule.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class  ClassDetailsDirectionBean implements Serializable{

    private String event;
    private String msg;
    /**
     * Stays null when the response has no kcml key, because Gson leaves absent fields untouched,
     * so callers must null-check before iterating.
     */
    private List<KcmlBean> kcml;

    /**
     * Builds a fresh Gson on each call and maps the whole response in one pass. Gson returns null
     * for empty input, throws JsonSyntaxException for malformed JSON, and ignores keys that have
     * no matching field.
     */
    public static ClassDetailsDirectionBean objectFromData(String str) {

        return new Gson().fromJson(str, ClassDetailsDirectionBean.class);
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
     * All data fields are Strings, even ones that may hold numbers or flags. Gson's String adapter
     * accepts JSON numbers and booleans as text, so both 12 and "12" arrive as "12", and any
     * checks on them have to be string comparisons.
     */
    public static class KcmlBean implements Serializable {

        private String id;
        private String kc_id;
        private String p_id;
        private String jb;
        private String xh;
        private String bt;
        private String sc;
        private String kj_pic;
        private String yp_url;
        private String url;
        private String free;
        private String is_logo;
        private String is_ad;
        private String is_pay;
        private String is_join;
        private String kclx;
        private String kj_favor;
        private String kj_jd;
        private String is_xx;
        private String jd;
        private String mp3_size; // 音频大小
        private String mp4_size; // 视频大小
        /**
         * Starts as false because the nested class has an implicit no-arg constructor, which Gson
         * calls, so the initializer runs. It changes only through setOpen or a JSON key literally
         * named isOpen, and it is the one KcmlBean field that ChildBean does not have.
         */
        private boolean isOpen = false;
        /**
         * Null when the entry has no child key. An empty JSON array gives an empty list instead,
         * so the two cases can be told apart.
         */
        private List<ChildBean> child;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getMp4_size() {
            return mp4_size;
        }

        public void setMp4_size(String mp4_size) {
            this.mp4_size = mp4_size;
        }

        public String getMp3_size() {
            return mp3_size;
        }

        public void setMp3_size(String mp3_size) {
            this.mp3_size = mp3_size;
        }

        public String getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(String kj_jd) {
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

        /**
         * Parses a single entry object on its own, not one wrapped in the top-level response,
         * using the same Gson rules as the outer objectFromData.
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

        /**
         * Returns "" in place of null so callers can call String methods without a null check. For
         * example, an entry with no sc key leaves the field null and this returns "", while a real
         * "" passes through unchanged. getKj_pic, getFree, getIs_ad and getIs_pay in this class
         * follow the same rule.
         */
        public String getSc() {
            return sc == null ? "" : sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getKj_pic() {
            return kj_pic == null ? "" : kj_pic;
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
            return free == null ? "" : free;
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
            return is_ad == null ? "" : is_ad;
        }

        public void setIs_ad(String is_ad) {
            this.is_ad = is_ad;
        }

        public String getIs_pay() {
            return is_pay == null ? "" : is_pay;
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

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Reads the raw fields rather than the getters, so a missing sc prints as sc='null' even
         * though getSc returns "". The mp3_size and mp4_size fields are not included. The child
         * list is printed through each ChildBean's own toString, and ChildBean does not override
         * it, so those entries show as class name and hash.
         */
        @Override
        public String toString() {
            return "KcmlBean{" +
                    "id='" + id + '\'' +
                    ", kc_id='" + kc_id + '\'' +
                    ", p_id='" + p_id + '\'' +
                    ", jb='" + jb + '\'' +
                    ", xh='" + xh + '\'' +
                    ", bt='" + bt + '\'' +
                    ", sc='" + sc + '\'' +
                    ", kj_pic='" + kj_pic + '\'' +
                    ", yp_url='" + yp_url + '\'' +
                    ", url='" + url + '\'' +
                    ", free='" + free + '\'' +
                    ", is_logo='" + is_logo + '\'' +
                    ", is_ad='" + is_ad + '\'' +
                    ", is_pay='" + is_pay + '\'' +
                    ", is_join='" + is_join + '\'' +
                    ", kclx='" + kclx + '\'' +
                    ", kj_jd='" + kj_jd + '\'' +
                    ", jd='" + jd + '\'' +
                    ", is_xx='" + is_xx + '\'' +
                    ", isOpen=" + isOpen +
                    ", child=" + child +
                    '}';
        }

        /**
         * Second-level entry with the same string fields as KcmlBean except isOpen. Its getters
         * default fewer values: only getIs_ad and getKj_jd replace missing data, so code written
         * against KcmlBean cannot assume the same null handling here.
         */
        public static class ChildBean implements Serializable {

            private String id;
            private String kc_id;
            private String p_id;
            private String jb;
            private String xh;
            private String bt;
            private String sc;
            private String kj_pic;
            private String yp_url;
            private String url;
            private String free;
            private String is_logo;
            private String is_ad;
            private String is_pay;
            private String is_join;
            private String kclx;
            private String kj_favor;
            private String kj_jd;
            private String jd;
            private String is_xx;
            private String mp3_size; // 音频大小
            private String mp4_size; // 视频大小
            /**
             * Declared with a wildcard, so Gson has no element type to target and fills it with
             * untyped values, such as maps for objects, Doubles for numbers and Strings for text,
             * rather than beans. Any deeper level must be read from those generic values.
             */
            private List<?> child;

            public static ChildBean objectFromData(String str) {

                return new Gson().fromJson(str, ChildBean.class);
            }

            public String getMp4_size() {
                return mp4_size;
            }

            public void setMp4_size(String mp4_size) {
                this.mp4_size = mp4_size;
            }

            public String getMp3_size() {
                return mp3_size;
            }

            public void setMp3_size(String mp3_size) {
                this.mp3_size = mp3_size;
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

            /**
             * Returns the raw field, which is null when the key is absent, unlike KcmlBean.getSc,
             * which turns null into "".
             */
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

            /**
             * The only plain field getter in this class that turns null into "", matching
             * KcmlBean.getIs_ad.
             */
            public String getIs_ad() {
                return is_ad == null ? "" : is_ad;
            }

            public void setIs_ad(String is_ad) {
                this.is_ad = is_ad;
            }

            /**
             * Returns the raw value and may be null, whereas KcmlBean.getIs_pay returns "" for a
             * missing value.
             */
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

            /**
             * Treats both a missing key and an empty string as "0", so a numeric parse of the
             * result gets zero instead of failing. For example, absent gives "0", "" gives "0",
             * and "35" gives "35". A whitespace-only value like " " is not empty, so it is
             * returned unchanged. KcmlBean.getKj_jd has no such default and returns its raw field.
             */
            public String getKj_jd() {
                if (kj_jd == null || kj_jd.isEmpty()) {
                    return "0";
                }
                return kj_jd;
            }

            public void setKj_jd(String kj_jd) {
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

            /**
             * Exposes the same untyped list that Gson filled, so callers must cast each element
             * themselves.
             */
            public List<?> getChild() {
                return child;
            }

            public void setChild(List<?> child) {
                this.child = child;
            }
        }
    }
}
