/*
 * Mutable value holder for one numbered entry whose five values are all strings. It is built
 * through one of its two constructors, since it has no no-argument constructor.
 */
package com.dorvidex.taoke.Bean;

/**
 * Number of one question in a paper; sjID is only given on the resolution screen.
 */
public class QuestionXuHaoTKBean {
    private String id;
    private String xh;
    private String tx;
    private String dct;
    private String sjID;

    /**
     * Leaves sjID null, so getSjID returns null until setSjID is called, and callers reading sjID
     * must handle that.
     */
    public QuestionXuHaoTKBean(String id, String xh, String tx, String dct) {
        this.id = id;
        this.xh = xh;
        this.tx = tx;
        this.dct = dct;
    }

    /**
     * Same as the four-argument form, and also stores sjID.
     */
    public QuestionXuHaoTKBean(String id, String xh, String tx, String dct, String sjID) {
        this.id = id;
        this.xh = xh;
        this.tx = tx;
        this.dct = dct;
        this.sjID = sjID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getDct() {
        return dct;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }

    public String getSjID() {
        return sjID;
    }

    public void setSjID(String sjID) {
        this.sjID = sjID;
    }
}
