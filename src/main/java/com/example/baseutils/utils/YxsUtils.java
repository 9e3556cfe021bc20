/*
 * Static helpers around server replies, time, text, device state, system bars, keyboard and image
 * files. Replies are JSON objects with a top-level event code, msg, and a data or list payload.
 * getCode turns event into an int, while getMessage, getJsonObject and getData all return a
 * top-level field's text through one parser. Image files go to an ImgCache folder whose root comes
 * from Utils.getDownloadAddressForAndroidVersion; BitmapToFile writes there and DeleteCacheFile
 * empties it. Permission checks are written to YxsSpUtils.
 */
package com.example.baseutils.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.constanct.YxsConstantUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具类：服务器返回解析、时间、文字、网络、屏幕、键盘、文件
 * 服务器返回格式：{"event":"100","msg":"...","data"|"list":...}
 */
public class YxsUtils {

    /**
     * Bytes per gibibyte (2^30), used to report sizes in G.
     */
    private static final double GB = 1024d * 1024d * 1024d;

    /**
     * 返回码（event），不是 JSON 或没有 event 时返回 -1
     */
    public static int getCode(String json) {
        try {
            // optString returns "" for a missing event, so parseInt throws and the catch returns
            // -1; " 100 " trims to 100.
            return Integer.parseInt(new JSONObject(json).optString("event").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 返回信息（msg）
     */
    public static String getMessage(String json) {
        return getMessage(json, "msg");
    }

    /**
     * 取顶层字段的文字，没有时返回 ""
     */
    public static String getMessage(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // isNull is true for a missing key or a JSON null, and both give "". Nested objects
            // and arrays come back as JSON text, and numbers as their string form.
            return object.isNull(key) ? "" : object.get(key).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取子对象（或数组）的 JSON 文字
     */
    public static String getJsonObject(String json, String key) {
        return getMessage(json, key);
    }

    public static String getData(String json) {
        return getJsonObject(json, "data");
    }

    public static <T> T gsonUtils(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String parsingInput(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads in 4 KB chunks until -1 and decodes all bytes at once as UTF-8, so multibyte
        // characters split across chunks stay intact. The stream is not closed here.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 格式化时间
     *
     * @param utc true 时按 GMT 格式化，用于时长（倒计时、用时）
     */
    public static String FormatTime(long millis, String pattern, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (utc) {
            // In GMT a duration formats without a time-zone shift. For example, 90,000 ms with
            // "mm:ss" gives "01:30", and "HH:mm:ss" gives "00:01:30" where local time at UTC+8
            // would give "08:01:30".
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败返回 0
     */
    public static long getTime(String dateTime) {
        try {
            // Parsed in the device's default time zone; null or unparseable text is caught and
            // gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double m2(double value, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 with scale 2
        // rounds half up to 2.68.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 给 [start, text.length - endOffset) 的文字设置颜色
     */
    public static SpannableString SetTextColor(String text, int start, int endOffset, String color) {
        SpannableString string = new SpannableString(text);
        // The span covers start up to text.length - endOffset, so "abcdef" with start 1 and
        // endOffset 2 colors "bcd". color goes through Color.parseColor, such as "#FF0000", which
        // throws on unknown text.
        string.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, text.length() - endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * 网络状态 -1：无网络  0：移动网络  1：WIFI
     */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, including Ethernet, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts, and only at foreground
            // importance.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停掉 FinalizerWatchdogDaemon，避免 finalize 超时的 TimeoutException
     */
    public static void fixTimeoutException() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            stop.invoke(instance.get(null));
        } catch (Throwable e) {
            // Not present on this runtime.
        }
    }

    /**
     * 重启应用并进入指定页面
     */
    public static void ReStartApp(Context context, Class<?> launchActivity) {
        Intent intent = new Intent(context, launchActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Killing the process right after startActivity makes the cleared task start again from
        // launchActivity in a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void showToast(String msg) {
        // Uses the context from BaseUtils, so callers need no context of their own.
        Toast.makeText(BaseUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查定位与相机权限，结果存入 iscangetaddress / iscanusercamera
     */
    public static void CheckLicationAndCameraPermission(Activity activity) {
        // Only fine location is checked; coarse location alone records false.
        YxsSpUtils.INSTANCE.putBoolean(YxsConstantUtils.IS_CAN_GETADDRESS,
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        YxsSpUtils.INSTANCE.putBoolean(YxsConstantUtils.isCanUseCamera,
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /**
     * 状态栏高度，9.0 以上按刘海屏安全区计算
     */
    public static int getStatusBarHeight_P(Activity activity) {
        int height = getStatusBarHeight(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // On notched screens the cutout's safe top inset can exceed the status bar dimen,
                // so the larger value wins. Before the decor view is attached, the insets are null
                // and the dimen is used.
                height = Math.max(height, cutout.getSafeInsetTop());
            }
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, giving a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setNavigationColor(Activity activity, int color) {
        // color is a color value here, unlike the resource id taken by UIUtils.setStatusBar.
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * 隐藏虚拟按键，全屏（横屏播放）
     */
    public static void hideBottomUIMenu(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again. The layout
        // flags keep content laid out as if the bars were gone, so it does not jump.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 恢复虚拟按键和状态栏
     */
    public static void showBottomUIMenu(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag, including the layout ones;
        // showBottomUIMenu2 keeps those so content stays under the status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 竖屏时恢复系统栏，内容仍延伸到状态栏下
     */
    public static void showBottomUIMenu2(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static InputMethodManager getInputKeyState(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 收起软键盘
     */
    public static void PackUpInputKey(InputMethodManager manager, EditText editText) {
        // Flags 0 hide the keyboard however it was shown.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static String getImgCachePath(Context context) {
        // This resolves to the app's external Pictures folder on Android 10 and above, or the
        // public Pictures folder below, each with "/ImgCache/" appended.
        return Utils.INSTANCE.getDownloadAddressForAndroidVersion(context, Environment.DIRECTORY_PICTURES) + "/ImgCache/";
    }

    /**
     * 图片写入 ImgCache 目录（上传用）
     */
    public static File BitmapToFile(Context context, Bitmap bitmap) {
        File dir = new File(getImgCachePath(context));
        dir.mkdirs();
        // Files are named by the current milliseconds, so two saves in the same millisecond share
        // one file; quality 100 gives the largest JPEG.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On failure the same File is still returned, possibly empty or absent.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 清空 ImgCache 目录
     */
    public static void DeleteCacheFile() {
        File[] files = new File(getImgCachePath(BaseUtils.getContext())).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct files are removed: delete fails on a non-empty subfolder, and a
                // missing folder makes listFiles return null.
                file.delete();
            }
        }
    }

    public static String getDiskBitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP leaves out line breaks, so the Base64 text is a single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 7.0 以上拍照，照片存到 outPath（与应用安装 apk 用同一个 FileProvider）
     */
    public static void takePhotoBiggerThan7(Activity activity, String outPath, int requestCode) {
        // FileProvider turns the path into a content URI and throws if the path is outside the
        // provider's configured folders. The camera app gets write access through the grant flag.
        Uri uri = FileProvider.getUriForFile(activity, "com.dorvidex.xueyuan.fileprovider", new File(outPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean mkdirs(String dir) {
        return new File(dir).mkdirs();
    }

    /**
     * 存储卡根目录，removable 为 true 时取外置 SD 卡，没有时返回 ""
     */
    public static String getStoragePath(Context context, boolean removable) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // StorageVolume.getDirectory exists only from Android 11, so older versions always return
        // ""; the first volume whose removability matches wins.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (StorageVolume volume : manager.getStorageVolumes()) {
                if (volume.isRemovable() == removable && volume.getDirectory() != null) {
                    return volume.getDirectory().getPath();
                }
            }
        }
        return "";
    }

    /**
     * 总容量（G）
     */
    public static double getAllSDSize(File file) {
        // Bytes are divided by 2^30 and rounded to two places, so 64,000,000,000 bytes gives 59.6.
        return m2(file.getTotalSpace() / GB, 2);
    }

    /**
     * 剩余容量（G）
     */
    public static double getRemainingSDSize(File file) {
        return m2(file.getUsableSpace() / GB, 2);
    }

    /**
     * 存储空间是否不足（少于 100M 返回 true）
     */
    public static boolean getSDSize() {
        // 100 * 1024 * 1024 is 104,857,600 bytes, computed as a long; exactly that amount does not
        // count as low.
        return Environment.getExternalStorageDirectory().getUsableSpace() < 100L * 1024 * 1024;
    }
}
