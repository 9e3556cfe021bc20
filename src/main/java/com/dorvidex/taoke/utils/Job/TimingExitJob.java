/*
 * Schedules one exact, one-off job that calls BaseUtils' finishAllActivity after a given number of
 * minutes. The static id records the pending request, with -1 meaning none. scheduleJob cancels
 * any earlier request before booking a new one, so at most one timer is tracked, and the job
 * resets id when it runs.
 */
package com.dorvidex.taoke.utils.Job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.example.baseutils.BaseUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;

/**
 * @Description: 定时退出任务
 */
public class TimingExitJob extends Job {
    /**
     * This must stay a compile-time constant because JobZJCreator uses it as a switch case label.
     */
    static final String TAG = "TimingExitJob";
    static int id = -1;

    @Override
    protected Result onRunJob(Params params) {
        KLog.e("yxs", "定时任务执行了");
        // Resets id to -1 before the activities close, so a later scheduleJob call starts from a
        // clean state.
        cancelTask();
        BaseUtils.getInstance().finishAllActivity();
        return Result.SUCCESS;
    }

    /**
     * 设置定时器
     * @param time 单位 分钟
     */
    public static void scheduleJob(long time){
        RxToast.success("设置成功，将在"+time+"分钟后退出！");
        if (id != -1){
            cancelTask();
        }
        // time is in minutes, e.g. 15 gives 15 * 60 * 1000 = 900000 ms.
        id = new JobRequest.Builder(TAG)
                .setExact(time * 60 * 1000L)
                .build()
                .schedule();
    }

    public static void cancelTask(){
        if (id != -1){
            JobManager.instance().cancel(id);
        }
        id = -1;
    }
}
