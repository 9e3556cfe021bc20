/*
 * Tracks process-wide Android state: the application Context, a Handler, and a stack of open
 * activities that callers push and remove. Every field is static, so all objects returned by
 * getInstance share one stack. init must run before getContext will succeed. The activity helpers
 * find entries by fully qualified class name, finish them, and can empty the stack or end the
 * process.
 */
package com.example.baseutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.socks.library.KLog;

import java.util.Stack;

public class BaseUtils {

    public static Context mContext;
    /**
     * The top of the stack is the most recently added activity, which getCurrentActivity returns.
     */
    public static Stack<Activity> mActivityList=new Stack<>();
    // SharedPreferences 文件名（YxsSpUtils）
    public static String getAppName="baseutils_sp";
    private static BaseUtils mBaseUtils;
    private static Handler mHandler;

    public static void init(Context context){
        // Only the application context is stored, so this static field does not keep any single
        // activity alive.
        mContext=context.getApplicationContext();
        // new Handler() binds to the calling thread's Looper, so init needs a thread that has one.
        mHandler=new Handler();
    }
    public static BaseUtils getInstance(){
        // Check, lock, then check again, so that two threads racing here create only one instance.
        if(mBaseUtils==null){
            synchronized (BaseUtils.class){
                if(mBaseUtils==null){
                   mBaseUtils=new BaseUtils ();
                }
            }
        }
        return mBaseUtils;
    }

    public static Context getContext(){
        if(mContext==null){
            throw new NullPointerException("请先调用init()方法！");
        }
        return mContext;
    }
    public static Handler getHandler(){
        if(mHandler==null){
            mHandler=new Handler();
        }
        return mHandler;
    }
    public void addActivity(Activity act){
        mActivityList.add(act);
    }
    public void removeActivity(Activity act) {
        if(act!=null) {
            mActivityList.remove(act);
            act.finish();
        }
    }

    public static Activity getCurrentActivity(){
        if(mActivityList.size()==0){
            return null;
        }
        return mActivityList.lastElement();
    }
    public  int getActivityListSize(){
        if(mActivityList!=null){
            return mActivityList.size();
        }
        return 0;
    }
    /**
     * 根据命名匹配退出Activity
     */
    public void UseNamefinishAct(String name) {
        Activity act = null;
            // The search runs from the bottom of the stack and stops at the first match; a null
            // name never matches, because equals(null) is false.
            for (Activity activity : mActivityList) {
                try {
                    if (activity.getClass().getName().equals(name)) {
                        act = activity;
                        break;
                    }
                } catch (NullPointerException e) {

                }
            }
            if (act != null) {
                mActivityList.remove(act);
                // An activity that is already destroyed is only dropped from the stack, not
                // finished again.
                if (!act.isDestroyed()) {
                    act.finish();
                }
            }

    }

    /**
     * 根据命名匹配获得Act
     */
    public static Activity UseNameGetAct(String name) {
        Activity act = null;
            for (Activity activity : mActivityList) {
                try {
                    if (activity.getClass().getName().equals(name)) {
                        act = activity;
                        break;
                    }
                } catch (NullPointerException e) {

                }
            }

        return act;
    }
    public void finishAllActivity() {
        // Walks from the top down; with size 3 the indices are 2, 1, then 0.
        for (int i = 1; i <= mActivityList.size(); i++) {
            try {
                KLog.e("yxs","退出Act名字：" + mActivityList.get(mActivityList.size()-i).getClass().getName());
                mActivityList.get(mActivityList.size()-i).finish();
            } catch (NullPointerException e) {
            }
        }
        mActivityList.clear();

        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void finishActivity() {
        AppCompatActivity act=null;
        for (Activity activity : mActivityList) {
            try {
                KLog.e("yxs","类名：" + activity.getClass().getName());
                // The last activity whose class matches the hard-coded name is kept, and every
                // other activity is finished.
                if(activity.getClass().getName().equals("com.dorvidex.taoke.ui.act.MainTKActivity")){
                    act= (AppCompatActivity) activity;
                }else {
                    activity.finish();
                }
            } catch (NullPointerException e) {

            }
        }
        mActivityList.clear();
        // The stack ends with exactly one entry, which is null if nothing matched.
        mActivityList.add(act);
    }

}
