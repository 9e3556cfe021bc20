/*
 * Holds a reply whose data part is one address record of seven Strings. Only DataBean implements
 * Serializable, so the record, not the outer reply, is what can be passed through Java
 * serialization.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;

/**
 * data is a single object in the reply, not an array.
 */
public class MyAddressTKBean {
    private String event;
    private String msg;
    /**
     * Null until set; getData returns this same object, so setter calls on it change the bean's
     * record.
     */
    private DataBean data;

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

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field makes copies written before the change fail to read back with
     * InvalidClassException. All seven fields are Strings, so none of them blocks serialization.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String uname;
        private String utel;
        private String email;
        private String city;
        private String address;
        /**
         * dw_address is stored separately from city and address; nothing here combines or keeps
         * them in step.
         */
        private String dw_address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUtel() {
            return utel;
        }

        public void setUtel(String utel) {
            this.utel = utel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDw_address() {
            return dw_address;
        }

        public void setDw_address(String dw_address) {
            this.dw_address = dw_address;
        }
    }
}
