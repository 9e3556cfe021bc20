/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory too. getTotalCacheSize adds the recursive sizes of the directories
 * and formats the sum in 1024-based units. clearAllCache deletes each directory's contents but
 * keeps the directories themselves.
 */
package com.dorvidex.taoke.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 应用缓存（内部与外部 cache 目录）的大小统计与清理
 */
object CleanDataTKUtils {

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // externalCacheDir can be null, so it is added only when present.
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    /**
     * For example 1536 bytes gives "1.50KB" and 0 gives "0K".
     */
    fun getTotalCacheSize(context: Context): String {
        return getFormatSize(cacheDirs(context).sumOf { getFolderSize(it) }.toDouble())
    }

    fun clearAllCache(context: Context) {
        // Deletes the children one by one, so the cache directories themselves remain.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun getFolderSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        // listFiles returns null for a directory it cannot list, and that directory counts as
        // zero.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        // For example, 3145728 bytes gives 3072 KB, then a megaByte value of 3.0, so the result is
        // "3.00MB". Each unit is rounded half-up to two places.
        if (megaByte < 1) return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
