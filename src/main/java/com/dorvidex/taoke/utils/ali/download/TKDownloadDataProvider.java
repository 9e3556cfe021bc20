/*
 * A process-wide list of download entries, created lazily by getSingleton. addDownloadMediaInfo
 * skips null entries and entries whose vid is already listed. The delete methods remove entries by
 * the list's equals check, and deleteAllDownloadInfo first stops and removes each one in
 * AliyunDownloadManager. getAllDownloadMediaInfo returns the live list itself, so callers see
 * later changes and can alter it.
 */
package com.dorvidex.taoke.utils.ali.download;

import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次运行中已开始下载的媒体信息（按 vid 去重），删除时同时停止并移出下载器
 */
public class TKDownloadDataProvider {
    private static TKDownloadDataProvider instance;
    private final Context mContext;
    private final List<AliyunDownloadMediaInfo> mInfos = new ArrayList<>();
    private String saveDir;

    private TKDownloadDataProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The method is synchronized, so two first callers cannot create two instances. The context
     * from the first call is the one kept.
     */
    public static synchronized TKDownloadDataProvider getSingleton(Context context) {
        if (instance == null) {
            instance = new TKDownloadDataProvider(context);
        }
        return instance;
    }

    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        if (info == null) return;
        for (AliyunDownloadMediaInfo item : mInfos) {
            // An existing entry with a null vid never matches, so it never blocks a new entry.
            if (item.getVid() != null && item.getVid().equals(info.getVid())) return;
        }
        mInfos.add(info);
    }

    public void deleteDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        mInfos.remove(info);
    }

    public void deleteAllDownloadInfo(ArrayList<AlivcTKDownloadMediaInfo> list) {
        AliyunDownloadManager manager = AliyunDownloadManager.getInstance(mContext);
        for (AlivcTKDownloadMediaInfo item : list) {
            AliyunDownloadMediaInfo info = item.getAliyunDownloadMediaInfo();
            manager.stopDownloadMedia(info);
            manager.removeDownloadMedia(info);
            mInfos.remove(info);
        }
    }

    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        return mInfos;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }
}
