/*
 * Holds the fields of an app update: description, its format, the version code and the download
 * address.
 */
package com.dorvidex.taoke.utils.updata;

public class UpdateTKBean {
    //软件描述
    private String versionDescribe;
    //格式
    private String versionDescribeStyle;
    //版本
    private int versionCode;
    //软件地址
    private String versionSrc;

    public String getVersionDescribe() {
        return versionDescribe;
    }

    public void setVersionDescribe(String versionDescribe) {
        this.versionDescribe = versionDescribe;
    }

    public String getVersionDescribeStyle() {
        return versionDescribeStyle;
    }

    public void setVersionDescribeStyle(String versionDescribeStyle) {
        this.versionDescribeStyle = versionDescribeStyle;
    }

    /**
     * This accessor pair is named VersionNumber but reads and writes the versionCode field.
     */
    public int getVersionNumber() {
        return versionCode;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionCode = versionNumber;
    }

    public String getVersionSrc() {
        return versionSrc;
    }

    public void setVersionSrc(String versionSrc) {
        this.versionSrc = versionSrc;
    }
}
