package com.dorvidex.taoke.utils.ali.dialog;

import java.util.Locale;

/**
 * 毫秒转播放时间文本
 */
public class TimeFormaterTK {

    /**
     * 12_345_000 ms gives "03:25:45", 65_000 ms gives "01:05". Zero or less gives "0", which the
     * timed exit (TimingTKAdapter) takes as "time is up".
     */
    public static String formatMs(long ms) {
        if (ms <= 0) {
            return "0";
        }
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
