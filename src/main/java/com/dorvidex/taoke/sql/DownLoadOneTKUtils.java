/*
 * Stores per-user rows in the SQLite table ali_down_level_one (title, cover, classID, user), and
 * reads, updates and deletes them through one shared instance. The helper, the database and the
 * instance are static, so every caller of getInstance works on the same connection. Each method
 * fetches the database afresh before running SQL, and every read goes through rawQuery, which
 * first closes the previously opened cursor. Most user-scoped calls take the user from the
 * "user_phone" preference. Rows whose cover is "998" or "999" get their own handling: queryTitles
 * and queryAdvertising look for "998", queryAllOneData leaves both out, and judgeData and
 * deleteTitles clear them.
 */
package com.dorvidex.taoke.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.dorvidex.taoke.Bean.DownLoadOneTKBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级下载数据表操作工具类
 */
public class DownLoadOneTKUtils {
    private static Sqlite dbhelper;
    private static SQLiteDatabase database;
    private static DownLoadOneTKUtils utils;
    /**
     * Only one cursor is held at a time. It stays open after a method returns and is closed by the
     * next rawQuery call or by Close.
     */
    private Cursor cursor;
    private static final String ali_one = "create table if not exists ali_down_level_one (" +
            "_id integer primary key autoincrement," +
            "title text," +
            "cover text," +
            "classID text," +
            "user text)";

    /**
     * The helper and the instance are checked separately. After Close nulls the helper, the next
     * call builds a new helper but returns the same instance; the context is used only when a
     * helper is built.
     */
    public static DownLoadOneTKUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new DownLoadOneTKUtils();
        }
        return utils;
    }

    /**
     * 插入一级数据
     *
     * @return 插入行的id，已存在时返回999
     */
    public long addOneData(String title, String cover, String subjectID) {
        database = dbhelper.getWritableDatabase();
        // Duplicates are detected by classID for the current user. An existing classID returns
        // 999 instead of a row id.
        cursor = rawQuery("select * from ali_down_level_one where classID=? and user=?",
                new String[]{subjectID, YxsSpUtils.INSTANCE.getString("user_phone","")});
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("cover", cover);
            values.put("classID", subjectID);
            values.put("user", YxsSpUtils.INSTANCE.getString("user_phone",""));
            return database.insert("ali_down_level_one", null, values);
        } else {
            return 999;
        }
    }

    /**
     * 插入片头数据
     */
    public void addTitlesData(String title, String cover, String subjectID,String user) {
        database = dbhelper.getWritableDatabase();
        // Insertion happens only when the user has no row at all, so any existing row for that
        // user blocks it, whatever its cover; for example, user "a" with one ordinary row gets
        // nothing inserted.
        cursor = rawQuery("select * from ali_down_level_one where user=?",
                new String[]{user});
        // moveToFirst here also positions the cursor; the check below calls it again on the same
        // cursor and gets the same answer.
        KLog.e("yxs", "片头数据库状态：" + cursor.moveToFirst() + "---" + title);
        if (!cursor.moveToFirst()) {
            KLog.e("yxs", "是否插入片头数据");
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("cover", cover);
            values.put("classID", subjectID);
            values.put("user", user);
            database.insert("ali_down_level_one", null, values);
        }
    }

    /**
     * 查询缓存表是否有数据
     *
     * @return true 存在 false 不存在
     */
    public boolean queryExists(String user) {
        database = dbhelper.getWritableDatabase();
        cursor = rawQuery("select * from ali_down_level_one where user=?  ",
                new String[]{user});
        // True when at least one row matches; the cursor stays open until the next query.
        return cursor.moveToFirst();
    }

    public boolean queryExists(String user,String url){
        database = dbhelper.getWritableDatabase();
        // The url argument is matched against the title column for the given user.
        cursor = rawQuery("select * from ali_down_level_one where user=? and title=?",new String[]{user,url});
        return cursor.moveToFirst();
    }

    /**
     * 获取归属当前用户的所有一级数据
     */
    public List<DownLoadOneTKBean> queryAllOneData() {
        List<DownLoadOneTKBean> list = new ArrayList<>();
        database = dbhelper.getReadableDatabase();
        // The cover filter keeps rows whose cover is "999" or "998" out of the list. The user
        // comes from the preference, so an empty preference matches rows stored with an empty
        // user.
        cursor = rawQuery("select * from ali_down_level_one where user=? and cover not in(?,?)",
                new String[]{YxsSpUtils.INSTANCE.getString("user_phone",""),"999","998"});
        // A fresh cursor sits before its first row, so moveToNext reads every matching row; an
        // empty result gives an empty list.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            list.add(new DownLoadOneTKBean(id, title, cover, classID));
        }
        return list;
    }

    /**
     * 打印所有一级数据 不进行用户筛选
     */
    public List<DownLoadOneTKBean> queryAllOneData(String user) {
        List<DownLoadOneTKBean> list = new ArrayList<>();
        database = dbhelper.getReadableDatabase();
        // Reads the whole table regardless of user and logs each row together with its user
        // column.
        cursor = rawQuery("select * from ali_down_level_one ",
                new String[]{});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            KLog.e("yxs", "一级列表所有数据：" + id + "----" + title + "----" + cover + "---" + classID + "----" +
                    cursor.getString(cursor.getColumnIndex("user")));
        }
        return list;
    }

    /**
     * 获取片头数据
     *
     * @return 片头数据
     */
    public DownLoadOneTKBean queryTitles(String url) {
        database = dbhelper.getReadableDatabase();
        // Returns only the first row whose title equals url and whose cover is "998", or null when
        // none matches.
        cursor = rawQuery("select * from ali_down_level_one where title=? and cover=?",
                new String[]{url,"998"});
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            return new DownLoadOneTKBean(id, title, cover, classID);
        }
        return null;
    }


    /**
     * 获取广告数据
     */
    public DownLoadOneTKBean queryAdvertising(String user){
        database = dbhelper.getReadableDatabase();
        // Same lookup as queryTitles, but keyed on the user column instead of the title.
        cursor = rawQuery("select * from ali_down_level_one where user=? and cover=?",
                new String[]{user,"998"});
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String cover = cursor.getString(cursor.getColumnIndex("cover"));
            String classID = cursor.getString(cursor.getColumnIndex("classID"));
            return new DownLoadOneTKBean(id, title, cover, classID);
        }
        return null;
    }

    /**
     * 更新片头状态（cover），按user匹配
     */
    public void updateTitlesState(String title, String subjectID) {
        database = dbhelper.getWritableDatabase();
        KLog.e("yxs", "更新片头下载状态：" +title + "---" + subjectID);
        // The first argument is compared with the user column and the second is written to cover,
        // so updateTitlesState(u, "999") sets cover to "999" on every row of user u.
        database.execSQL("update ali_down_level_one set cover = ? where user = ?",
                new String[]{subjectID,title});
    }

    /**
     * 更新片头title，按user匹配
     */
    public void updateTitlesSubjectID(String title, String subjectID) {
        database = dbhelper.getWritableDatabase();
        KLog.e("yxs", "更新片头下载状态：" +title + "---" + subjectID);
        // Matches rows the same way as updateTitlesState, but the second argument becomes the
        // title of every row for that user.
        database.execSQL("update ali_down_level_one set title = ? where user = ?",
                new String[]{subjectID,title});
    }


    /**
     * 删除当前用户的指定数据
     */
    public void deleteData(String classID) {
        database = dbhelper.getWritableDatabase();
        // Scoped to the preference user, so the same classID stored under another user is left
        // untouched.
        database.delete("ali_down_level_one", "classID=? AND user=?", new String[]{classID,
                YxsSpUtils.INSTANCE.getString("user_phone","")});
    }

    /**
     * 删除片头数据
     */
    public void deleteTitles(String user) {
        database = dbhelper.getWritableDatabase();
        // Removes only this user's rows whose cover is "998" or "999"; the user's other rows stay.
        database.execSQL("delete from ali_down_level_one where user = ? and cover in(?,?)",
                new String[]{user,"998","999"});
    }

    /**
     * 检测 删除数据库异常
     */
    public void judgeData() {
        // Nothing is checked unless the "sd_write" preference is true.
        if (YxsSpUtils.INSTANCE.getBoolean("sd_write",false)) {
            database = dbhelper.getReadableDatabase();
            // The in-clause ensures cover is "999" or "998", so the equals calls below never see
            // null.
            cursor = rawQuery("select * from ali_down_level_one where cover in(?,?)",
                    new String[]{"999","998"});
            while (cursor.moveToNext()) {
                String classID = cursor.getString(cursor.getColumnIndex("classID"));
                String user = cursor.getString(cursor.getColumnIndex("user"));
                String cover = cursor.getString(cursor.getColumnIndex("cover"));
                // For "999" the classID is used as a file path: that file and the same path with
                // ".tmp" appended are deleted, then every "998"/"999" row of that user is removed.
                if(cover.equals("999")){
                    if (RxFileTool.fileExists(classID)) {
                        RxFileTool.deleteFile(classID);
                    }
                    if (RxFileTool.fileExists(classID + ".tmp")) {
                        RxFileTool.deleteFile(classID + ".tmp");
                    }
                    // deleteTitles uses execSQL rather than rawQuery, so the cursor being iterated
                    // is not closed mid-loop.
                    deleteTitles(user);
                }else{
                    if (cover.equals("998")) {
                        // A "998" row triggers deletion only when no file exists at its classID
                        // path.
                        if (!RxFileTool.fileExists(classID)) {
                            deleteTitles(user);
                        }
                    }
                }

            }
        }
    }

    /**
     * Runs on the database field, so callers must set database first, as every method here does.
     */
    private Cursor rawQuery(String sql, String[] args) {
        if (cursor != null) {
            cursor.close();
        }
        return database.rawQuery(sql, args);
    }

    /**
     * Closes the cursor, the database and the helper in that order and nulls each one; getInstance
     * must be called again to rebuild the helper before any further query.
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
