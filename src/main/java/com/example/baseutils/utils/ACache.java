/*
 * Persists strings as UTF-8 files in an "ACache" folder under the app cache directory, one file
 * per key. Instances keep only that folder, so every instance from get reads and writes the same
 * files, and setLogout removes all of them.
 */
package com.example.baseutils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录 ACache 下
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * 保存字符串，value 为 null 时删除该 key
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is recreated before each write in case it was removed since get ran. The
        // stream truncates, so put replaces the whole value.
        mCacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有时返回 null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Filled in a loop because one read may return fewer bytes; if the file ends early,
            // only the bytes already read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) break;
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return newFile(key).delete();
    }

    /**
     * 退出登录：清空缓存，上一个用户的数据不再使用
     */
    public void setLogout() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File newFile(String key) {
        // Named by the key's hashCode in decimal: key "a" is stored as file "97".
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
