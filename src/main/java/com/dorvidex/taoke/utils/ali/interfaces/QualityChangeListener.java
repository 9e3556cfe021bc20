/*
 * Callback that receives the chosen quality as a string.
 */
package com.dorvidex.taoke.utils.ali.interfaces;

/**
 * 清晰度切换
 */
public interface QualityChangeListener {
    void change(String quality);
}
