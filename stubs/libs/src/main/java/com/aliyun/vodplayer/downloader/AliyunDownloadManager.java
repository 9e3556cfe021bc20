// Stand-in for the Aliyun VOD downloader 3.x (not served here): no VOD service is reachable, so a download
// writes a small placeholder file where the app's AliyunDownloadConfig says (as <savePath>.tmp, renamed to
// <savePath> when done) and reports prepared, wait, start, progress, stop, completion and errors to the
// app's listeners on the main looper; at most maxNums downloads run at once.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AliyunDownloadManager {
    /** The qualities every video offers here (SQ is the audio track). */
    private static final String[] QUALITIES = {"FD", "SD", "SQ"};
    private static final int STEP_MS = 200;
    /** The stand-in's own error code. */
    private static final int ERROR_CODE = -1;
    private static AliyunDownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();
    /** Added and not yet completed. */
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private final Map<AliyunDownloadMediaInfo, Runnable> running = new HashMap<>();
    private final List<AliyunDownloadMediaInfo> waiting = new ArrayList<>();
    private AliyunDownloadConfig downloadConfig;
    /**
     * This stub stores the callback and never calls it. The Aliyun SDK calls it to get fresh STS
     * credentials when they expire during a download.
     */
    private AliyunRefreshStsCallback refreshStsCallback;

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public AliyunDownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public void setDownloadConfig(AliyunDownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        refreshStsCallback = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    /** Reports one entry per quality, or an error without a download folder, vid or credentials. */
    public void prepareDownloadMedia(final AliyunVidSts sts) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String dir = downloadConfig == null ? null : downloadConfig.getDownloadDir();
                List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
                for (String quality : QUALITIES) {
                    String format = quality.equals("SQ") ? "mp3" : "mp4";
                    String path = dir == null ? null : new File(dir, sts.getVid() + "_" + quality + "." + format).getPath();
                    String size = String.format(Locale.US, "%.2fMB", placeholder(sts.getVid(), quality).length / 1048576.0);
                    infos.add(new AliyunDownloadMediaInfo(sts.getVid(), sts.getTitle(), quality, path, size));
                }
                // Only emptiness of vid and access key id is checked here; the Aliyun SDK sends
                // the credentials to the VOD service, which rejects wrong ones, so any non-empty
                // values prepare in this stub.
                if (dir == null || isEmpty(sts.getVid()) || isEmpty(sts.getAcId())) {
                    String msg = dir == null ? "no download folder set" : "vid or STS credentials missing";
                    for (AliyunDownloadInfoListener l : listeners()) {
                        l.onError(infos.get(0), ERROR_CODE, msg, "");
                    }
                    return;
                }
                for (AliyunDownloadInfoListener l : listeners()) {
                    l.onPrepared(infos);
                }
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (find(info) == null) {
            medias.add(info);
        }
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            medias.add(info);
            media = info;
        }
        if (running.containsKey(media) || waiting.contains(media)) {
            return;
        }
        if (running.size() >= maxNums()) {
            waiting.add(media);
            final AliyunDownloadMediaInfo waits = media;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AliyunDownloadInfoListener l : listeners()) {
                        l.onWait(waits);
                    }
                }
            });
            return;
        }
        begin(media);
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        final AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            return;
        }
        Runnable step = running.remove(media);
        boolean wasWaiting = waiting.remove(media);
        if (step == null && !wasWaiting) {
            return;
        }
        if (step != null) {
            handler.removeCallbacks(step);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : listeners()) {
                    l.onStop(media);
                }
            }
        });
        startWaiting();
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
        for (AliyunDownloadMediaInfo info : new ArrayList<>(infos)) {
            stopDownloadMedia(info);
        }
    }

    /** Drops the entry and its partial file. */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            return;
        }
        Runnable step = running.remove(media);
        if (step != null) {
            handler.removeCallbacks(step);
        }
        waiting.remove(media);
        medias.remove(media);
        if (media.getSavePath() != null) {
            new File(media.getSavePath() + ".tmp").delete();
        }
        startWaiting();
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return new ArrayList<>(medias);
    }

    private void begin(final AliyunDownloadMediaInfo media) {
        Runnable step = new Runnable() {
            private int percent = -1;

            @Override
            public void run() {
                File tmp = new File(media.getSavePath() + ".tmp");
                if (percent < 0) {
                    try {
                        tmp.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(tmp)) {
                            out.write(placeholder(media.getVid(), media.getQuality()));
                        }
                    } catch (IOException e) {
                        fail(media, "cannot write " + tmp + ": " + e.getMessage());
                        return;
                    }
                    for (AliyunDownloadInfoListener l : listeners()) {
                        l.onStart(media);
                    }
                    percent = 0;
                }
                for (AliyunDownloadInfoListener l : listeners()) {
                    l.onProgress(media, percent);
                }
                if (percent < 100) {
                    // Progress here climbs in fixed steps of 20 every 200 ms, from 0 to 100 in
                    // about a second, unlike the Aliyun SDK, whose progress follows the data
                    // actually fetched.
                    percent += 20;
                    handler.postDelayed(this, STEP_MS);
                    return;
                }
                running.remove(media);
                if (!tmp.renameTo(new File(media.getSavePath()))) {
                    fail(media, "cannot rename " + tmp);
                    return;
                }
                medias.remove(media);
                for (AliyunDownloadInfoListener l : listeners()) {
                    l.onCompletion(media);
                }
                startWaiting();
            }
        };
        running.put(media, step);
        handler.post(step);
    }

    private void fail(AliyunDownloadMediaInfo media, String msg) {
        running.remove(media);
        for (AliyunDownloadInfoListener l : listeners()) {
            l.onError(media, ERROR_CODE, msg, "");
        }
        startWaiting();
    }

    private void startWaiting() {
        while (running.size() < maxNums() && !waiting.isEmpty()) {
            begin(waiting.remove(0));
        }
    }

    private int maxNums() {
        return downloadConfig == null || downloadConfig.getMaxNums() <= 0 ? 1 : downloadConfig.getMaxNums();
    }

    private AliyunDownloadMediaInfo find(AliyunDownloadMediaInfo info) {
        for (AliyunDownloadMediaInfo m : medias) {
            if (m == info || (eq(m.getVid(), info.getVid()) && eq(m.getQuality(), info.getQuality()))) {
                return m;
            }
        }
        return null;
    }

    private List<AliyunDownloadInfoListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private static byte[] placeholder(String vid, String quality) {
        return ("placeholder download of " + vid + " (" + quality + ")\n").getBytes(StandardCharsets.UTF_8);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
