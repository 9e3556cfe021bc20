/*
 * Downloads an APK with OkGo while showing a horizontal percentage dialog, then opens the package
 * installer for the saved file. A single shared instance keeps the activity, the dialogs and the
 * listener in fields. Each downApk call replaces the activity and rebuilds the dialog, so downApk
 * must run before Instanll or getFileCode use context. The request is tagged with the activity, so
 * cancelling the dialog aborts it. The listener hears of a cancel by the user, or of an error
 * while the dialog is showing.
 */
package com.dorvidex.taoke.utils.updata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.baseutils.utils.AppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.socks.library.KLog;

import java.io.File;

public class UpDateApkTKUtils {
    /**
     * Created eagerly, and its fields are shared by every caller of getInstance().
     */
    private static UpDateApkTKUtils instance = new UpDateApkTKUtils();
    private AlertDialog.Builder builder;
    private ProgressDialog progressDialog;

    public static UpDateApkTKUtils getInstance() {
        return instance;
    }

    /**
     * Requires context to be set, which downApk does just before calling this.
     */
    private void initProgress() {
        builder = new AlertDialog.Builder(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but an outside touch cannot, and cancelling aborts the
        // request and notifies the listener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消下载请求
                OkGo.getInstance().cancelTag(context);
                if (onApkListener != null) {
                    onApkListener.onApkLoadCancle();
                }
            }
        });
    }

    private Activity context;
    private UpdateTKBean updateBean;
    private String url;

    public void downApk(String url, final Activity context) {
        this.context = context;
        initProgress();
        ((GetRequest<File>) OkGo.<File>get(url).headers("Accept-Encoding", "identity").tag(context)).execute(new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                AppUtils.setPermission(response.body().toString());
                Instanll(response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                // The dialog first appears on the first progress callback, so a request that fails
                // before any progress never shows it.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // fraction runs from 0 to 1 and is truncated to a percent, e.g. 0.456 becomes 45.
                int present = (int) (progress.fraction * 100);
                progressDialog.setProgress(present);
                // At exactly 1 the dialog closes itself, so onError's isShowing check no longer
                // reports a cancel.
                if (progress.fraction == 1) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A user cancel has already closed the dialog and told the listener.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    if (onApkListener != null) {
                        onApkListener.onApkLoadCancle();
                    }
                }
            }
        });
    }

    private void Instanll(File file) {
        KLog.d("%s", file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri =
                    FileProvider.getUriForFile(context, "com.dorvidex.xueyuan.fileprovider",
                            file);
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openFileIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(openFileIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Needs context from an earlier downApk call. If the archive cannot be parsed,
     * getPackageArchiveInfo returns null and reading versionCode throws NullPointerException.
     */
    public int getFileCode(String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        return info.versionCode;
    }

    private OnApkListener onApkListener;

    /**
     * Called when the download ends without finishing: after a user cancel, or after an error
     * while the dialog was still showing.
     */
    public interface OnApkListener {
        public void onApkLoadCancle();
    }

    public void setOnApkListener(OnApkListener onApkListener) {
        this.onApkListener = onApkListener;
    }
}
