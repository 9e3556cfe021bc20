/*
 * Central table of string keys shared by screens and storage code, plus one file-system path. Each
 * key is only a name, so the code that writes an entry and the code that reads it back must use
 * the same constant. LAST_VERSION_DOWNLOAD_ADDRESS is the exception: it is computed once, when the
 * class is first loaded, by appending a fixed directory to the external storage root that
 * Environment returns. Its last segment begins with a dot, which marks a hidden directory on
 * Unix-like file systems.
 */
package com.dorvidex.taoke.utils.Constant;

import android.os.Environment;

/**
 * @description 常量
 */

public class ConstantTKUtils {

    //数据存储
    public static final String SPLASH_TYPE = "splash_type";                //闪屏图片类型

    public static final String SPLASH_URL = "splash_url";                //闪屏图片url值

    public static final String BASE_URL = "base_url";                //获取网络请求base_url

    public static final String FIRST_IN = "first_in";            //存储判断是否是第一次进入

    //最新版本下载地址
    public static final String LAST_VERSION_DOWNLOAD_ADDRESS =
            Environment.getExternalStorageDirectory().getPath()+"/com.dorvidex.xueyuan/.downVideo";

    public static final String CAN_WIFI_DOWNLOAD = "can_wifi_download";      //是否可以WiFi下载

    public static final String QUESTION_CURRENT = "quest_current";      //当前题
    public static final String QUESTION_SIZE = "quest_size";    //题目数量
    public static final String QUESTION_INDEX = "quest_index";      //题目标号
    public static final String QUESTION_OBJECT = "quest_object";    //题目对象

    public static final String USER_MONEY = "user_money";   //提现

    public static final String NOW_VIDEO_PATH = "now_video_path";   //当前视频路径

    public static final String HOR_WORD = "hor_word";   //动态等级管理打赏语

    /**
     * Unlike its neighbours, this constant's name starts in lower case; the key it stands for is
     * still "is_teacher".
     */
    public static final String isTEACHER = "is_teacher";   //用户身份

    public static final String SHARE_ID = "share_id";   //分享人ID

    public static final String CHAT_INFO = "chat_info";   //保存跳转聊天页信息

    public static final String RECOMMEND_ID = "recommend_id";       //推荐人

    public static final String LB_TEXT = "lb_text";         //轮播文本
    public static final String LB_ID = "lb_id";       //轮播id

    public static final String PLAY_DETAILS_CLASS_ID = "play_details_class_id";
    public static final String PLAY_DETAILS_CLASS_TITLE = "play_details_class_title";
    public static final String PLAY_DETAILS_CLASS_COVER = "play_details_class_cover";
    public static final String FIRST_ENTER_MY_COURSE = "first_enter_my_course";

    public static final String HOME_CHOOSE_PROJECT_ID = "home_choose_project_id";
    public static final String HOME_CHOOSE_PROJECT_NAME = "home_choose_project_name";
    public static final String HOME_CHOOSE_PROJECT_IS_RECOMMEND = "home_choose_project_is_recommend";
    public static final String HOME_CHOOSE_PROFESSIONAL_ID = "home_choose_professional_id";
    public static final String HOME_TAB_TITLE = "home_tab_title";

    public static final String IS_REMEMBER_PHONE = "is_remember_phone";    //是否记住手机号
    public static final String IS_HAS_ACTIVITY = "is_has_activity";    //是否暂无活动

    //题库
    public static final String QUESTION_PAGE_ID = "shijuan_id";
    /**
     * Values in this group do not always echo the constant name (QUESTION_PAGE_ID maps to
     * "shijuan_id"), so search by the string value when tracing where an entry is written or read.
     */
    public static final String QUESTION_PAGE_TITLE = "shijuan_title";
    public static final String QUESTION_PAGE_SIZE = "shijuan_size";
    public static final String QUESTION_PAGE_TX = "question_tx";
    public static final String QUESTION_PAGE_INDEX = "question_index";
    public static final String QUESTION_PAGE_XH = "question_xh";
    public static final String QUESTION_PAGE_ZTNUM = "question_ztnum";
    public static final String QUESTION_PAGE_XL_ID = "question_xl_id";
    public static final String QUESTION_ST_ID = "question_st_id";

    //我的
    public static final String USER_WE_CHAT_IS_BINDING = "user_we_chat_is_binding";
    public static final String SHARE_TYPE = "share_type";
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";
    /**
     * This is a separate entry from PRIVACY_AGREEMENT; its name marks it as the first-display
     * marker rather than the agreement value itself.
     */
    public static final String FIRST_SHOW_PRIVACY_AGREEMENT = "first_show_privacy_agreement";

    public static final String USER_IS_SIGN_ID = "user_is_sign_id";
    public static final String SHARE_RECOMMEND_ID = "share_recommend_id";
    public static final String IS_SHOW_WINDOW = "is_show_window";

    public static final String MY_HAVE_MESSAGE = "my_have_message";
    public static final String MY_DEFAULT_DOWNLOAD_QUALITY = "my_default_download_quality";

    public static final String VIP = "vip";

    /**
     * Every value in this class is distinct, so no two constants address the same entry; keep it
     * that way when adding keys.
     */
    public static final String MY_IS_SHOW_FLAG = "my_is_show_flag";
}
