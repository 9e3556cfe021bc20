/*
 * Holds a reply with event, msg and a list of entries that carry only user_name and user_pic as
 * strings. It has no parse method of its own; like its Gson-parsed neighbours, its field names
 * must match the reply keys.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class QuestionRankTKBean {
    private String event;
    private String msg;
    private List<ListBean> list;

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

    /**
     * Entries keep the order of the JSON array they come from.
     */
    public static class ListBean {
        private String user_name;
        private String user_pic;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }
}
