// Stand-in for Umeng share's ShareAction (Umeng share is not served here): sharing is a device service,
// so share() reports onStart at once and onResult on the main looper to the app's listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void share() {
        final SHARE_MEDIA shared = platform;
        final UMShareListener[] targets = listeners;
        for (UMShareListener l : targets) {
            l.onStart(shared);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener l : targets) {
                    l.onResult(shared);
                }
            }
        });
    }
}
