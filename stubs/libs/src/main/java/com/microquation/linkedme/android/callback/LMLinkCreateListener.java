// Stand-in for LinkedME's LMLinkCreateListener (LinkedME is not served here): receives the made link, or an error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
