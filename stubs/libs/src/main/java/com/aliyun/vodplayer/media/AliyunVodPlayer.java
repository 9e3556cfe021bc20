// Stand-in for the Aliyun VOD player 3.x (not served here): a player is a device-level service; this one
// decodes nothing. It reports prepared (or an error for a missing file or a vid without credentials),
// first frame, seek, quality change and completion to the app's listeners, and its position advances
// with SystemClock on the main looper over a nominal length.
package com.aliyun.vodplayer.media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AliyunVodPlayer {
    /** Every source lasts this long, since no media is read. */
    private static final int DURATION_MS = 60_000;
    /** The qualities every VOD video offers here (SQ is the audio track). */
    private static final List<String> VOD_QUALITIES = Collections.unmodifiableList(Arrays.asList("FD", "SD", "SQ"));
    /** The stand-in's own error code for a source it cannot play. */
    private static final int ERROR_SOURCE = -1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = getDuration();
            startedAt = -1;
            state = IAliyunVodPlayer.PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };
    private Surface surface;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener;
    private IAliyunVodPlayer.OnLoadingListener onLoadingListener;
    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private AliyunMediaInfo mediaInfo;
    private String currentQuality = "";
    /** Position at startedAt, or the position itself while not playing. */
    private long position;
    /** SystemClock.uptimeMillis() when playing began, -1 while not playing. */
    private long startedAt = -1;
    private float speed = 1f;
    private int volume = 100;
    private boolean firstFrameShown;

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Only keeps the surface for getSurface; nothing is ever drawn into it, unlike the SDK, which
     * renders the video there.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    /**
     * The loading listener is kept but never called, so no buffering start, end or progress is
     * reported as the SDK does.
     */
    public void setOnLoadingListener(IAliyunVodPlayer.OnLoadingListener l) {
        onLoadingListener = l;
    }

    /** A file path (or file: URI) must exist; a stream URL is taken as it is. */
    public void prepareAsync(AliyunLocalSource source) {
        String path = source.getSource();
        Uri uri = path == null ? null : Uri.parse(path);
        boolean isFile = uri == null || uri.getScheme() == null || "file".equals(uri.getScheme());
        boolean found = path != null && !path.isEmpty() && (!isFile || new File(uri.getScheme() == null ? path : uri.getPath()).exists());
        prepare(found ? new AliyunMediaInfo("", source.getTitle(), Collections.<String>emptyList(), DURATION_MS) : null,
                "", "source not found: " + path);
    }

    /**
     * No play info is requested from the VOD service as in the SDK: a non-empty vid, acId and
     * security token are enough and akSceret is never checked, so wrong credentials still prepare.
     */
    public void prepareAsync(AliyunVidSts sts) {
        boolean ok = !isEmpty(sts.getVid()) && !isEmpty(sts.getAcId()) && !isEmpty(sts.getSecurityToken());
        String quality = VOD_QUALITIES.contains(sts.getQuality()) ? sts.getQuality() : "SD";
        prepare(ok ? new AliyunMediaInfo(sts.getVid(), sts.getTitle(), VOD_QUALITIES, DURATION_MS) : null,
                quality, "vid or STS credentials missing");
    }

    private void prepare(final AliyunMediaInfo info, final String quality, final String error) {
        handler.removeCallbacksAndMessages(null);
        state = IAliyunVodPlayer.PlayerState.Idle;
        mediaInfo = null;
        position = 0;
        startedAt = -1;
        firstFrameShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    state = IAliyunVodPlayer.PlayerState.Error;
                    if (onErrorListener != null) {
                        onErrorListener.onError(ERROR_SOURCE, 0, error);
                    }
                    return;
                }
                mediaInfo = info;
                currentQuality = quality;
                state = IAliyunVodPlayer.PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (state == IAliyunVodPlayer.PlayerState.Completed) {
            position = 0;
        } else if (state != IAliyunVodPlayer.PlayerState.Prepared && state != IAliyunVodPlayer.PlayerState.Paused) {
            return;
        }
        state = IAliyunVodPlayer.PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            position = getCurrentPosition();
            startedAt = -1;
            handler.removeCallbacks(completion);
            state = IAliyunVodPlayer.PlayerState.Paused;
        }
    }

    public void stop() {
        if (state == IAliyunVodPlayer.PlayerState.Released) {
            return;
        }
        position = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacksAndMessages(null);
        state = IAliyunVodPlayer.PlayerState.Stopped;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IAliyunVodPlayer.PlayerState.Idle;
        mediaInfo = null;
        currentQuality = "";
        position = 0;
        startedAt = -1;
    }

    public void release() {
        reset();
        state = IAliyunVodPlayer.PlayerState.Released;
    }

    public void seekTo(int ms) {
        if (mediaInfo == null) {
            return;
        }
        position = Math.max(0, Math.min(ms, getDuration()));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public void setPlaySpeed(float speed) {
        position = getCurrentPosition();
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed > 0 ? speed : 1f;
        if (startedAt >= 0) {
            scheduleCompletion();
        }
    }

    /**
     * Only the reported quality changes; unlike the SDK, the stream and position stay as they
     * were, and with no quality listener set currentQuality is not updated either.
     */
    public void changeQuality(final String quality) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onChangeQualityListener == null) {
                    return;
                }
                if (mediaInfo != null && mediaInfo.getQualities().contains(quality)) {
                    currentQuality = quality;
                    onChangeQualityListener.onChangeQualitySuccess(quality);
                } else {
                    onChangeQualityListener.onChangeQualityFail(ERROR_SOURCE, "quality not offered: " + quality);
                }
            }
        });
    }

    /** Sets the window brightness of the player's activity, 0..100. */
    public void setScreenBrightness(int brightness) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = brightness / 100f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Only stores the value for getVolume; no sound is played, unlike the SDK, where this sets the
     * output volume.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == IAliyunVodPlayer.PlayerState.Started;
    }

    public long getDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getDuration();
    }

    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        return Math.min(getDuration(), position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public long getCurrentTime() {
        return getCurrentPosition();
    }

    public String getCurrentQuality() {
        return currentQuality;
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, Math.max(0, (long) ((getDuration() - position) / speed)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
