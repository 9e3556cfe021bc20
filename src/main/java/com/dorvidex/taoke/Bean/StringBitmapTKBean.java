/*
 * Pairs a label string with a Bitmap held by reference. setBitmap only swaps the reference and
 * does nothing to the previous Bitmap, and the class is not Serializable.
 */
package com.dorvidex.taoke.Bean;

import android.graphics.Bitmap;

/**
 * A label and, once signed, its bitmap (null until then).
 */
public class StringBitmapTKBean {
    private String string;
    private Bitmap bitmap;

    public StringBitmapTKBean(String string, Bitmap bitmap) {
        this.string = string;
        this.bitmap = bitmap;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
