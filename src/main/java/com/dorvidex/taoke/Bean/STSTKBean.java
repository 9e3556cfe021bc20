/*
 * Holds a reply with event, msg and one data object carrying accessKeyId, accessKeySecret and
 * securityToken as strings, each filled by field name.
 */
package com.dorvidex.taoke.Bean;

public class STSTKBean {
    private String event;
    private String msg;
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
     * The three values come from a single data object, so a caller reading them gets a matched set
     * from one reply. The bean carries no expiry time, and it holds the secret and the token as
     * plain strings for as long as the bean lives.
     */
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
