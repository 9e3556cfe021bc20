/*
 * Holds one download record of four values, filled only through the four-argument constructor,
 * with setters to change any of them later. toString prints all four, with the strings in single
 * quotes.
 */
package com.dorvidex.taoke.Bean;

/**
 * One row of the ali_down_level_one table.
 */
public class DownLoadOneTKBean {
    private int _id;
    private String title;
    private String cover;
    private String classID;

    /**
     * The three String parameters are positional, so passing cover and title in swapped order
     * still compiles and stores each in the other's field.
     */
    public DownLoadOneTKBean(int _id, String title, String cover, String classID) {
        this._id = _id;
        this.title = title;
        this.cover = cover;
        this.classID = classID;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    @Override
    public String toString() {
        return "DownLoadOneTKBean{" +
                "_id=" + _id +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", classID='" + classID + '\'' +
                '}';
    }
}
