/*
 * Stores one message with its sender's id, name and photo plus two flag strings. All six values
 * are filled once through the constructor and can be changed later through the setters.
 */
package com.dorvidex.taoke.Bean;

/**
 * One group chat message. isVip and isTeacher hold "1" or "0".
 */
public class LiveChatTKBean {
    private String userID;
    private String userName;
    private String photo;
    /**
     * Because the flags are Strings, test them with equals("1"). Comparing with == can fail on
     * separate String objects even when the text matches.
     */
    private String isVip;
    private String isTeacher;
    private String msg;

    /**
     * All six parameters are Strings, so the compiler cannot catch a wrong order. Passing
     * isTeacher before isVip, for example, marks the wrong role without any error.
     */
    public LiveChatTKBean(String userID, String userName, String photo, String isVip, String isTeacher, String msg) {
        this.userID = userID;
        this.userName = userName;
        this.photo = photo;
        this.isVip = isVip;
        this.isTeacher = isTeacher;
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
