/*
 * Models one reply holding event, msg and a list of entries with id, sj_name, add_sj and num, all
 * as strings. objectFromData hands the JSON text to Gson, which fills the fields by reflection and
 * uses their names as keys, so renaming a field silently leaves it unfilled.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.util.List;

public class QuestionPagesQuestionTKBean {
    private String event;
    private String msg;
    private List<ListBean> list;

    /**
     * Builds a fresh Gson on each call. Null input yields null, and malformed JSON throws
     * JsonSyntaxException. A reply without a list key gives getList null rather than an empty
     * list.
     */
    public static QuestionPagesQuestionTKBean objectFromData(String str) {

        return new Gson().fromJson(str, QuestionPagesQuestionTKBean.class);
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String sj_name;
        private String add_sj;
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
