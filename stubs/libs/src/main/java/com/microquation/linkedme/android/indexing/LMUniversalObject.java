// Stand-in for LinkedME's LMUniversalObject (LinkedME is not served here): without the LinkedME service no
// short URL can be registered, so the link made here is a local token, reported to the listener at once.
package com.microquation.linkedme.android.indexing;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.UUID;

public class LMUniversalObject {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, LMLinkCreateListener listener) {
        String link = "lkme-" + UUID.randomUUID().toString().replace("-", "");
        linkProperties.setLMLink(link);
        listener.onLinkCreate(link, null);
    }
}
