package com.dorvidex.taoke.Bean;

import com.google.gson.Gson;

/**
 * Reply of the face comparison service; only confidence is read.
 */
public class FaceContrastTKBean {
    private double confidence;

    public static FaceContrastTKBean objectFromData(String str) {

        return new Gson().fromJson(str, FaceContrastTKBean.class);
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }
}
