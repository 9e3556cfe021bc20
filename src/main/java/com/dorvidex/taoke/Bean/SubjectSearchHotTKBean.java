/*
 * Models a reply of event, msg and a datas list of groups, each with id, lb and a list of words.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class SubjectSearchHotTKBean {
    private String event;
    private String msg;
    private List<DatasBean> datas;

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

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Same id, lb and words shape as SearchTabRecommendTKBean.ListBean, but reached through datas
     * rather than list; words is null until set, so check it before iterating.
     */
    public static class DatasBean {
        private String id;
        private String lb;
        private List<String> words;

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }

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
}
