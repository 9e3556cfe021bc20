/*
 * Offers two static helpers. The first copies a build-specific .dat asset into the path from
 * FunctionTKUtils.getDATPath, but only when that file is absent. The second creates the "icon.ttf"
 * typeface on first request and caches it in a static field.
 */
package com.dorvidex.taoke.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.example.baseutils.utils.Utils;
import com.dorvidex.taoke.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XYTKUtils {
    /**
     * Stays null until the first getTextFont call, then holds the typeface from then on.
     */
    private static Typeface textFont;
    // Copies the encrypted .dat asset to the download directory if it is not there yet
    public static void copyDatToSD(Context context) {
        // An existing file is never overwritten, so the asset is copied at most once unless the
        // file is removed.
        if (!new File(FunctionTKUtils.INSTANCE.getDATPath(context)).exists()) {
            try {
                // Creates the download directory and any missing parents before the target file is
                // created inside it.
                if (!new File(Utils.INSTANCE.getDownloadAddressForAndroidVersion(context, "")).exists()) {
                    File path1 = new File(Utils.INSTANCE.getDownloadAddressForAndroidVersion(context, ""));
                    path1.mkdirs();
                }
                File file = new File(FunctionTKUtils.INSTANCE.getDATPath(context));
                File strSDCardPathFile = new File(FunctionTKUtils.INSTANCE.getDATPath(context));
                strSDCardPathFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is;
                byte[] buffer;
                int count;
                is = context.getAssets().open(MyApp.isDebug() ? "encrypt/encryptedApp_debug.dat" : "encrypt/encryptedApp_release.dat");
                buffer = new byte[1024];
                while ((count = is.read(buffer)) != -1) fos.write(buffer, 0, count);
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the target after a failed copy so that a partial file is not taken as
                // present, and the next call tries again.
                new File(FunctionTKUtils.INSTANCE.getDATPath(context)).delete();
            }
        }
    }
    /**
     * The first caller's context supplies the assets. Later calls return the cached typeface and
     * ignore their context.
     */
    public static Typeface getTextFont(Context context) {
        if (textFont == null) {
            textFont = Typeface.createFromAsset(context.getAssets(), "icon.ttf");
        }
        return textFont;
    }
}
