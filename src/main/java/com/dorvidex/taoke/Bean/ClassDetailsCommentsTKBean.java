/*
 * Holds a reply with a total field and the kc_chat list of KcChatBean rows, each a set of String
 * fields. Nothing here ties total to kc_chat.size(). Both are set separately, so a caller showing
 * one next to the other sees whatever values were stored.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class ClassDetailsCommentsTKBean {
    private String event;
    private String msg;
    /**
     * This is a String, not a number, so comparing or adding to it needs Integer.parseInt or
     * similar, which throws NumberFormatException on non-numeric text.
     */
    private String total;
    private List<KcChatBean> kc_chat;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<KcChatBean> getKc_chat() {
        return kc_chat;
    }

    public void setKc_chat(List<KcChatBean> kc_chat) {
        this.kc_chat = kc_chat;
    }

    /**
     * Built with no constructor arguments, so each field, including user_pic and user_nickname,
     * stays null until filled and display code must handle null.
     */
    public static class KcChatBean {
        private String id;
        private String user_id;
        private String chat_nr;
        private String add_time;
        private String chat_hf;
        private String chat_hf_er;
        private String user_nickname;
        private String user_pic;
        /**
         * is_agree and agree_num are independent fields: setting one leaves the other unchanged,
         * and any relation between them is kept by the caller.
         */
        private String is_agree;
        private String agree_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getChat_nr() {
            return chat_nr;
        }

        public void setChat_nr(String chat_nr) {
            this.chat_nr = chat_nr;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getChat_hf() {
            return chat_hf;
        }

        public void setChat_hf(String chat_hf) {
            this.chat_hf = chat_hf;
        }

        public String getChat_hf_er() {
            return chat_hf_er;
        }

        public void setChat_hf_er(String chat_hf_er) {
            this.chat_hf_er = chat_hf_er;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getIs_agree() {
            return is_agree;
        }

        /**
         * String flags need equals() to compare text, because == compares references.
         */
        public void setIs_agree(String is_agree) {
            this.is_agree = is_agree;
        }

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }
    }
}
