// Stand-in for RxTools 1.x (not served here): file checks and deletion.
package com.vondear.rxtools;

import java.io.File;

public class RxFileTool {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** True if the file is gone afterwards; a folder is not deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return !file.exists() || file.isFile() && file.delete();
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    public static boolean delAllFile(String dirPath) {
        if (dirPath == null) return false;
        File[] children = new File(dirPath).listFiles();
        if (children == null) return false;
        boolean ok = true;
        for (File child : children) ok &= delete(child);
        return ok;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        return file.delete();
    }
}
