/*
 * Stores search history for each search screen in the SearchRecord table, keyed by the tag held in
 * the subject column. Records are read in descending _id order and added one at a time. They are
 * removed either all at once for a tag or one at a time by id and tag. Each SearchRecordTKBean
 * built here carries the _id that deleteRecord(int, String) expects back. getInstance must come
 * first, and Close clears the static fields so the next getInstance opens a new helper.
 */
package com.dorvidex.taoke.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.dorvidex.taoke.Bean.SearchRecordTKBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录表操作工具类，subject 列存各搜索页的 TAG
 */
public class SearchRecordTKUtils {
    private static Sqlite dbhelper;
    private static SQLiteDatabase database;
    private static SearchRecordTKUtils utils;
    private Cursor cursor;

    public static SearchRecordTKUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new SearchRecordTKUtils();
        }
        return utils;
    }

    /**
     * 查询某个搜索页的记录，最新的在前
     */
    public List<SearchRecordTKBean> queryRecord(String tag) {
        List<SearchRecordTKBean> list = new ArrayList<>();
        database = dbhelper.getReadableDatabase();
        // Sorting by descending _id returns ids 3, 5 and 9 as 9, 5, 3.
        cursor = database.rawQuery("select _id,record from " + Sqlite.SearchRecord + " where subject=? order by _id desc",
                new String[]{tag});
        while (cursor.moveToNext()) {
            list.add(new SearchRecordTKBean(cursor.getInt(0), tag, cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /**
     * 插入一条记录
     *
     * @return 新记录的id
     */
    public int addRecord(String tag, String text) {
        database = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("subject", tag);
        values.put("record", text);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That long
        // value is cast to int here.
        return (int) database.insert(Sqlite.SearchRecord, null, values);
    }

    /**
     * 清空某个搜索页的记录
     */
    public void deleteRecord(String tag) {
        database = dbhelper.getWritableDatabase();
        database.delete(Sqlite.SearchRecord, "subject=?", new String[]{tag});
    }

    /**
     * 删除一条记录
     */
    public void deleteRecord(int id, String tag) {
        database = dbhelper.getWritableDatabase();
        // Both the id and the tag must match, so an id that belongs to another screen's tag
        // deletes nothing.
        database.delete(Sqlite.SearchRecord, "_id=? and subject=?", new String[]{String.valueOf(id), tag});
    }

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
