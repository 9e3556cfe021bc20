/*
 * Opens the local database file and creates its five tables; the public constants hold the table
 * names. SQLiteOpenHelper calls onCreate only when the file doesn't exist yet. It calls onUpgrade
 * when VERSION is higher than the version stored in an existing file.
 */
package com.example.baseutils.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.socks.library.KLog;

/**
 * 创建数据库表 并对数据库进行升级
 */
public class Sqlite extends SQLiteOpenHelper {

    //版本号
    private static final int VERSION = 1;
    private static final String DB_NAME = "dorvidex.db";

    //搜索记录
    public static final String SearchRecord = "search_record";

    //播放进度
    public static final String PlayProgress = "play_progress";

    //阿里下载 一级列表
    public static final String ALiOneTable = "ali_down_level_one";

    //阿里 二级列表
    public static final String ALiTwoTable = "ali_down_level_two";

    //推荐人
    public static final String RecommendPerson = "recommend_person";

    //搜索记录表
    private static final String search_record = "create table if not exists " + SearchRecord + " (_id integer primary key autoincrement," +
            "subject text,record text)";

    //播放进度表
    private static final String play_progress = "create table if not exists " + PlayProgress + " (_id integer primary key autoincrement," +
            "vid text,progress long,allSize long,test text)";

    //阿里一级下载列表
    private static final String ali_one = "create table if not exists " + ALiOneTable + " (_id integer primary key autoincrement," +
            "title text,cover text,classID text,user text)";

    //阿里二级下载列表
    private static final String ali_two = "create table if not exists " + ALiTwoTable + " (_id integer primary key autoincrement," +
            "title text,cover text,classID text,videoID text,size long,progress long," +
            "isDown integer,savePath text,user text,type integer,belongTo text,kjID text," +
            "ad VARCHAR,logo VARCHAR,position integer default 0)";


    //推荐人
    private static final String recommend_person = "create table if not exists " + RecommendPerson + "(_id integer primary key autoincrement, " +
            "recommend_id text, class_id text ,  is_new integer, time text, type text,user text)";


    public Sqlite(Context mActivity) {
        // A null factory means the default cursor is used. The file is opened lazily, on the first
        // getReadableDatabase or getWritableDatabase call.
        super(mActivity, DB_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each statement uses "if not exists", so a table that is already present is skipped
        // rather than causing a failure.
        db.execSQL(ali_one);

        db.execSQL(ali_two);

        db.execSQL(search_record);

        db.execSQL(play_progress);

        db.execSQL(recommend_person);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a log line runs here, so raising VERSION leaves existing tables unchanged. Edited
        // create strings take effect only when onCreate runs on a new file.
        KLog.e("yxs", "触发了数据库升级：" + newVersion + "----" + (db == null));


    }


    // 返回 true 表示该列不存在
    private static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which getColumnIndex searches; -1 means the column is absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // result stays false when the query throws, for example on a missing table, so that case
        // also returns true.
        return !result;
    }

}
