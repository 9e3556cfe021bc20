/*
 * Installs a process-wide uncaught-exception handler. init stores the context, saves the previous
 * default handler and puts the lazily built singleton in its place, so crashes are caught only
 * after init runs. On a crash it shows an error toast from a new looper thread, waits two seconds,
 * finishes all activities through BaseUtils and exits. The saved handler runs only when
 * handleException returns false, which happens for a null throwable.
 */
package com.dorvidex.taoke.utils

import android.content.Context
import android.os.Looper
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import java.util.concurrent.TimeoutException
import kotlin.LazyThreadSafetyMode

class CrashCollectTKHandler : Thread.UncaughtExceptionHandler {

    var mDefaultHandler:Thread.UncaughtExceptionHandler?=null
    var mContext: Context?=null

    companion object {

        val instance: CrashCollectTKHandler by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { CrashCollectTKHandler() }
    }

    /**
     * 初始化
     */
    fun init(pContext: Context) {
        mContext = pContext
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()//获取系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)//将当前实例设为系统默认的异常处理器
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // Finalizer watchdog timeouts are ignored
        if (!(t != null && "FinalizerWatchdogDaemon" == t.name && (e != null && e is TimeoutException))) {
            if (!handleException(e) && mDefaultHandler != null) {
                mDefaultHandler!!.uncaughtException(t, e)
            } else {
                try {
                    // This 2000 ms pause gives the toast thread time to show before the process
                    // exits.
                    Thread.sleep(2000)
                } catch (e1: InterruptedException) {
                    e1.printStackTrace()
                }

                e?.printStackTrace()
                BaseUtils.getInstance().finishAllActivity()
                System.exit(0)
                System.gc()
            }
        }
    }

    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        Thread {
            // A toast needs a Looper on its thread; loop() keeps this thread alive so the toast
            // can be processed.
            Looper.prepare()
            RxToast.error(UIUtils.getString(R.string.app_error))
            Looper.loop()
        }.start()
        return true
    }
}
