// Stand-in for the Aliyun VOD player 3.x (not served here): what the player knows about a prepared source.
package com.aliyun.vodplayer.media;

import java.util.List;

public class AliyunMediaInfo {
    private final String videoId;
    private final String title;
    private final List<String> qualities;
    private final int duration;

    AliyunMediaInfo(String videoId, String title, List<String> qualities, int duration) {
        this.videoId = videoId;
        this.title = title;
        this.qualities = qualities;
        this.duration = duration;
    }

    public List<String> getQualities() {
        return qualities;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
}
