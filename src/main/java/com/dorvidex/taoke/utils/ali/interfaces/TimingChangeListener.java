/*
 * A text notification for the selection, plus a boolean visibility query.
 */
package com.dorvidex.taoke.utils.ali.interfaces;

/**
 * 定时关闭：选择变化，以及右侧面板是否正在显示
 */
public interface TimingChangeListener {
    void onTimingChange(String s);

    boolean isShow();
}
