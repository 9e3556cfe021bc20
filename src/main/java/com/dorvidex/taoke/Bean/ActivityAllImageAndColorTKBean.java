/*
 * Holds the parsed form of a JSON reply that carries image references, colour strings and two icon
 * lists. Gson maps the reply into this outer bean, its DataBean and the two item beans. Each class
 * has a static objectFromData that builds a fresh Gson and binds the whole string to that class,
 * so a caller can parse either the full reply or a single nested fragment. No field has a renaming
 * annotation, so Gson matches each JSON key to the field of exactly the same name. The snake_case
 * field names are therefore the wire format, and a key missing from the JSON leaves its field
 * null.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Top level of the reply. event and msg are kept as strings, so the sample event of 1 is held as
 * the text "1". data is null when the JSON has no data key.
 */
public class ActivityAllImageAndColorTKBean {

    /**
     * event : 1
     * data : {"top_pic":"ewhefhweufi","banner_bg":"bgbbdffeb","xm_color":"#ffffff","xm_color_click":"#ffffff","kclx_color":"#ffffff","bgcolor":"#ffffff","history":"ewhefhweufi","qrcode":"ewhefhweufi","user_img":"ewhefhweufi","user_icon":"ewhefhweufi","foot_bg":"ewhefhweufi","foot_color":"#ffffff","foot_color_click":"#ffffff","live_tc_bg_one":"ewhefhweufi","live_tc_bg_two":"ewhefhweufi","live_tc_bg_ios":"ewhefhweufi","foot_bg_img":"ewhefhweufi","kclx_bg_img":"ewhefhweufi","ios_kclx_bg":"dffsfuhfsh","ios_bg":"sadffs","user_bg":"asdsfdf","kclx_icon":[{"kclx_icon":"xzwefwefuffvhfu","xh":"345"}],"icon_array":[{"id":"通过iconid进行展示，再根据iconid进行跳转","icon_url":"dwefwef","icon_click_url":"fdgf"}]}
     * msg : 获取成功
     */

    private String event;
    /**
     * Gson creates this nested object itself and fills its fields directly by reflection, so the
     * setters are not needed for parsing.
     */
    private DataBean data;
    private String msg;

    /**
     * Parses a complete reply with a new Gson on every call. Malformed JSON makes Gson throw
     * JsonSyntaxException instead of returning a partly filled bean.
     */
    public static ActivityAllImageAndColorTKBean objectFromData(String str) {

        return new Gson().fromJson(str, ActivityAllImageAndColorTKBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Returns the held DataBean itself, not a copy, so changes made through it show up in this
     * bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A flat set of string settings plus two lists. Colour values such as #ffffff stay as raw text
     * here and nothing in this class checks or parses them. Any consumer that turns them into
     * colours has to cope with null or badly formed strings.
     */
    public static class DataBean {
        /**
         * top_pic : ewhefhweufi
         * banner_bg : bgbbdffeb
         * xm_color : #ffffff
         * xm_color_click : #ffffff
         * kclx_color : #ffffff
         * bgcolor : #ffffff
         * history : ewhefhweufi
         * qrcode : ewhefhweufi
         * user_img : ewhefhweufi
         * user_icon : ewhefhweufi
         * foot_bg : ewhefhweufi
         * foot_color : #ffffff
         * foot_color_click : #ffffff
         * live_tc_bg_one : ewhefhweufi
         * live_tc_bg_two : ewhefhweufi
         * live_tc_bg_ios : ewhefhweufi
         * foot_bg_img : ewhefhweufi
         * kclx_bg_img : ewhefhweufi
         * ios_kclx_bg : dffsfuhfsh
         * ios_bg : sadffs
         * user_bg : asdsfdf
         * kclx_icon : [{"kclx_icon":"xzwefwefuffvhfu","xh":"345"}]
         * icon_array : [{"id":"通过iconid进行展示，再根据iconid进行跳转","icon_url":"dwefwef","icon_click_url":"fdgf"}]
         */

        private String top_pic;
        private String banner_bg;
        /**
         * Each colour comes as a plain setting plus a _click variant, for example xm_color and
         * xm_color_click. The two are independent strings; the sample gives #ffffff for both.
         */
        private String xm_color;
        private String xm_color_click;
        private String kclx_color;
        private String bgcolor;
        private String history;
        private String qrcode;
        private String user_img;
        private String user_icon;
        private String foot_bg;
        private String foot_color;
        private String foot_color_click;
        private String live_tc_bg_one;
        private String live_tc_bg_two;
        private String live_tc_bg_ios;
        private String foot_bg_img;
        private String kclx_bg_img;
        private String ios_kclx_bg;
        private String ios_bg;
        private String user_bg;
        /**
         * Gson binds each JSON object in the array to one KclxIconBean. An empty JSON array gives
         * an empty list, while a missing key leaves the field null, so iterate only after a null
         * check.
         */
        private List<KclxIconBean> kclx_icon;
        private List<IconArrayBean> icon_array;

        /**
         * Binds a fragment that is only the data object. Passing the full reply here would leave
         * every field null, because the reply's top-level keys are event, data and msg and Gson
         * skips keys that have no matching field.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getTop_pic() {
            return top_pic;
        }

        public void setTop_pic(String top_pic) {
            this.top_pic = top_pic;
        }

        public String getBanner_bg() {
            return banner_bg;
        }

        public void setBanner_bg(String banner_bg) {
            this.banner_bg = banner_bg;
        }

        public String getXm_color() {
            return xm_color;
        }

        public void setXm_color(String xm_color) {
            this.xm_color = xm_color;
        }

        public String getXm_color_click() {
            return xm_color_click;
        }

        public void setXm_color_click(String xm_color_click) {
            this.xm_color_click = xm_color_click;
        }

        public String getKclx_color() {
            return kclx_color;
        }

        public void setKclx_color(String kclx_color) {
            this.kclx_color = kclx_color;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getFoot_bg() {
            return foot_bg;
        }

        public void setFoot_bg(String foot_bg) {
            this.foot_bg = foot_bg;
        }

        public String getFoot_color() {
            return foot_color;
        }

        public void setFoot_color(String foot_color) {
            this.foot_color = foot_color;
        }

        public String getFoot_color_click() {
            return foot_color_click;
        }

        public void setFoot_color_click(String foot_color_click) {
            this.foot_color_click = foot_color_click;
        }

        public String getLive_tc_bg_one() {
            return live_tc_bg_one;
        }

        public void setLive_tc_bg_one(String live_tc_bg_one) {
            this.live_tc_bg_one = live_tc_bg_one;
        }

        public String getLive_tc_bg_two() {
            return live_tc_bg_two;
        }

        public void setLive_tc_bg_two(String live_tc_bg_two) {
            this.live_tc_bg_two = live_tc_bg_two;
        }

        public String getLive_tc_bg_ios() {
            return live_tc_bg_ios;
        }

        public void setLive_tc_bg_ios(String live_tc_bg_ios) {
            this.live_tc_bg_ios = live_tc_bg_ios;
        }

        public String getFoot_bg_img() {
            return foot_bg_img;
        }

        public void setFoot_bg_img(String foot_bg_img) {
            this.foot_bg_img = foot_bg_img;
        }

        public String getKclx_bg_img() {
            return kclx_bg_img;
        }

        public void setKclx_bg_img(String kclx_bg_img) {
            this.kclx_bg_img = kclx_bg_img;
        }

        public String getIos_kclx_bg() {
            return ios_kclx_bg;
        }

        public void setIos_kclx_bg(String ios_kclx_bg) {
            this.ios_kclx_bg = ios_kclx_bg;
        }

        public String getIos_bg() {
            return ios_bg;
        }

        public void setIos_bg(String ios_bg) {
            this.ios_bg = ios_bg;
        }

        public String getUser_bg() {
            return user_bg;
        }

        public void setUser_bg(String user_bg) {
            this.user_bg = user_bg;
        }

        /**
         * Returns the list the bean holds, not a copy, so adding or removing items through it
         * changes this bean.
         */
        public List<KclxIconBean> getKclx_icon() {
            return kclx_icon;
        }

        public void setKclx_icon(List<KclxIconBean> kclx_icon) {
            this.kclx_icon = kclx_icon;
        }

        public List<IconArrayBean> getIcon_array() {
            return icon_array;
        }

        public void setIcon_array(List<IconArrayBean> icon_array) {
            this.icon_array = icon_array;
        }

        /**
         * One entry of kclx_icon. Its own kclx_icon field has the same key name as the outer list
         * but belongs to this class, so Gson binds it apart from DataBean.kclx_icon. xh is text,
         * with 345 in the sample, and it is never parsed as a number. Ordering entries by it as
         * strings would therefore put 1000 before 345.
         */
        public static class KclxIconBean {
            /**
             * kclx_icon : xzwefwefuffvhfu
             * xh : 345
             */

            private String kclx_icon;
            private String xh;

            public static KclxIconBean objectFromData(String str) {

                return new Gson().fromJson(str, KclxIconBean.class);
            }

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getKclx_icon() {
                return kclx_icon;
            }

            public void setKclx_icon(String kclx_icon) {
                this.kclx_icon = kclx_icon;
            }
        }

        /**
         * One entry of icon_array, made of an id and two URL strings. None of the three is
         * validated, and each one is null when its key is absent.
         */
        public static class IconArrayBean {
            /**
             * id : 通过iconid进行展示，再根据iconid进行跳转
             * icon_url : dwefwef
             * icon_click_url : fdgf
             */

            private String id;
            private String icon_url;
            private String icon_click_url;

            public static IconArrayBean objectFromData(String str) {

                return new Gson().fromJson(str, IconArrayBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getIcon_click_url() {
                return icon_click_url;
            }

            public void setIcon_click_url(String icon_click_url) {
                this.icon_click_url = icon_click_url;
            }
        }
    }
}
