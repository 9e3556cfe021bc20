/*
 * Turns a JSON reply into a bean holding a success flag and six strings: name, sex, num, birth,
 * nationality and address.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

/**
 * Front side of the id-card OCR reply.
 */
public class IdFaceInfoTKBean {
    private boolean success;
    private String name;
    private String sex;
    private String num;
    /**
     * birth is kept as the raw string and is not parsed to a date.
     */
    private String birth;
    private String nationality;
    private String address;

    /**
     * A new Gson is built on each call. Fields are matched to JSON keys by name, so renaming a
     * field breaks its mapping, and any key the JSON lacks leaves its field null, or false for
     * success.
     */
    public static IdFaceInfoTKBean objectFromData(String str) {

        return new Gson().fromJson(str, IdFaceInfoTKBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
}
