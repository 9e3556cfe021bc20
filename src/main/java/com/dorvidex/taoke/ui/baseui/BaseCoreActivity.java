/*
 * Base activity that ties each screen to the shared Aliyun download manager and to a clipboard
 * check. FirstLoad gets the manager and data provider singletons, installs an STS refresh callback
 * and registers this activity as the download listener, and onDestroy unregisters it and closes
 * the local databases. The download callbacks copy each media's state into the DownLoadOne and
 * DownLoadTwo stores. Titles starting with "片头" go to the titles store instead of the video
 * records. onResume schedules detectionPassword after 500 ms and onPause cancels it, so the
 * clipboard is read only while the screen stays in front.
 */
package com.dorvidex.taoke.ui.baseui;

import android.content.Context;
import android.os.Bundle;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.annotation.ContentView;
import com.example.baseutils.base_ui.BaseActivity;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.module.alipay.Base64;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.Bean.STSTKBean;
import com.dorvidex.taoke.R;
import com.dorvidex.taoke.sql.DownLoadOneTKUtils;
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils;
import com.dorvidex.taoke.sql.PlayProgressTKUtils;
import com.dorvidex.taoke.sql.RecommendPersonTKUtils;
import com.dorvidex.taoke.sql.SearchRecordTKUtils;
import com.dorvidex.taoke.ui.act.SplashTKActivity;
import com.dorvidex.taoke.ui.act.user.LoginTKActivity;
import com.dorvidex.taoke.ui.act.user.RegisterTKActivity;
import com.dorvidex.taoke.utils.CopyUtils;
import com.dorvidex.taoke.utils.STSRefreshTKUtils;
import com.dorvidex.taoke.utils.ali.download.TKDownloadDataProvider;
import com.dorvidex.taoke.utils.dialog.PasteCommandTKDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseCoreActivity extends BaseActivity implements AliyunDownloadInfoListener {
    /**
     * Application-wide manager shared by every subclass; it is set in FirstLoad, so it is null
     * before that runs.
     */
    public AliyunDownloadManager mDownLoadManager;
    private PasteCommandTKDialog mPasteDialog;
    /**
     * Kept as one instance so that onPause removes exactly the callback that onResume posted.
     */
    private final Runnable mDetectionRunnable = new Runnable() {

        @Override
        public void run() {
            detectionPassword();
        }
    };
    /**
     * Singleton list of started downloads; onStart adds to it and onError removes from it.
     */
    public TKDownloadDataProvider downloadDataProvider;


    @Override
    protected void FirstLoad(Bundle savedInstanceState) {
        super.FirstLoad(savedInstanceState);
        mDownLoadManager = AliyunDownloadManager.getInstance(getApplicationContext());
        downloadDataProvider = TKDownloadDataProvider.getSingleton(getApplicationContext());
        // Lets the manager renew credentials itself: STS data is fetched synchronously, only vid,
        // quality and title are copied in from the request, and a null result goes back to the
        // manager unchanged.
        mDownLoadManager.setRefreshStsCallback(new AliyunRefreshStsCallback() {
            @Override
            public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {
                AliyunVidSts aliyunVidSts = STSRefreshTKUtils.INSTANCE.getSTSDataOnMainUI();
                if (aliyunVidSts == null) {
                    return null;
                }
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setQuality(quality);
                aliyunVidSts.setTitle(title);
                return aliyunVidSts;
            }
        });
        if (null != mDownLoadManager) {
            mDownLoadManager.addDownloadInfoListener(this);
        }
    }

    @Override
    public int getLayoutResID() {
        // Walks from the runtime class up through its superclasses until Context and returns the
        // first @ContentView value, so an annotation on a subclass wins over one on a parent;
        // returns 0 if no class in the chain has one.
        for (Class<?> clz = this.getClass(); clz != Context.class; clz = clz.getSuperclass()) {
            ContentView contentView = clz.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
        }
        return 0;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs detectionPassword on the shared handler 500 ms after each resume.
        BaseUtils.getHandler().postDelayed(mDetectionRunnable, 500);
    }

    @Override
    protected void onPause() {
        // Cancelling before super.onPause stops a pending check from running if the screen is left
        // within the delay.
        BaseUtils.getHandler().removeCallbacks(mDetectionRunnable);
        super.onPause();
    }



    @Override
    public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {

    }

    @Override
    public void onPrepared(List<AliyunDownloadMediaInfo> list) {
        for (int j = 0; j < list.size(); j++) {
            KLog.e("yxs", "准备下载完成：" + list.get(j).getTitle() + "---" + list.get(j).getQuality() + "---" + list.get(j).getVid());
        }
        // Picks one quality from the prepared variants; see getDefaultQuality.
        AliyunDownloadMediaInfo aliyunDownloadMediaInfo = getDefaultQuality(list);
        KLog.e("yxs", "获取下载清晰度：" + aliyunDownloadMediaInfo.getQuality());
        // When prepare reports again for a vid that getDownloadingMedias already lists, the else
        // branch starts that media instead of adding it again.
        if (!isHave(aliyunDownloadMediaInfo.getVid())) {
            // For a "片头" title, the original title is passed to prepare and a titles record is
            // stored with state "999".
            if (aliyunDownloadMediaInfo.getTitle().length() > 2 && (aliyunDownloadMediaInfo.getTitle().substring(0, 2)).equals("片头")) {
                mDownLoadManager.addDownloadMedia(aliyunDownloadMediaInfo);
                // After adding, fresh credentials are fetched and prepare is requested again for
                // the same vid and title, which comes back here through onPrepared.
                callDownloadPrepare(aliyunDownloadMediaInfo.getVid(),aliyunDownloadMediaInfo.getTitle());
                DownLoadOneTKUtils.getInstance(mActivity).addTitlesData("", "999", aliyunDownloadMediaInfo.getSavePath(), aliyunDownloadMediaInfo.getVid());
            } else {
                mDownLoadManager.addDownloadMedia(aliyunDownloadMediaInfo);
                callDownloadPrepare(aliyunDownloadMediaInfo.getVid(),aliyunDownloadMediaInfo.getTitle());
                String mSize = aliyunDownloadMediaInfo.getSizeStr();
                KLog.e("yxs", "裁剪过路径：" + mSize);
                // getSizeStr loses its last two characters before parsing, so "12.34MB" becomes
                // 12.34, which is passed to YxsUtils.m2 with 1 and stored as text; a size string
                // without a numeric prefix makes parseDouble throw.
                DownLoadTwoTKUtils.getInstance(mActivity).updateVideoSize(aliyunDownloadMediaInfo.getVid(), "" + YxsUtils.m2(Double.parseDouble(mSize.substring(0, mSize.length() - 2)), 1));
                DownLoadTwoTKUtils.getInstance(mActivity).updateVideoPath(aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSavePath());
                // The course record is built from the values last saved under the
                // play_details_class_title, _cover and _id preferences.
                DownLoadOneTKUtils.getInstance(mActivity).addOneData(YxsSpUtils.INSTANCE.getString("play_details_class_title", ""), YxsSpUtils.INSTANCE.getString("play_details_class_cover", ""), YxsSpUtils.INSTANCE.getString("play_details_class_id", ""));
            }
        } else {
            mDownLoadManager.startDownloadMedia(aliyunDownloadMediaInfo);
        }
    }


    @Override
    public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        KLog.e("yxs", "开始下载：" + aliyunDownloadMediaInfo.getSavePath());
        // Titles longer than two characters that start with "片头" get no toast, no provider entry
        // and no state change; a title of exactly "片头" fails the length test and takes the else
        // branch.
        if (aliyunDownloadMediaInfo.getTitle().length() > 2 && (aliyunDownloadMediaInfo.getTitle().substring(0, 2)).equals("片头")) {

        } else {
            RxToast.info(aliyunDownloadMediaInfo.getTitle() + "开始下载");
            downloadDataProvider.addDownloadMediaInfo(aliyunDownloadMediaInfo);
            // State codes written per callback: 0 on start, 1 on completion, 2 on wait, 3 on stop.
            DownLoadTwoTKUtils.getInstance(mActivity).updateDownLoadState(aliyunDownloadMediaInfo.getVid(), 0);
        }
    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
        KLog.e("yxs", "下载进度：" + i);
    }

    @Override
    public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        if (aliyunDownloadMediaInfo.getTitle().length() > 2 && (aliyunDownloadMediaInfo.getTitle().substring(0, 2)).equals("片头")) {
        } else {
            DownLoadTwoTKUtils.getInstance(mActivity).updateDownLoadState(aliyunDownloadMediaInfo.getVid(), 3);
        }
        KLog.e("yxs", "停止下载");
    }


    @Override
    public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        KLog.e("yxs", "下载完成：" + getClass().getName() + "----" + aliyunDownloadMediaInfo.getTitle() + "--" + aliyunDownloadMediaInfo.getVid());
        if (aliyunDownloadMediaInfo.getTitle().length() > 2 && (aliyunDownloadMediaInfo.getTitle().substring(0, 2)).equals("片头")) {
            DownLoadOneTKUtils.getInstance(mActivity).updateTitlesState(aliyunDownloadMediaInfo.getVid(), "998");
        } else {
            // If the video row no longer exists, the finished file is deleted, but only when the
            // "sd_write" preference is true; otherwise the row is set to state 1.
            if (!DownLoadTwoTKUtils.getInstance(mActivity).queryVideoExists(aliyunDownloadMediaInfo.getVid())) {
                if (YxsSpUtils.INSTANCE.getBoolean("sd_write", false)) {
                    RxFileTool.deleteFile(aliyunDownloadMediaInfo.getSavePath());
                }
            } else {
                DownLoadTwoTKUtils.getInstance(mActivity).updateDownLoadState(aliyunDownloadMediaInfo.getVid(), 1);
            }
        }
    }

    @Override
    public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String s, String s1) {
        KLog.e("yxs", "下载错误：" + aliyunDownloadMediaInfo.getVid() + "---地址：" + aliyunDownloadMediaInfo.getSavePath() + "---" + i + "---" + s + "---" + s1);
        // Code 107, or a network state of -1, counts as lost connectivity: the records are kept,
        // and the netWorkDisconnected hook decides what happens next.
        if (i == 107 || YxsUtils.getNetState(mActivity) == -1) {
            RxToast.error(UIUtils.getString(R.string.NetState_Toast_NoNet));
            netWorkDisconnected(aliyunDownloadMediaInfo);
        } else {
            // Unlike the other callbacks, this one also treats a null title as a titles entry.
            if (aliyunDownloadMediaInfo.getTitle() == null || (aliyunDownloadMediaInfo.getTitle().length() > 2 && (aliyunDownloadMediaInfo.getTitle().substring(0, 2)).equals("片头"))) {
                DownLoadOneTKUtils.getInstance(mActivity).deleteTitles(aliyunDownloadMediaInfo.getVid());
            } else {
                RxToast.error(s);
                DownLoadTwoTKUtils.getInstance(mActivity).deleteData(aliyunDownloadMediaInfo.getVid());
            }
            // Any other error removes the media from the provider and the manager; a
            // NullPointerException from these calls is caught so the callback returns normally.
            try {
                downloadDataProvider.deleteDownloadMediaInfo(aliyunDownloadMediaInfo);
                mDownLoadManager.stopDownloadMedia(aliyunDownloadMediaInfo);
                mDownLoadManager.removeDownloadMedia(aliyunDownloadMediaInfo);
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        DownLoadTwoTKUtils.getInstance(mActivity).updateDownLoadState(aliyunDownloadMediaInfo.getVid(), 2);
        KLog.e("yxs", "等待下载");
    }

    @Override
    protected void onDestroy() {
        // The five database helpers are closed and the listener is removed before super.onDestroy,
        // so the manager stops calling back into a finished activity.
        closeDatabase();
        if (null != mDownLoadManager) {
            mDownLoadManager.removeDownloadInfoListener(this);
        }
        if (mPasteDialog != null) mPasteDialog.dismiss();
        super.onDestroy();

    }

    protected void closeDatabase() {
        DownLoadOneTKUtils.getInstance(mActivity).Close();
        DownLoadTwoTKUtils.getInstance(mActivity).Close();
        SearchRecordTKUtils.getInstance(mActivity).Close();
        PlayProgressTKUtils.getInstance(mActivity).Close();
        RecommendPersonTKUtils.getInstance(mActivity).Close();
    }

    protected void callDownloadPrepare(String vid, String title) {
        // Credentials arrive in a callback, so prepareDownloadMedia runs later, not before this
        // method returns; the manager then reports through onPrepared.
        STSRefreshTKUtils.INSTANCE.getSTSData(new Function1<STSTKBean, Unit>() {
            @Override
            public Unit invoke(STSTKBean stsBean) {
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setAcId(stsBean.getData().getAccessKeyId());
                aliyunVidSts.setAkSceret(stsBean.getData().getAccessKeySecret());
                aliyunVidSts.setSecurityToken(stsBean.getData().getSecurityToken());
                aliyunVidSts.setTitle(title);
                mDownLoadManager.prepareDownloadMedia(aliyunVidSts);
                return null;
            }
        });
    }

    /**
     * Scans the manager's current downloads in order and returns true on the first matching vid.
     */
    private boolean isHave(String vid) {
        for (AliyunDownloadMediaInfo info : mDownLoadManager.getDownloadingMedias()) {
            if (info.getVid().equals(vid)) {
                return true;
            }
        }
        return false;
    }


    private AliyunDownloadMediaInfo getDefaultQuality(List<AliyunDownloadMediaInfo> infos) {
        AliyunDownloadMediaInfo mDefaultQuality = null;
        // The preference holds "label,code" (default "流畅,FD"), and only the part after the comma
        // is compared with getQuality.
        String my_default_quality = YxsSpUtils.INSTANCE.getString("my_default_download_quality", "流畅,FD");
        String[] mDefault_quality = my_default_quality.split(",");
        if (mDefault_quality.length > 1) {
            // With the default, a variant whose quality is "FD" is chosen, and the last one wins
            // if several match. With no match, or no comma in the preference, the first variant is
            // returned, so the list must not be empty.
            for (AliyunDownloadMediaInfo info : infos) {
                if (info.getQuality().equals(mDefault_quality[1])) {
                    mDefaultQuality = info;
                }
            }
        } else {
            return infos.get(0);
        }

        return mDefaultQuality == null ? infos.get(0) : mDefaultQuality;
    }


    /**
     * Empty hook that onError calls when the network is considered down; subclasses override it.
     */
    protected void netWorkDisconnected(AliyunDownloadMediaInfo info) {

    }


    // Looks on the clipboard for a Base64 share command wrapped in "￥...￥" and offers to open the shared class.
    protected void detectionPassword() {
        // Skipped on the login, register and splash screens.
        if (!this.getClass().getName().equals(LoginTKActivity.class.getName())
                && !this.getClass().getName().equals(RegisterTKActivity.class.getName())
                && !this.getClass().getName().equals(SplashTKActivity.class.getName())) {
            String text = CopyUtils.INSTANCE.pasteString(mActivity);
            if (!text.isEmpty()) {
                int firstIndex = text.indexOf("￥");
                int lastIndex = text.lastIndexOf("￥");

                // At least one character must lie between the first and last "￥"; for example,
                // "x￥abc￥y" yields "abc".
                if (firstIndex != -1 && lastIndex != -1 && lastIndex > firstIndex + 1) {
                    String inputString = text.substring(firstIndex + 1, lastIndex);

                    byte[] decodeBytes = Base64.decode(inputString);
                    // Only a successful decode continues; the decoded text is then read as keyed
                    // fields through YxsUtils.getMessage.
                    if (decodeBytes != null) {
                        String decodeString = new String(decodeBytes);
                        KLog.e("yxs", "解码成功：" + decodeString);

                        if (YxsUtils.getMessage(decodeString, "share").equals("ZJ")) {
                            // A class_id of "-1" is ignored. Otherwise the dialog opens and the
                            // clipboard is overwritten with an empty string, so the same command
                            // is not offered again on the next resume.
                            if (!YxsUtils.getMessage(decodeString, "class_id").equals("-1")) {
                                showCommandDialog(YxsUtils.getMessage(decodeString, "class_id"));
                                CopyUtils.INSTANCE.copyString(mActivity, null, "");
                            }
                        }
                    }
                }
            }
        }
    }

    private void showCommandDialog(String classId) {
        mPasteDialog = new PasteCommandTKDialog(mActivity, classId);
        mPasteDialog.show();
    }


}
