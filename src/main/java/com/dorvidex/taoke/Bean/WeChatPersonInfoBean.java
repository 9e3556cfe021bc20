/*
 * Models a WeChat user profile and builds one from JSON text. It implements Serializable and holds
 * only Strings and an int, so a profile can be passed whole between screens.
 */
package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * WeChat user profile reply (sns/userinfo).
 */
public class WeChatPersonInfoBean implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * A primitive int, so an absent key leaves it 0 rather than null; Gson needs a number here and
     * throws on text that isn't one.
     */
    private int sex;

    /**
     * Gson maps keys to fields by name, so openid, unionid, headimgurl and the rest must match
     * exactly; unknown keys are ignored, null input returns null and malformed JSON throws
     * JsonSyntaxException.
     */
    public static WeChatPersonInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, WeChatPersonInfoBean.class);
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
