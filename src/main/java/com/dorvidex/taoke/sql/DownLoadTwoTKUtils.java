/*
 * Stores and queries per-video download records in the SQLite table ali_down_level_two. Each row
 * is keyed by videoID, grouped by classID and stamped with the phone number held under the
 * "user_phone" preference. A singleton from getInstance shares a static helper and a lazily opened
 * writable database. Every query goes through rawQuery, which closes the single shared cursor
 * before opening the next, so each result must be read before another query runs. Most lookups
 * filter by the current user, but some match every user's rows. judgeData prunes rows whose
 * downloads and files are gone, and Close releases everything.
 */
package com.dorvidex.taoke.sql;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.dorvidex.taoke.Bean.DownLoadTwoTKBean;
import com.dorvidex.taoke.utils.FunctionTKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级下载列表（单个列表中的数据（一般是一个classID下的数据））
 */
public class DownLoadTwoTKUtils {

    /**
     * Single shared instance; getInstance creates it once and never replaces it, even after Close.
     */
    private static DownLoadTwoTKUtils utils;
    /**
     * Writable database opened on first use by getDataBase and kept open across calls until Close
     * sets it back to null.
     */
    private static SQLiteDatabase database;
    /**
     * Helper created by getInstance; while it is null getDataBase throws, so getInstance must run
     * before any query and again after Close.
     */
    private static Sqlite dbhelper;
    /**
     * The one open result set for this instance; each new rawQuery closes the previous one, so a
     * cursor from an earlier query is unusable once another query runs.
     */
    private Cursor cursor;

    /**
     * Creates the helper only when absent, so the Context passed on the first call, or on the
     * first call after Close, is the one the helper receives; later contexts are not used.
     */
    public static DownLoadTwoTKUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new DownLoadTwoTKUtils();
        }
        return utils;
    }

    /**
     * 往表内添加一条数据，已存在时返回999
     */
    public long addTwoData(String kjID, String title, String cover, String classID, String videoId, String size, long progress, int isDown, String savePath, String ad, String logo, int position) {
        // Uniqueness is checked by videoID alone across all users, so a video already stored for
        // another user also yields 999 and no row. On insert the isDown argument goes to the type
        // column and the savePath argument to belongTo, while isDown starts at 0 and savePath
        // starts empty until updateVideoPath fills it. Otherwise the result is the row id from
        // insert, or -1 if the insert fails.
        KLog.e("yxs", "新增数据：" + title + "--" + cover + "--" + classID + "--" + videoId + "--" + size + "--" + progress);
        database = getDataBase();
        cursor = rawQuery("select * from ali_down_level_two where videoID=?", new String[]{videoId});
        //没有查询到数据
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("kjID", kjID);
            values.put("title", title);
            values.put("cover", cover);
            values.put("classID", classID);
            values.put("videoID", videoId);
            values.put("size", size);
            values.put("progress", progress);
            values.put("isDown", 0);
            values.put("savePath", "");
            values.put("type", isDown);
            values.put("belongTo", savePath);
            values.put("ad", ad);
            values.put("logo", logo);
            values.put("position", position);
            // The stored user is the current "user_phone" preference, or an empty string when none
            // is saved; user-filtered queries later compare against this value.
            values.put("user", YxsSpUtils.INSTANCE.getString("user_phone", ""));

            return database.insert("ali_down_level_two", null, values);
        } else {
            //数据库已存在
            return 999;
        }
    }

    /**
     * 查询，判断数据库内这条数据存不存在
     */
    public boolean queryVideoExists(String videoId) {
        database = getDataBase();
        // Returns true for a row of any user, since the query does not filter on user.
        cursor = rawQuery("select * from ali_down_level_two where videoID=?", new String[]{videoId});
        if (cursor.moveToFirst()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新，把下载视频的大小更新进数据里
     */
    public void updateVideoSize(String videoId, String size) {
        database = getDataBase();
        // Changes every row with this videoID, whatever its user.
        database.execSQL("update ali_down_level_two set size = ? where videoID=?", new String[]{size, videoId});
    }

    /**
     * 更新，把下载视频的存储本地地址更新进数据中
     */
    public void updateVideoPath(String videoId, String path) {
        database = getDataBase();
        // Like updateVideoSize this touches all users' rows for the id; updateVideoProgress can
        // later find the row by this path.
        database.execSQL("update ali_down_level_two set savePath = ? where videoID=?", new String[]{path, videoId});
    }

    /**
     * 更新，改变数据库内的视频进度
     *
     * @param videoId       这里也可以传保存地址
     */
    public void updateVideoProgress(String videoId, long currentSecond) {
        database = getDataBase();
        // The one value is bound to both savePath and videoID, so a caller may pass either a local
        // file path or an id; the update runs only when some row matches.
        cursor = rawQuery("select * from ali_down_level_two where savePath=? or videoID=?", new String[]{videoId, videoId});
        if (cursor.moveToFirst()) {
            KLog.e("yxs", "数据库修改视频播放进度：" + videoId + "----" + currentSecond);
            // currentSecond is bound as text through string concatenation, so 125 becomes "125";
            // every row matching either column is updated.
            database.execSQL("update ali_down_level_two set progress = ? where savePath=? or videoID=?", new String[]{currentSecond + "", videoId, videoId});
        }
    }

    /**
     * Returns the stored progress of the current user's row, or 0 when there is none, so 0 is also
     * what a row saved with progress 0 gives; querySeeProgress ignores the user and returns -1
     * when nothing matches.
     */
    public long queryVideoProgress(String videoId) {
        database = getDataBase();
        cursor = rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{videoId, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        if (cursor.moveToFirst()) {
            return cursor.getLong(cursor.getColumnIndex("progress"));
        }
        return 0;
    }

    /**
     * 根据videoID查询这条数据所属的用户
     */
    public String queryUser(String videoId) {
        database = getDataBase();
        // Takes the first row with this videoID from any user; returns an empty string when none
        // matches.
        cursor = rawQuery("select * from ali_down_level_two where videoID = ? ", new String[]{videoId});
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("user"));
        }
        return "";
    }

    /**
     * 根据条件，查询当前用户下isDown等于state的数据，然后返回一个ArrayList
     */
    public List<DownLoadTwoTKBean> queryStateData(String classID, int state) {
        List<DownLoadTwoTKBean> list = new ArrayList<>();
        database = getDataBase();
        // SQL limits rows to this classID and user in position order, and the isDown test is then
        // done in Java. Example: rows at positions 1, 2, 3 with isDown 0, 2, 0 and state 0 give
        // beans for positions 1 and 3, in that order; no match gives an empty list.
        cursor = rawQuery("select * from ali_down_level_two where classID = ? and user=? order by position", new String[]{classID, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            if (isDown == state) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                String classId = cursor.getString(cursor.getColumnIndex("classID"));
                String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String size = cursor.getString(cursor.getColumnIndex("size"));
                String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
                String ad = cursor.getString(cursor.getColumnIndex("ad"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String kjId = cursor.getString(cursor.getColumnIndex("kjID"));
                long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                DownLoadTwoTKBean downLoadTwoBean = new DownLoadTwoTKBean(id, title, cover, classId, videoId, size, progress, isDown, savePath, type, belongTo, ad, logo, kjId);
                list.add(downLoadTwoBean);
            }
        }
        return list;
    }

    /**
     * 按classID条件查询当前用户的所有数据
     */
    public List<DownLoadTwoTKBean> queryAllData(String KjId) {
        List<DownLoadTwoTKBean> list = new ArrayList<>();
        database = getDataBase();
        // Although the parameter is named KjId it is matched against classID; the user check
        // happens per row in Java rather than in SQL.
        cursor = rawQuery("select * from ali_down_level_two where classID = ? order by position", new String[]{KjId});
        while (cursor.moveToNext()) {
            String user = cursor.getString(cursor.getColumnIndex("user"));
            // Rows whose user differs from the current "user_phone" preference are skipped, so the
            // list holds only this user's rows of the class.
            if (user.equals(YxsSpUtils.INSTANCE.getString("user_phone", ""))) {
                int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                String classId = cursor.getString(cursor.getColumnIndex("classID"));
                String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String size = cursor.getString(cursor.getColumnIndex("size"));
                String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
                String ad = cursor.getString(cursor.getColumnIndex("ad"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String kjId = cursor.getString(cursor.getColumnIndex("kjID"));
                long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                DownLoadTwoTKBean downLoadTwoBean = new DownLoadTwoTKBean(id, title, cover, classId, videoId, size, progress, isDown, savePath, type, belongTo, ad, logo, kjId);
                list.add(downLoadTwoBean);
            }
        }
        return list;
    }

    /**
     * 全查询
     * 不设通过什么条件查询，全部查出来
     */
    public List<DownLoadTwoTKBean> queryAllData() {
        List<DownLoadTwoTKBean> list = new ArrayList<>();
        database = getDataBase();
        // No filter at all: rows of every user and class, ordered by position; the user and
        // position read below only feed the log line.
        cursor = rawQuery("select * from ali_down_level_two order by position", new String[]{});
        while (cursor.moveToNext()) {
            String user = cursor.getString(cursor.getColumnIndex("user"));
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classId = cursor.getString(cursor.getColumnIndex("classID"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String kjId = cursor.getString(cursor.getColumnIndex("kjID"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));

            DownLoadTwoTKBean downLoadTwoBean = new DownLoadTwoTKBean(id, title, cover, classId, videoId, size, progress, isDown, savePath, type, belongTo, ad, logo, kjId);
            KLog.e("yxs", "二级列表所有数据：" + downLoadTwoBean.toString() + "----" + user + "----" + position);
            list.add(downLoadTwoBean);
        }
        return list;
    }

    /**
     * 判断数据是否有效，如果本地删了数据，数据库里还有数据，那么把相应数据删除掉
     */
    public void judgeData(Activity activity) {
        // Does nothing unless the "sd_write" preference is true.
        if (YxsSpUtils.INSTANCE.getBoolean("sd_write", false)) {
            database = getDataBase();
            // Rows with isDown 2 are never checked or removed here; the value is bound as the text
            // "2".
            cursor = rawQuery("select * from ali_down_level_two where isDown <>?", new String[]{"2"});
            // Media the download manager currently holds; a row whose video is among them is kept
            // even if nothing is on disk yet.
            List downloadingMedias = AliyunDownloadManager.getInstance(activity).getDownloadingMedias();
            while (cursor.moveToNext()) {
                int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
                String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
                // Only a null lookup, meaning the video is not among the active downloads, lets
                // the file check go ahead. deleteData works through database.delete rather than
                // rawQuery, so the cursor being walked here is not closed by the deletion.
                if (FunctionTKUtils.INSTANCE.getVidAliDownloadMediaInfo(downloadingMedias, videoId) == null) {
                    // The row is removed only when neither the path nor the same path with ".tmp"
                    // appended exists; for savePath "/d/v.mp4" both "/d/v.mp4" and "/d/v.mp4.tmp"
                    // must be missing.
                    if (!RxFileTool.fileExists(savePath) && !RxFileTool.fileExists(savePath + ".tmp")) {
                        //如果在本地都找不到那就删除数据库的数据
                        deleteData(videoId);
                    }
                }
            }
        }
    }

    /**
     * 查询某个classID下当前用户所有的videoID
     */
    public List<String> queryAllVideoID(String classID) {
        List<String> list = new ArrayList<>();
        database = getDataBase();
        // Ids come back in position order, limited to the current user's rows in this class; an
        // empty list when none match.
        cursor = rawQuery("select * from ali_down_level_two where classID = ? and user = ? order by position", new String[]{classID, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        while (cursor.moveToNext()) {
            String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
            list.add(videoId);
        }
        return list;
    }

    /**
     * 根据videoID更新这条数据的下载状态
     */
    public void updateDownLoadState(String videoId, int state) {
        database = getDataBase();
        ContentValues values = new ContentValues();
        values.put("isDown", state);
        // Only the current user's row changes; a row for this id stored under another user is left
        // as is, and nothing is added when no row matches.
        database.update("ali_down_level_two", values, "videoID=? and user = ?", new String[]{videoId, YxsSpUtils.INSTANCE.getString("user_phone", "")});
    }

    /**
     * 根据videoId查询这条数据是属于哪个分类下的
     */
    public String queryClassID(String videoId) {
        database = getDataBase();
        // Returns "-1" when the current user has no row for this videoID.
        cursor = rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{videoId, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("classID"));
        }
        return "-1";
    }

    /**
     * 根据视频ID查询视频的状态信息
     * -1：数据库里没查询到这条数据，有数据就返回isDown
     */
    public int queryVideoState(String videoId) {
        database = getDataBase();
        // A missing row gives -1, otherwise the stored isDown value, which is 0 right after
        // addTwoData until updateDownLoadState changes it.
        cursor = rawQuery("select * from ali_down_level_two where videoID=? and user=?", new String[]{videoId, YxsSpUtils.INSTANCE.getString("user_phone", "")});
        if (cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex("isDown"));
        }
        return -1;
    }

    /**
     * 查询观看进度，没有数据返回-1
     */
    public long querySeeProgress(String videoId) {
        database = getDataBase();
        // Unlike queryVideoProgress, no user filter is applied and a missing row gives -1 rather
        // than 0.
        cursor = rawQuery("select * from ali_down_level_two where videoID=?", new String[]{videoId});
        if (cursor.moveToFirst()) {
            return cursor.getLong(cursor.getColumnIndex("progress"));
        }
        return -1;
    }

    /**
     * 查询标题，根据VideoID
     */
    public String queryVideoTitle(String videoId) {
        database = getDataBase();
        // First row of any user; null when none matches.
        cursor = rawQuery("select * from ali_down_level_two where videoID=?", new String[]{videoId});
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("title"));
        }
        return null;
    }

    /**
     * 查询一个classID下的所有视频数量
     */
    public int queryClassIDSize(String KjId) {
        database = getDataBase();
        // Rows are counted by stepping through the cursor, across all users in this class; an
        // unknown classID gives 0.
        cursor = rawQuery("select * from ali_down_level_two where classID=?", new String[]{KjId});
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        return count;
    }

    /**
     * 查询一个classID下isDown为0的视频数量
     */
    public int queryDownloadClassIDSize(String KjId) {
        database = getDataBase();
        // Counts across all users; isDown 0 is the value addTwoData writes, so rows never passed
        // to updateDownLoadState are counted here.
        cursor = rawQuery("select * from ali_down_level_two where classID=?", new String[]{KjId});
        int count = 0;
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            if (isDown == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 查询一个classID下isDown为2的视频数量
     */
    public int queryWaitClassIDSize(String KjId) {
        database = getDataBase();
        // Same walk as queryDownloadClassIDSize but counting isDown 2, the state judgeData leaves
        // out of its file check.
        cursor = rawQuery("select * from ali_down_level_two where classID=?", new String[]{KjId});
        int count = 0;
        while (cursor.moveToNext()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            if (isDown == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * 根据belongTo查询第一条对应的数据，没有返回null
     */
    public DownLoadTwoTKBean queryAudioSavePath(String videoId) {
        database = getDataBase();
        // Despite the method name, the argument is matched against belongTo, which addTwoData
        // fills from its savePath argument. The loop returns on its first pass, so it acts as an
        // if: the first matching row of any user, or null.
        cursor = rawQuery("select * from ali_down_level_two where belongTo = ?", new String[]{videoId});
        while (cursor.moveToFirst()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classId = cursor.getString(cursor.getColumnIndex("classID"));
            String videoID = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            String kjId = cursor.getString(cursor.getColumnIndex("kjID"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            DownLoadTwoTKBean downLoadTwoBean = new DownLoadTwoTKBean(id, title, cover, classId, videoID, size, progress, isDown, savePath, type, belongTo, ad, logo, kjId);
            return downLoadTwoBean;
        }
        return null;
    }

    /**
     * 根据视频id查询这条数据所有信息
     */
    public DownLoadTwoTKBean queryData(String videoID) {
        database = getDataBase();
        // Matches any user; the loop body returns at once, giving the first row for this videoID
        // or null.
        cursor = rawQuery("select * from ali_down_level_two where videoID = ?", new String[]{videoID});
        while (cursor.moveToFirst()) {
            int isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classId = cursor.getString(cursor.getColumnIndex("classID"));
            String kjId = cursor.getString(cursor.getColumnIndex("kjID"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoID"));
            String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
            String size = cursor.getString(cursor.getColumnIndex("size"));
            String belongTo = cursor.getString(cursor.getColumnIndex("belongTo"));
            String ad = cursor.getString(cursor.getColumnIndex("ad"));
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            long progress = cursor.getLong(cursor.getColumnIndex("progress"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            DownLoadTwoTKBean downLoadTwoBean = new DownLoadTwoTKBean(id, title, cover, classId, videoId, size, progress, isDown, savePath, type, belongTo, ad, logo, kjId);
            return downLoadTwoBean;
        }
        return null;
    }

    /**
     * 根据videoID删除
     */
    public int deleteData(String videoID) {
        int delete;
        database = getDataBase();
        // Removes rows of every user with this videoID and returns how many were deleted, 0 when
        // none.
        delete = database.delete("ali_down_level_two", "videoID=?", new String[]{videoID});
        return delete;
    }

    /**
     * 根据classID删除信息
     */
    public int deleteAllClassIDData(String classID) {
        database = getDataBase();
        // Removes every row of the class for all users and returns the deleted count.
        return database.delete("ali_down_level_two", "classID=?", new String[]{classID});
    }

    /**
     * Reopens the writable database after Close only if the helper exists again; otherwise throws
     * with the message below, as happens when Close ran and getInstance was not called afterwards.
     */
    private SQLiteDatabase getDataBase() {
        if (database == null) {
            if (dbhelper != null) {
                database = dbhelper.getWritableDatabase();
            } else {
                throw new NullPointerException("出现了异常情况，Sqlite变成空了！");
            }
        }
        return database;
    }

    /**
     * Expects database to be set already; each public method assigns it through getDataBase first.
     * Closing the prior cursor keeps at most one open at a time.
     */
    private Cursor rawQuery(String sql, String[] args) {
        if (cursor != null) {
            cursor.close();
        }
        return database.rawQuery(sql, args);
    }

    /**
     * Releases cursor, database and helper in that order and nulls each, so the next getInstance
     * builds a new helper; the singleton itself survives.
     */
    public void Close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        if (database != null) {
            database.close();
            database = null;
        }

        if (dbhelper != null) {
            dbhelper.close();
            dbhelper = null;
        }
    }
}
