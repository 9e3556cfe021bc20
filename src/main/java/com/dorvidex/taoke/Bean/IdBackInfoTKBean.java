/*
 * Turns a JSON reply into a bean holding a success flag and an issue string.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

/**
 * Back side of the id-card OCR reply.
 */
public class IdBackInfoTKBean {
    private boolean success;
    private String issue;

    /**
     * Gson matches JSON keys to fields by name. A missing key leaves success false and issue null,
     * null input returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static IdBackInfoTKBean objectFromData(String str) {

        return new Gson().fromJson(str, IdBackInfoTKBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}
