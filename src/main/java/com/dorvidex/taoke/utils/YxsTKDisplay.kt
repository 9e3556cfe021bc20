/*
 * Each public method starts one screen of the app and passes every request to the private
 * startActivity. startActivity stores any Bundle under beanName and uses a shared-element
 * transition when a view and a transition name are given on API levels above Lollipop. It uses
 * startActivityForResult whenever requestCode is not -1, and it can finish the caller afterwards.
 * Many methods first call isNeedLogin, which reads the persisted "is_login" flag and opens the
 * login screen itself when the flag is false, so those methods only need to act on a true result.
 * The object keeps no mutable state of its own; the only shared state is that stored login flag.
 */
package com.dorvidex.taoke.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.example.baseutils.act.ActivityScanerCode
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.LiveTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.act.GuideTKActivity
import com.dorvidex.taoke.ui.act.MainTKActivity
import com.dorvidex.taoke.ui.act.home.ClassToClassTKActivity
import com.dorvidex.taoke.ui.act.home.FaceTeachAppointmentTKActivity
import com.dorvidex.taoke.ui.act.home.LearningTKActivity
import com.dorvidex.taoke.ui.act.home.PlayRecordTKActivity
import com.dorvidex.taoke.ui.act.home.SeeTeacherTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFaceTeachTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherDetailsTKActivity
import com.dorvidex.taoke.ui.act.home.SubjectFamousTeacherTKActivity
import com.dorvidex.taoke.ui.act.home.TabClassificationSortTKActivity
import com.dorvidex.taoke.ui.act.live.LiveAppointmentTKActivity
import com.dorvidex.taoke.ui.act.live.LivePlayTKActivity
import com.dorvidex.taoke.ui.act.live.LiveRecordTKActivity
import com.dorvidex.taoke.ui.act.my.AboutMeTKActivity
import com.dorvidex.taoke.ui.act.my.AccountSettingActivity
import com.dorvidex.taoke.ui.act.my.AddAddressTKActivity
import com.dorvidex.taoke.ui.act.my.AllPlayRecordTKActivity
import com.dorvidex.taoke.ui.act.my.AlreadyBoughtCourseDetailsTKActivity
import com.dorvidex.taoke.ui.act.my.AlreadyBoughtCourseTKActivity
import com.dorvidex.taoke.ui.act.my.AskQuestionTKActivity
import com.dorvidex.taoke.ui.act.my.ChatTKActivity
import com.dorvidex.taoke.ui.act.my.ClockInTKActivity
import com.dorvidex.taoke.ui.act.my.DefaultQualityTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadAddressTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadLevelOneTKActivity
import com.dorvidex.taoke.ui.act.my.DownLoadLevelTwoTKActivity
import com.dorvidex.taoke.ui.act.my.ErrorQuestionTKActivity
import com.dorvidex.taoke.ui.act.my.HelperCenterTKActivity
import com.dorvidex.taoke.ui.act.my.LoginComputerTKActivity
import com.dorvidex.taoke.ui.act.my.MessageTKActivity
import com.dorvidex.taoke.ui.act.my.MyAddressTKActivity
import com.dorvidex.taoke.ui.act.my.MyCollectionTKActivity
import com.dorvidex.taoke.ui.act.my.MyFaceTeachTKActivity
import com.dorvidex.taoke.ui.act.my.MyHeardTeacherTKActivity
import com.dorvidex.taoke.ui.act.my.MyHeardTeacherWithGroupChatTKActivity
import com.dorvidex.taoke.ui.act.my.MyShiftTKActivity
import com.dorvidex.taoke.ui.act.my.QuestionBankCollectionTKActivity
import com.dorvidex.taoke.ui.act.my.RealNameAuthTKActivity
import com.dorvidex.taoke.ui.act.my.SettingTKActivity
import com.dorvidex.taoke.ui.act.my.SignInTKActivity
import com.dorvidex.taoke.ui.act.my.StudentPayCostDetailsTKActivity
import com.dorvidex.taoke.ui.act.my.StudentPayCostTKActivity
import com.dorvidex.taoke.ui.act.my.UpdatePwdTKActivity
import com.dorvidex.taoke.ui.act.my.UserSignatureTKActivity
import com.dorvidex.taoke.ui.act.my.order.MyOrderTKActivity
import com.dorvidex.taoke.ui.act.my.order.OrderDetailsTKActivity
import com.dorvidex.taoke.ui.act.pay.OrderConfirmNoPromoTKActivity
import com.dorvidex.taoke.ui.act.pay.OrderConfirmTKActivity
import com.dorvidex.taoke.ui.act.pay.PaySuccessTKActivity
import com.dorvidex.taoke.ui.act.question.ErrorCorrectionTKActivity
import com.dorvidex.taoke.ui.act.question.ProblemResolutionTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionAnswerTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionRecordTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionStartTKActivity
import com.dorvidex.taoke.ui.act.question.QuestionStudyTKActivity
import com.dorvidex.taoke.ui.act.question.ScoreReportTKActivity
import com.dorvidex.taoke.ui.act.question.TodayRankTKActivity
import com.dorvidex.taoke.ui.act.search.FaceTeachSearchTKActivity
import com.dorvidex.taoke.ui.act.search.LiveSearchTKActivity
import com.dorvidex.taoke.ui.act.search.QuestionSearchTKActivity
import com.dorvidex.taoke.ui.act.search.RecommendSearchTKActivity
import com.dorvidex.taoke.ui.act.search.SubjectSearchTKActivity
import com.dorvidex.taoke.ui.act.search.result.FaceTeachSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.LiveSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.QuestionSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.RecommendSearchResultTKActivity
import com.dorvidex.taoke.ui.act.search.result.SubjectSearchResultTKActivity
import com.dorvidex.taoke.ui.act.share.SharePosterTKActivity
import com.dorvidex.taoke.ui.act.user.ForgetPassTKActivity
import com.dorvidex.taoke.ui.act.user.LoginTKActivity
import com.dorvidex.taoke.ui.act.user.RegisterTKActivity
import com.dorvidex.taoke.ui.act.web.HtmlTKActivity
import com.dorvidex.taoke.ui.module.videoquestion.VideoQuestionTKActivity
import com.dorvidex.taoke.ui.module.videoquestion.VideoStartQuestionTKActivity

object YxsTKDisplay {

    /**
     * Every launch stores its Bundle as a single nested extra under this key, so target screens
     * must read it with getBundleExtra using the same key rather than reading the individual keys
     * from the Intent.
     */
    const val beanName = "bean_name"

    /**
     * Always finishes the caller after launching (after its transition on API levels above
     * Lollipop), so pressing back from the guide screen does not return to the caller.
     */
    fun toGuideActivity(activity: Activity) {
        startActivity(activity, GuideTKActivity::class.java, isNeedFinish = true)
    }

    /**
     * Passing isNeedFinish true closes the caller once the main screen is launched; a null bundle
     * means no beanName extra is put on the Intent.
     */
    fun toMainActivity(activity: Activity, isNeedFinish: Boolean, bundle: Bundle? = null) {
        startActivity(activity, MainTKActivity::class.java, isNeedFinish = isNeedFinish, bundle = bundle)
    }

    /**
     * The arguments are positional and follow startActivity's parameter order: view, transition
     * name, requestCode, isNeedFinish, bundle. The shared-element animation runs only when view is
     * non-null, because the transition name taken from main_bottom_img is never empty here. A
     * requestCode of -1 means a plain start with no result.
     */
    fun toPlayActivity(activity: Activity, view: View? = null,  requestCode: Int = -1,bundle: Bundle? = null, isNeedFinish: Boolean = false) {
        val transitionRes = UIUtils.getString(R.string.main_bottom_img)
        startActivity(activity, ALiPlayTKActivity::class.java, view, transitionRes,  requestCode, isNeedFinish,bundle)
    }

    /**
     * 非直播 面授进入方式
     */
    fun toFaceOther(activity: Activity,ms_end:String,requestCode: Int = -1,bundle: Bundle? = Bundle()) {
        //当前时间已过结束时间(秒*1000)则播放，否则进入面授预约
        if (System.currentTimeMillis()>ms_end.toLong()*1000){
            // ms_end is in seconds and is scaled to milliseconds before the comparison: for
            // example, "90" becomes 90000 ms, and any current time above that plays the content.
            // toLong throws NumberFormatException when ms_end is not a whole number, including an
            // empty string. The default bundle is a fresh empty Bundle, so the target still
            // receives a beanName extra.
            toPlayActivity(activity,null,requestCode,bundle,false)
        }else{
            // Reached when the current time is at or before the end time; equality counts as not
            // yet ended.
            toFaceAppointment(activity,requestCode,bundle)//面授预约页面
        }
    }
    /**
     * 面授预约页面
     */
    private fun toFaceAppointment(activity: Activity, requestCode: Int = -1,bundle: Bundle? = null) {
        // Private, and called only from toFaceOther; it performs no login check.
        startActivity(activity, FaceTeachAppointmentTKActivity::class.java, requestCode = requestCode, isNeedFinish = false,bundle = bundle)
    }

    /**
     * 下载视频离线
     */
    fun toDownLoadLevelOneActivity(activity: Activity, bundle: Bundle? = null) {
        // isNeedLogin returns false only after it has already opened the login screen, so the
        // empty branch is intentional. Being logged out simply means no download screen opens. The
        // same guard pattern repeats in the methods below.
        if (!isNeedLogin(activity)) {
            //未登录
        } else {
            //已登录
            startActivity(activity, DownLoadLevelOneTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }

    }

    /**
     * 下载视频离线
     */
    fun toDownLoadLevelTwoActivity(activity: Activity, bundle: Bundle? = null) {
        // Unlike the first download level, this level has no login check, so it opens even when
        // the login flag is false.
        startActivity(activity, DownLoadLevelTwoTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 查看学情
     */
    fun toLearningActivity(activity: Activity, bundle: Bundle? = null) {
        // Plain launch with no login check and no result; the caller stays open.
        startActivity(activity, LearningTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }


    /**
     * 随堂看&教师
     */
    fun toSeeTeacherActivity(activity: Activity, bundle: Bundle? = null) {
        // Same shape as toLearningActivity: the optional bundle is forwarded and the caller is
        // kept.
        startActivity(activity, SeeTeacherTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }


    /**
     * 登录页面  requestCode 用于我的里面判断是不是退出
     */
    fun toLoginActivity(activity: Activity, isNeedFinish: Boolean, bundle: Bundle? = null, requestCode: Int = -1) {
        // The default requestCode of -1 gives a plain start. isNeedLogin passes 2, so guarded
        // methods open login for a result with code 2, which the caller can check in
        // onActivityResult.
        startActivity(activity, LoginTKActivity::class.java, requestCode = requestCode, isNeedFinish = isNeedFinish, bundle = bundle)
    }

    /**
     * 注册页面
     */
    fun toRegisterActivity(activity: Activity, isNeedFinish: Boolean, bundle: Bundle? = null, requestCode: Int = 2) {
        // The default requestCode is 2, not -1, so registration is started for a result unless the
        // caller explicitly passes -1.
        startActivity(activity, RegisterTKActivity::class.java, requestCode = requestCode, isNeedFinish = isNeedFinish, bundle = bundle)
    }

    /**
     * 忘记密码
     */
    fun toForgetPassActivity(activity: Activity, isNeedFinish: Boolean, bundle: Bundle? = null) {
        // No requestCode parameter is available here, so this screen can never return a result to
        // the caller.
        startActivity(activity, ForgetPassTKActivity::class.java, isNeedFinish = isNeedFinish, bundle = bundle)
    }


    /**
     * 直播详情，直播中
     */
    fun toLiveDetailsActivity(activity: Activity, state: Int, zt: String, requestCode: Int = -1, bundle: Bundle? = null, classID: String) {
        // When the user is logged out, none of the state branches run; the login screen opened by
        // isNeedLogin is the only effect.
        if (!isNeedLogin(activity)) {

        } else {
            // state is matched against the LiveTKBean.ListBean constants. This when is a statement
            // without an else branch, so any other value silently does nothing.
            when (state) {
                // The caller's bundle carries the appointment flag (is_yy) under "state".
                LiveTKBean.ListBean.appointment -> {
                    // 直播预约
                    toLiveAppointmentActivity(activity, requestCode, bundle)
                }
                // toLivePlayActivity repeats the login check, which reads the stored flag a second
                // time before launching.
                LiveTKBean.ListBean.inLive -> // 直播中
                    toLivePlayActivity(activity, bundle)
                // zt equal to "0" only shows an error toast and navigates nowhere. Any other
                // string, including an empty one, opens playback.
                LiveTKBean.ListBean.playBack -> // 直播回看
                    if (zt == "0") {
                        RxToast.error(UIUtils.getString(R.string.Live_Not_Open))
                    } else {
                        // These puts modify the caller's own Bundle object. When bundle is null,
                        // the safe calls skip both puts and playback opens with no extras at all.
                        bundle?.putString("type", "zbk")
                        bundle?.putString("classID", classID)
                        // Uses requestCode -1 and no view, so this is a plain start without a
                        // transition and the caller is kept.
                        toPlayActivity(activity, null, -1, bundle, false)
                    }
            }
        }
    }


    /**
     * 直播中
     */
    fun toLivePlayActivity(activity: Activity, bundle: Bundle? = null) {
        // Guarded launch; the caller is never finished.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, LivePlayTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }

    }

    /**
     * 直播预约
     */
    fun toLiveAppointmentActivity(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        // This method has no login check of its own; toLiveDetailsActivity performs one before
        // routing here.
        startActivity(activity, LiveAppointmentTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)

    }

    /**
     * 题库：高效刷题：今日排行榜
     */
    fun toTodayRankActivity(activity: Activity) {
        // Guarded plain launch with no bundle and no result.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, TodayRankTKActivity::class.java)
        }

    }


    /**
     * 题库：高效刷题：开始答题
     */
    fun toQuestionStart(activity: Activity, bundle: Bundle? = null) {
        // Guarded; the bundle is forwarded unchanged under beanName.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, QuestionStartTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }

    }


    /**
     * 题库：高效刷题：未作答题目以及错题
     */
    fun toQuestionParsing(activity: Activity, bundle: Bundle? = null) {
        // Opens QuestionBankCollectionTKActivity after the login check.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, QuestionBankCollectionTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }

    }


    /**
     * 题库：高效刷题：答题
     */
    fun toQuestionAnswer(activity: Activity, bundle: Bundle? = null, isNeedFinish: Boolean = false) {
        // isNeedFinish lets the caller close itself, for example to move from one answering screen
        // to the next without stacking them.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, QuestionAnswerTKActivity::class.java, isNeedFinish = isNeedFinish, bundle = bundle)
        }

    }

    /**
     * 题库：专项训练：答题
     */
    fun toQuestionStudy(activity: Activity, bundle: Bundle? = null, isNeedFinish: Boolean = false) {
        // Same guard-and-finish options as toQuestionAnswer, but targets QuestionStudyTKActivity.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, QuestionStudyTKActivity::class.java, isNeedFinish = isNeedFinish, bundle = bundle)
        }

    }

    /**
     * 老师介绍
     */
    fun toFamousTeacher(activity: Activity, bundle: Bundle? = null) {
        // No login check; the bundle is passed through as is.
        startActivity(activity, SubjectFamousTeacherTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 课程介绍
     */
    fun toFaceCourse(activity: Activity, bundle: Bundle? = null) {
        // No login check; the caller is kept open.
        startActivity(activity, SubjectFaceTeachTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 老师详情
     */
    fun toFamousTeacherDetails(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        // A requestCode other than -1 lets the caller receive a result from the detail screen.
        startActivity(activity, SubjectFamousTeacherDetailsTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 设置
     */
    fun toSetting(activity: Activity) {
        // Plain start with no extras and no login check.
        startActivity(activity, SettingTKActivity::class.java)
    }

    /**
     * 下载地址
     */
    fun toSetDownloadAddress(activity: Activity) {
        // Guarded; a logged-out user lands on the login screen instead.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, DownLoadAddressTKActivity::class.java)
        }

    }

    /**
     * 已购课程
     */
    fun toAlreadyBoughtCourse(activity: Activity) {
        // Guarded plain launch.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, AlreadyBoughtCourseTKActivity::class.java)
        }

    }

    /**
     * 已购课程详情
     */
    fun toAlreadyBoughtCourseDetails(activity: Activity, bundle: Bundle? = null) {
        // No login check here, although the list screen that leads to it is guarded.
        startActivity(activity, AlreadyBoughtCourseDetailsTKActivity::class.java, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 修改密码
     */
    fun toUpdatePwd(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; when logged out, the password screen is never opened.
            startActivity(activity, UpdatePwdTKActivity::class.java)
        }

    }

    /**
     * 账号设置
     */
    fun toAccountSetting(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, AccountSettingActivity::class.java)
        }
    }

    /**
     * 播放记录
     */
    fun toPlayRecord(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch with no extras.
            startActivity(activity, PlayRecordTKActivity::class.java)
        }

    }

    /**
     * 我的老师带视频群聊
     */
    fun toMyHeardTeacherGroupChat(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the empty branch relies on isNeedLogin having already opened login.
            startActivity(activity, MyHeardTeacherWithGroupChatTKActivity::class.java)
        }


    }

    /**
     * 我的老师
     */
    fun toMyHeardTeacher(activity: Activity, requestCode: Int = -1) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; a requestCode other than -1 makes this a start-for-result.
            startActivity(activity, MyHeardTeacherTKActivity::class.java, requestCode = requestCode)
        }

    }


    /**
     * 聊天
     */
    fun toChat(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the requestCode and bundle are both forwarded.
            startActivity(activity, ChatTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
        }

    }

    /**
     * 我的订单
     */
    fun toMyOrder(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MyOrderTKActivity::class.java)
        }

    }

    /**
     * 我的面授
     */
    fun toMyFaceTeach(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MyFaceTeachTKActivity::class.java)
        }

    }
    /**
     * 课堂：推荐搜索
     */
    fun toTabRecommendSearch(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        // Every search and search-result method uses the same search_box string as its transition
        // name. The animated path therefore applies only when a view is passed, and the target
        // layout must declare that same transitionName for the element to animate.
        val transitionRes = UIUtils.getString(R.string.search_box)
        startActivity(activity, RecommendSearchTKActivity::class.java, view, transitionRes, bundle = bundle)
    }
    /**
     * 课堂：推荐搜索：结果
     */
    fun toRecommendSearchResult(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Same transition name as the search screen, so the search box can animate into the result
        // screen.
        startActivity(activity, RecommendSearchResultTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 课堂：同步搜索
     */
    fun toSubjectSearch(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Same search_box transition; requestCode keeps its default of -1, so no result is
        // returned.
        startActivity(activity, SubjectSearchTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 课堂：同步搜索：结果
     */
    fun toSubjectSearchResult(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Shared-element launch when a view is given; otherwise a plain start.
        startActivity(activity, SubjectSearchResultTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 直播：搜索
     */
    fun toLiveSearch(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Same pattern as the other search launchers, with no login check.
        startActivity(activity, LiveSearchTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 直播：搜索:结果
     */
    fun toLiveSearchResult(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Uses the search_box transition name, like every search method.
        startActivity(activity, LiveSearchResultTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 面授：搜索
     */
    fun toFaceTeachSearch(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // No login check; a null view falls back to a plain start.
        startActivity(activity, FaceTeachSearchTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 面授：搜索：结果
     */
    fun toFaceTeachSearchResult(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Same transition name as the face-teach search screen.
        startActivity(activity, FaceTeachSearchResultTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 面授：分类
     */
    fun toTabClassificationSort(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        // No transition; the requestCode lets the caller receive the chosen classification back.
        startActivity(activity, TabClassificationSortTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
    }
    /**
     * 题库：专项训练：搜索
     */
    fun toQuestionBankSearch(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // Same search_box transition as the course search screens.
        startActivity(activity, QuestionSearchTKActivity::class.java, view, transitionRes, bundle = bundle)
    }
    /**
     * 题库：专项训练：搜索：结果
     */
    fun toQuestionSearchResult(activity: Activity, view: View? = null, bundle: Bundle? = null) {
        val transitionRes = UIUtils.getString(R.string.search_box)
        // A null view gives a plain start with the bundle still attached.
        startActivity(activity, QuestionSearchResultTKActivity::class.java, view, transitionRes, bundle = bundle)
    }

    /**
     * 打卡
     */
    fun toClockIn(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, ClockInTKActivity::class.java)
        }

    }

    /**
     * 收藏
     */
    fun toCollection(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MyCollectionTKActivity::class.java)
        }

    }


    /**
     * 确认订单
     */
    fun toConfirmOrder(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; started for a result when requestCode is not -1, so the caller can react to
            // the order outcome.
            startActivity(activity, OrderConfirmTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
        }

    }
    /**
     * 确认订单--兑换码兑换
     */
    fun toConfirmNoPromoOrder(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Identical flow to toConfirmOrder, but targets OrderConfirmNoPromoTKActivity.
            startActivity(activity, OrderConfirmNoPromoTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
        }

    }

    /**
     * 支付成功
     */
    fun toPaymentSuccess(activity: Activity, requestCode: Int = -1, bundle: Bundle? = null, isNeedFinish: Boolean = false) {
        // No login check; isNeedFinish lets the caller close itself once the success screen is
        // shown.
        startActivity(activity, PaySuccessTKActivity::class.java, requestCode = requestCode, isNeedFinish = isNeedFinish, bundle = bundle)
    }

    /**
     * 学员缴费
     */
    fun toStudentPayCost(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, StudentPayCostTKActivity::class.java)
        }

    }

    /**
     * 学员缴费详情
     */
    fun toStudentPayCostDetails(activity: Activity, requestCode: Int = -1, bundle: Bundle? = Bundle()) {
        // The default bundle is a new empty Bundle, so a beanName extra is always present unless
        // the caller passes null explicitly.
        startActivity(activity, StudentPayCostDetailsTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
    }


    fun toSureLoginComputer(activity: Activity, bundle: Bundle? = Bundle()) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the default empty Bundle means the extra is always attached.
            startActivity(activity, LoginComputerTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }
    }

    /**
     * 扫描二维码
     */
    fun toScanQrCode(activity: Activity, requestCode: Int) {
        if (!isNeedLogin(activity)) {

        } else {
            // requestCode has no default. Passing -1 turns this into a plain start, and the scan
            // result is then not delivered back.
            startActivity(activity, ActivityScanerCode::class.java, requestCode = requestCode)
        }

    }

    /**
     * 我的排班
     */
    fun toMyShift(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MyShiftTKActivity::class.java)
        }

    }

    /**
     * 我的地址
     */
    fun toMyAddress(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MyAddressTKActivity::class.java)
        }

    }
    /**
     * 添加地址
     */
    fun toAddAddress(activity: Activity, bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the bundle is forwarded to the add-address screen.
            startActivity(activity, AddAddressTKActivity::class.java, isNeedFinish = false, bundle = bundle)
        }

    }
    /**
     * 关于我
     */
    fun toAboutMe(activity: Activity) {
        // Plain start with no login check.
        startActivity(activity, AboutMeTKActivity::class.java)
    }

    /**
     * 帮助中心
     */
    fun toHelpCenter(activity: Activity) {
        // Plain start with no login check.
        startActivity(activity, HelperCenterTKActivity::class.java)
    }
    /**
     * 提问
     */
    fun toAskQuestion(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, AskQuestionTKActivity::class.java)
        }
    }

    /**
     * 网页
     */
    fun toHtml(activity: Activity, requestCode: Int = -1,title:String, url: String) {
        // Builds its own Bundle, so callers cannot attach extra keys. The target reads "url" and
        // "title" from the nested beanName bundle.
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", title)
        startActivity(activity, HtmlTKActivity::class.java, requestCode = requestCode, isNeedFinish = false, bundle = bundle)
    }

    /**
     * 直播记录
     */
    fun toLiveRecord(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, LiveRecordTKActivity::class.java)
        }

    }
    /**
     * 纠错
     */
    fun toErrorCorrection(activity: Activity,bundle: Bundle? = null) {
        // No login check; the bundle is forwarded and the caller kept.
        startActivity(activity, ErrorCorrectionTKActivity::class.java,isNeedFinish = false,bundle = bundle)
    }
    /**
     * 分数与报告
     */
    fun toScoreReport(activity: Activity,bundle: Bundle? = null,isNeedFinish: Boolean = false) {
        // isNeedFinish lets the answering screen close itself when the report opens.
        startActivity(activity, ScoreReportTKActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }
    /**
     * 解疑
     */
    fun toProblemResolution(activity: Activity,bundle: Bundle? = null) {
        // No login check; the bundle is forwarded and the caller kept.
        startActivity(activity, ProblemResolutionTKActivity::class.java,isNeedFinish = false,bundle = bundle)
    }

    /**
     * 面授签到
     */
    fun toFaceSign(activity: Activity,bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the caller is kept open.
            startActivity(activity, SignInTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }

    }

    /**
     * 题库：易错题
     */
    fun toErrorQuestion(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, ErrorQuestionTKActivity::class.java)
        }

    }

    /**
     * 题库：错题记录
     */
    fun toQuestionRecord(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, QuestionRecordTKActivity::class.java)
        }

    }

    /**
     * 消息通知
     */
    fun toMessageNotice(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, MessageTKActivity::class.java)
        }

    }

    /**
     * 全部播放记录
     */
    fun toAllPlayRecord(activity: Activity) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded plain launch.
            startActivity(activity, AllPlayRecordTKActivity::class.java)
        }

    }

    /**
     * Guarded launch that forwards an optional bundle.
     */
    fun toClassToClass(activity: Activity,bundle: Bundle?=null){
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, ClassToClassTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }
    /**
     * 订单详情
     */
    fun toOrderDetails(activity: Activity,bundle: Bundle?) {
        // The bundle parameter has no default, so callers must pass a value or an explicit null.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, OrderDetailsTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }

    /**
     * 默认画质
     */
    fun toDefaultQuality(activity: Activity,bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the bundle is forwarded unchanged.
            startActivity(activity, DefaultQualityTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }

    /**
     * 签名
     */
    fun toUserSignature(activity: Activity,requestCode: Int = 0,bundle: Bundle? = null) {
        // The default requestCode is 0, not -1, so this screen is always started for a result
        // unless -1 is passed.
        if (!isNeedLogin(activity)) {

        } else {
            startActivity(activity, UserSignatureTKActivity::class.java,requestCode = requestCode,isNeedFinish = false,bundle = bundle)
        }
    }

    fun toSharePoster(activity: Activity,bundle: Bundle? = null){
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded launch that forwards the bundle.
            startActivity(activity, SharePosterTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }
    /**
     * 实名认证
     */
    fun toRealNameAuth(activity: Activity,bundle: Bundle? = null) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the caller is kept open.
            startActivity(activity, RealNameAuthTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }

    fun toVideoQuestionStart(activity: Activity,bundle: Bundle?) {
        if (!isNeedLogin(activity)) {

        } else {
            // Guarded; the caller is kept open beneath the new screen.
            startActivity(activity, VideoStartQuestionTKActivity::class.java,isNeedFinish = false,bundle = bundle)
        }
    }

    fun toVideoQuestion(activity: Activity,bundle: Bundle?) {
        if (!isNeedLogin(activity)) {

        } else {
            // Unlike its neighbours, this finishes the caller after launching, so back skips the
            // screen that started it.
            startActivity(activity, VideoQuestionTKActivity::class.java,isNeedFinish = true,bundle = bundle)
        }
    }


    /**
     * 普通跳页面
     */
    private fun startActivity(activity: Activity, clazz: Class<*>, view: View? = null, str: String = "", requestCode: Int = -1, isNeedFinish: Boolean = false, bundle: Bundle? = null) {
        // Explicit Intent aimed at the given class within this app.
        val intent = Intent(activity, clazz)
        if (bundle != null) {
            // The Bundle is nested as one extra instead of being merged into the Intent's own
            // extras.
            intent.putExtra(beanName, bundle)
        }
        //共享元素转场动画
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && view != null && str.isNotEmpty()) {
            // The animated path needs all three conditions. The check is strictly greater than
            // Lollipop, so API 21 itself uses the plain path. For example, a non-null view with
            // the transition name "search_box" on API 23 animates, while the same call with view
            // null does not.
            if (requestCode != -1) {
                // -1 is the sentinel for "no result"; any other value, including 0, requests a
                // result.
                activity.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(activity, view, str).toBundle())
            } else {
                // Same options bundle as the result branch, only without a request code.
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, str).toBundle())
            }
        } else {
            if (requestCode != -1) {
                // Plain path: taken below API 22, when there is no view, or when the transition
                // name is empty.
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        // Finishing happens only after the launch call. A caller finished here will not be around
        // to receive a result from a start-for-result launch.
        if (isNeedFinish) {
            finish(activity)
        }

    }


    /**
     * 关闭页面
     */
    fun finish(activity: Activity) {
        // On API levels above Lollipop, finishAfterTransition reverses any shared-element
        // transition before closing; API 21 and below just finish.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition()
        } else {
            activity.finish()
        }
    }


    /**
     * 判断是否登录
     */
    fun isNeedLogin(activity: Activity, requestCode: Int = 2): Boolean {   //是否已登录，未登录时跳转登录页面
        // The flag is read from YxsSpUtils storage; when it is false, the login screen is opened
        // right away, before the method returns.
        val isLogin = YxsSpUtils.getBoolean("is_login")
        if (!isLogin) {
            // 跳转登录页面
            val bundle = Bundle()
            // Puts "display" under "type" in the bundle handed to the login screen.
            bundle.putString("type", "display")
            // The caller is not finished, so it can receive the login result for requestCode,
            // which defaults to 2.
            toLoginActivity(activity, false, bundle, requestCode)
        }
        // Rereads the stored flag instead of returning isLogin. Because the login screen only
        // starts after this call returns, the second read normally still gives false when the user
        // was logged out.
        return YxsSpUtils.getBoolean("is_login")
    }

}
