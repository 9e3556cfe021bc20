/*
 * Holds an int and a string fixed by the constructor and read through getters; neither value is
 * checked.
 */
package com.example.baseutils.bean;

/**
 * 一个整数（图片资源 id 或编号）加一段文字
 */
public class IntStringBean {

    private int integer;
    private String string;

    public IntStringBean(int integer, String string) {
        this.integer = integer;
        this.string = string;
    }

    public int getInteger() {
        return integer;
    }

    public String getString() {
        return string;
    }
}
