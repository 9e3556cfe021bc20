package com.example.baseutils.utils

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.example.baseutils.BaseUtils

/**
 * SharedPreferences 帮助类
 *
 *
 */
object YxsSpUtils {

    private val empty = ""
    private val tag = "-1"
    /**
     * The file is named after BaseUtils.getAppName and opened lazily on first read or write.
     * CacheManager must hold the application by then, or the !! throws.
     */
    private val spDelegate: Lazy<SharedPreferences> = lazy {
        CacheManager.getApplication().application!!.getSharedPreferences(BaseUtils.getAppName,
                MODE_PRIVATE)
    }
    /**
     * One Editor is created once and reused for every write. Each put calls commit, which writes
     * synchronously on the calling thread and reports whether it succeeded.
     */
    private val editDelegate: Lazy<SharedPreferences.Editor> = lazy { sp.edit() }

    private val edit: SharedPreferences.Editor
        get() = editDelegate.value

    /**
     * 保存boolean变量
     *
     * @param name 关键字
     * @param msg  设置值
     * @return true：保存成功；false：保存失败
     */
    fun putBoolean(name: String, msg: Boolean): Boolean = edit.putBoolean(name, msg).commit()


    /**
     * 获取boolean变量
     *
     * @param name 关键字
     * @return 返回配置
     */
    fun getBoolean(name: String, default: Boolean = false): Boolean {
        return sp.getBoolean(name, default)
    }

    /**
     * 保存String变量
     *
     * @param name 关键字
     * @param msg  设置值
     * @return true：保存成功；false：保存失败
     */
    fun putString(name: String, msg: String): Boolean {
        return edit.putString(name, msg).commit()
    }


    /**
     * 获取String变量
     *
     * @param name 关键字
     * @param default  默认值
     * @return 返回配置
     */
    fun getString(name: String, default: String = empty): String {
        // The !! relies on the non-null default being returned for a missing key. Reading a key
        // stored under another type throws ClassCastException.
        return sp.getString(name, default)!!
    }

    /**
     * 保存Int变量
     *
     * @param name 关键字
     * @param msg  设置值
     * @return true：保存成功；false：保存失败
     */
    fun putInt(name: String, msg: Int): Boolean {
        return edit.putInt(name, msg).commit()
    }

    /**
     * 获取Int变量
     *
     * @param name 关键字
     * @param default  默认值
     * @return 返回配置
     */
    fun getInt(name: String, default: Int = tag.toInt()): Int {
        // Missing int and long keys default to -1 (parsed from tag), while getFloat defaults to
        // 0f.
        return sp.getInt(name, default)
    }

    /**
     * 保存Float变量
     *
     * @param name 关键字
     * @param msg  设置值
     * @return true：保存成功；false：保存失败
     */
    fun putFloat(name: String, msg: Float): Boolean {
        return edit.putFloat(name, msg).commit()
    }

    /**
     * 获取Float变量
     *
     * @param name 关键字
     * @param default  默认值
     * @return 返回配置
     */
    fun getFloat(name: String, default: Float = 0f): Float {
        return sp.getFloat(name, default)
    }

    /**
     * 保存Long变量
     *
     * @param name 关键字
     * @param msg  设置值
     * @return true：保存成功；false：保存失败
     */
    fun putLong(name: String, msg: Long): Boolean {
        return edit.putLong(name, msg).commit()
    }

    /**
     * 获取Long变量
     *
     * @param name 关键字
     * @param default  默认值
     * @return 返回配置
     */
    fun getLong(name: String, default: Long = tag.toLong()): Long {
        return sp.getLong(name, default)
    }

    /**
     * 删除变量
     *
     * @param name 关键字
     * @return true：保存成功；false：保存失败
     */
    fun remove(name: String): Boolean {
        return edit.remove(name).commit()
    }

    /**
     * sp delegates to spDelegate, which is initialized earlier in the object. It and
     * editDelegate's lambda are resolved only when first used.
     */
    private val sp by spDelegate

}
