/*
 * Holds a reply of event, msg and msgs_list, a list of MsgsListBean entries with thirteen string
 * fields each. The beans only store and return values. MsgsListBean adds a toString that prints
 * all thirteen fields in declaration order, while event and msg appear in no toString.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class FamousTeacherLeaveMessageTKBean {
    private String event;
    private String msg;
    /**
     * getMsgs_list returns the stored list itself, not a copy, and it stays null when the reply
     * has no such key.
     */
    private List<MsgsListBean> msgs_list;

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

    public List<MsgsListBean> getMsgs_list() {
        return msgs_list;
    }

    public void setMsgs_list(List<MsgsListBean> msgs_list) {
        this.msgs_list = msgs_list;
    }

    /**
     * None of the thirteen fields is numeric, so agree_num must be parsed before arithmetic: "41"
     * becomes 42 only after Integer.parseInt plus one. A null or empty value makes that call throw
     * NumberFormatException.
     */
    public static class MsgsListBean {
        private String id;
        private String user_id;
        private String ls_id;
        private String msgs_nr;
        private String add_sj;
        /**
         * msgs_hf, msgs_hf_er and msgs_hf_sj are independent fields, and nothing here checks that
         * they are set together or all left null.
         */
        private String msgs_hf;
        private String msgs_hf_er;
        private String msgs_hf_sj;
        private String is_gk;
        private String user_nickname;
        private String user_pic;
        /**
         * is_agree and agree_num are separate strings, and the setters do not keep them in step,
         * so changing one leaves the other as it was.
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

        public String getLs_id() {
            return ls_id;
        }

        public void setLs_id(String ls_id) {
            this.ls_id = ls_id;
        }

        public String getMsgs_nr() {
            return msgs_nr;
        }

        public void setMsgs_nr(String msgs_nr) {
            this.msgs_nr = msgs_nr;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getMsgs_hf() {
            return msgs_hf;
        }

        public void setMsgs_hf(String msgs_hf) {
            this.msgs_hf = msgs_hf;
        }

        public String getMsgs_hf_er() {
            return msgs_hf_er;
        }

        public void setMsgs_hf_er(String msgs_hf_er) {
            this.msgs_hf_er = msgs_hf_er;
        }

        public String getMsgs_hf_sj() {
            return msgs_hf_sj;
        }

        public void setMsgs_hf_sj(String msgs_hf_sj) {
            this.msgs_hf_sj = msgs_hf_sj;
        }

        public String getIs_gk() {
            return is_gk;
        }

        public void setIs_gk(String is_gk) {
            this.is_gk = is_gk;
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

        public void setIs_agree(String is_agree) {
            this.is_agree = is_agree;
        }

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }

        /**
         * String values print inside single quotes, so a null field prints as 'null' and cannot be
         * told apart from a field holding the text "null".
         */
        @Override
        public String toString() {
            return "MsgsListBean{" +
                    "id='" + id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", ls_id='" + ls_id + '\'' +
                    ", msgs_nr='" + msgs_nr + '\'' +
                    ", add_sj='" + add_sj + '\'' +
                    ", msgs_hf='" + msgs_hf + '\'' +
                    ", msgs_hf_er='" + msgs_hf_er + '\'' +
                    ", msgs_hf_sj='" + msgs_hf_sj + '\'' +
                    ", is_gk='" + is_gk + '\'' +
                    ", user_nickname='" + user_nickname + '\'' +
                    ", user_pic='" + user_pic + '\'' +
                    ", is_agree='" + is_agree + '\'' +
                    ", agree_num='" + agree_num + '\'' +
                    '}';
        }
    }
}
