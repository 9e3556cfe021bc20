/*
 * Callback that receives the chosen playback speed as a float.
 */
package com.dorvidex.taoke.utils.ali.interfaces;

/**
 * 倍速切换
 */
public interface SpeedChangeListener {
    void change(float speed);
}
