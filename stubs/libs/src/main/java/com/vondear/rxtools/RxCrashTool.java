// Stand-in for RxTools 1.x (not served here): writes each uncaught exception to a file in the
// given folder, then hands it to the previous handler.
package com.vondear.rxtools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class RxCrashTool {
    public static void init(final String crashDirPath) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            File dir = new File(crashDirPath);
            dir.mkdirs();
            File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
            try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
                e.printStackTrace(pw);
            } catch (IOException ignored) {
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
