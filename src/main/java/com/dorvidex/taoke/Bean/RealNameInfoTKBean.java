/*
 * Holds a reply with event, msg and one data object of identity details, a status and three image
 * addresses, all as strings. objectFromData parses the JSON text with Gson, which sets fields by
 * name, so each field must keep the exact key spelling of the reply.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

public class RealNameInfoTKBean {
    private String event;
    private String msg;
    private DataBean data;

    /**
     * Creates a new Gson on each call. Null input returns null. Malformed JSON, or an array where
     * data expects an object, throws JsonSyntaxException.
     */
    public static RealNameInfoTKBean objectFromData(String str) {

        return new Gson().fromJson(str, RealNameInfoTKBean.class);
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * status is text, so a JSON 1 and a JSON "1" both arrive as "1", and checks on it must
         * compare strings, not numbers.
         */
        private String status;
        private String name;
        private String sex;
        private String phone;
        /**
         * A long digit run sent as a JSON number is kept as its exact text, because Gson reads the
         * number token as a string, so no digits are lost to rounding.
         */
        private String card_num;
        private String birth;
        private String nationality;
        private String address;
        private String issue;
        /**
         * face_url, back_url and hand_url are stored as sent; this class neither checks nor loads
         * them.
         */
        private String face_url;
        private String back_url;
        private String hand_url;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getFace_url() {
            return face_url;
        }

        public void setFace_url(String face_url) {
            this.face_url = face_url;
        }

        public String getBack_url() {
            return back_url;
        }

        public void setBack_url(String back_url) {
            this.back_url = back_url;
        }

        public String getHand_url() {
            return hand_url;
        }

        public void setHand_url(String hand_url) {
            this.hand_url = hand_url;
        }
    }
}
