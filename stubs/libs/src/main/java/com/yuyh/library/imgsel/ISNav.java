// Stand-in for ImageSelector (not served here): opens the stand-in picker screen, which hands back
// picked image paths as the "result" string list.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** The stand-in picker shows no thumbnails, so the loader is not needed. */
    public void init(ImageLoader loader) {
    }

    public void toListActivity(Activity source, ISListConfig config, int requestCode) {
        source.startActivityForResult(new Intent(source, ISListActivity.class)
                .putExtra(ISListActivity.EXTRA_MAX_NUM, config.maxNum), requestCode);
    }

    /** There is no camera here: the picker hands back one existing image instead. */
    public void toCameraActivity(Activity source, ISCameraConfig config, int requestCode) {
        source.startActivityForResult(new Intent(source, ISListActivity.class)
                .putExtra(ISListActivity.EXTRA_MAX_NUM, 1), requestCode);
    }
}
