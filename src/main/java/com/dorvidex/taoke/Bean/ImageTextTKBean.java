/*
 * Both values are set by the only constructor, since there is no no-argument one, and the setters
 * can replace them later.
 */
package com.dorvidex.taoke.Bean;

/**
 * A drawable resource id with its label.
 */
public class ImageTextTKBean {
    private int img;
    private String text;

    public ImageTextTKBean(int img, String text) {
        this.img = img;
        this.text = text;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
