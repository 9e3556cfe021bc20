/*
 * Holds a reply made of an event string, a msg string and banner_list, a list of entries that each
 * carry pic, url, type and title strings. All members are plain accessors with no validation, so a
 * missing list or field simply stays null.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class HomeBannerTKBean {
    private String event;
    private String msg;
    private List<BannerListBean> banner_list;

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

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public static class BannerListBean {
        private String pic;
        private String url;
        /**
         * type is a String rather than an enum or int, so any branching on it has to compare text,
         * for example with equals.
         */
        private String type;
        private String title;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
