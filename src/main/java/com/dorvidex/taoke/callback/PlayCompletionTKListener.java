/*
 * A one-method callback that implementers receive when playback completes.
 */
package com.dorvidex.taoke.callback;

/**
 * 播放完成监听
 */
public interface PlayCompletionTKListener {
    void onCompletion();
}
