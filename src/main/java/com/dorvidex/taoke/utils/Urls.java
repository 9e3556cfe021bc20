/*
 * Holds the app's endpoint addresses as static final strings, most of them built by appending a
 * path segment to BASE_URL. BASE_URL itself is read once, during class initialization, from the
 * saved "base_url" preference, with a built-in default. It is read through an instance that
 * getInstance supplies. Static initializers run from top to bottom, so every constant built with
 * getBaseUrl() must stay below BASE_URL. A few addresses are absolute and ignore the stored base.
 */
package com.dorvidex.taoke.utils;

import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;

public class Urls {

    /**
     * Returns the stored "base_url" preference, or the default when none is saved, and logs every
     * call. It is an instance method, so the static initializer of BASE_URL reaches it through
     * getInstance().
     */
    private String getBase() {
        KLog.e("yxs","调用了获取基础地址方法");
        return YxsSpUtils.INSTANCE.getString("base_url","https://api.school.example/");
    }
    private final static String TEST_URL = "http://test.school.example/index.php/";


    /**
     * Evaluated a single time, when Urls is first loaded. Writing a new "base_url" preference
     * afterwards does not change this value or any constant derived from it while the class stays
     * loaded. It is not a compile-time constant, so code that reads it before this line has run
     * sees null.
     */
    public static final String BASE_URL = getInstance().getBase();
    /**
     * These three addresses are complete, fixed strings. They do not depend on the stored base.
     */
    public static final String GET_BASE_URL = "https://storage.school.example/app/tkapi.txt";
    public static final String APK_URL_HTTP = "https://storage.school.example/app/taoke.apk";
    public static final String VERSION_NAME_URL_HTTP = "https://storage.school.example/app/tkver.htm";
    /**
     * This is the first use of getBaseUrl(), and it works only because BASE_URL is declared above
     * it. If the stored base is B, this constant becomes B followed by "set/gettimestamp". If the
     * declaration moved above BASE_URL, the result would be "nullset/gettimestamp".
     */
    public static final String GET_SERVER_TIME = getBaseUrl()+"set/gettimestamp";


    /**
     * Reads BASE_URL directly instead of calling getBaseUrl(); both give the same string.
     * SERVICE_AGREEMENT ends with a slash, unlike the other paths in this class.
     */
    public static final String PRIVACY_AGREEMENT = BASE_URL+"declaretk.html";
    public static final String SERVICE_AGREEMENT = BASE_URL+"liability/";
    public static final String REFRESH_STS = getBaseUrl()+"video/getStsInfo";
    public static final String SPLASH_ADVERTISING = getBaseUrl()+"sy/syVideos";

    /**
     * 详情
     */
    public static final String CLASS_DETAILS = getBaseUrl()+"kc/videoinfo";
    /**
     * Each path here is joined to the base with no separator of its own, so the stored base must
     * end with a slash, as the default does. A base ending in "api" would turn the next constant
     * into "apikc/zbmsvideo".
     */
    public static final String LIVE_FACE_PLAY_BACK = getBaseUrl()+"kc/zbmsvideo";
    public static final String CLASS_DETAILS_RELATED = getBaseUrl()+"kc/related_kc";
    public static final String CLASS_DETAILS_GET_COMMENTS = getBaseUrl()+"kc/kc_chat";
    public static final String CLASS_DETAILS_COMMNETS_LIKE = getBaseUrl()+"kc/chat_agree";
    public static final String CLASS_DETAILS_SEND_COMMENTS = getBaseUrl()+"kc/add_chat";
    public static final String CLASS_DETAILS_TO_REPORT = getBaseUrl()+"kc/chat_tip";
    public static final String CLASS_DETAILS_COLLECT = getBaseUrl()+"kc/kc_favor";
    public static final String CLASS_DETAILS_DIRECTION = getBaseUrl()+"kc/kcml";
    public static final String CLASS_DETAILS_DIRECTION_NOT_LEVEL = getBaseUrl()+"kc/last_kcml";
    /**
     * Resolves to the same path as CLASS_DETAILS, so the two constants hold equal strings.
     */
    public static final String CLASS_DETAILS_DIRECTION_ONE_LEVEL = getBaseUrl()+"kc/videoinfo";

    /**
     * 首页
     */
    public static final String HOME_BANNER = getBaseUrl()+"sy/bannerlist";
    /**
     * The string is fixed when the class loads. Screens that read it later still get the base that
     * was stored at that moment.
     */
    public static final String HOME_TAB_TITLE = getBaseUrl()+"set/getxmlb";
    public static final String HOME_SUBJECT_LIST = getBaseUrl()+"kc/indexvods";
    public static final String HOME_RECOMMEND_LIVE_FACE = getBaseUrl()+"sy/sycentre";
    public static final String HOME_RECOMMEND_HD_CLASS = getBaseUrl()+"sy/syvods";

    /**
     * 登录注册
     */
    public static final String LOGIN = getBaseUrl()+"user/login";
    /**
     * The login and registration paths follow the same base-plus-segment pattern. None of them
     * carries a query string; any parameters have to be supplied by the caller.
     */
    public static final String REGISTER = getBaseUrl()+"user/userreg";
    public static final String SEND_SMS = getBaseUrl()+"sms/sendsms";
    public static final String FORGET_PASSWORD = getBaseUrl()+"user/forgetpwd";
    public static final String UPDATE_PASSWORD = getBaseUrl()+"user/editpwd";

    /**
     * 名师风采
     */
    public static final String SEE_THACHER = getBaseUrl()+"set/syls";
    public static final String SUBJECT_FAMOUS_TEACHER = getBaseUrl()+"set/xmls";
    public static final String FACE_COURSE = getBaseUrl()+"kc/mskclist";
    public static final String SUBJECT_FAMOUS_TEACHER_COURSE = getBaseUrl()+"sy/lsvods";
    public static final String SUBJECT_FAMOUS_TEACHER_LEAVE_MESSAGE = getBaseUrl()+"sy/ls_msgslist";

    /**
     * This group has no section heading but is built the same way from the base captured during
     * class initialization.
     */
    public static final String HOME_LEARNING = getBaseUrl()+"sy/sykxvods";
    public static final String HOME_EDIT_CLASSIFICATION = getBaseUrl()+"set/editmyxmlb";
    public static final String HOME_PLAY_RECORD = getBaseUrl()+"sy/syxm_kcjl";
    public static final String GET_ALL_SUBJECT = getBaseUrl()+"sy/sylb";

    public static final String FAMOUS_TEACHER_COLLECT = getBaseUrl()+"sy/ls_favor";
    public static final String FAMOUS_TEACHER_SEND_LEAVE_MESSAGE = getBaseUrl()+"sy/addmsgs";
    public static final String FAMOUS_TEACHER_SEND_LEAVE_MESSAGE_LIKE = getBaseUrl()+"sy/msg_agree";
    public static final String LIVE_DETAILS = getBaseUrl()+"kc/zb_info";
    public static final String LIVE_FACE_APPOINTMENT = getBaseUrl()+"kc/addzbmskc";
    public static final String FACE_TEACH_DETAILS = getBaseUrl()+"kc/ms_info";
    public static final String JOIN_COURSE = getBaseUrl()+"kc/addkc";
    /**
     * The segment "orders" is lower case here, while ORDER_BALANCE_PAY and ALI_PAY use "Orders".
     * Concatenation keeps each string exactly as written.
     */
    public static final String BUY_CREATE_ORDER_ID = getBaseUrl()+"orders/vodbuy";
    public static final String VIDEO_SEE_RECORD = getBaseUrl()+"kc/videojl";
    public static final String HOME_PRIVACY_AGREEMENT = getBaseUrl()+"user/verify_agreement";
    public static final String HOME_PRIVACY_AGREEMENT_STATE = getBaseUrl()+"user/agreement";
    public static final String HOME_SEARCH_GET_HOT_WORD = getBaseUrl()+"set/getHotWords";
    public static final String HOME_SUBJECT_CLASS = getBaseUrl()+"sy/xmClassList";



    public static final String HOME_CLASS_TO_CLASS = getBaseUrl()+"kc/ClassInfo";
    public static final String HOME_CLASS_FAMOUS_TEACHER = getBaseUrl()+"kc/getTcLs";
    public static final String HOME_CLASS_COURSE = getBaseUrl()+"kc/getTcVods";
    /**
     * Like the other class-package paths above it, this sits under the "kc/" segment of the base.
     */
    public static final String HOME_CLASS_GET_ORDER_ID = getBaseUrl()+"kc/tcBuy";


    /**
     * 换肤
     */
    public static final String HOME_CHANGE_TAB_IMAGE = getBaseUrl()+"sy/Syicon";
    public static final String HOME_CHANGE_RECOMMEND_IMAGE = getBaseUrl()+"sy/getSykclx";
    public static final String HOME_GET_ALL_PROFESSIONAL = getBaseUrl()+"sy/sykmzy";

    /**
     * 支付
     */
    public static final String ORDER_PROMO_CODE_VALIDATION = getBaseUrl()+"kc/coupons_check";
    /**
     * Uses the capitalised "Orders" segment, which matches ALI_PAY further down.
     */
    public static final String ORDER_BALANCE_PAY = getBaseUrl()+"Orders/AndroidPay";

    /**
     * 直播录播
     */
    public static final String LIVE_RECORD = getBaseUrl()+"sy/zb_kcjl";
    /**
     * The live-related paths are spread across the "sy/", "set/", "im/" and "kc/" segments of the
     * same base.
     */
    public static final String LIVE_TYPE = getBaseUrl()+"set/zbdefault";
    public static final String JOIN_LIVE = getBaseUrl()+"im/im_qunjl";
    public static final String EXIT_LIVE = getBaseUrl()+"im/im_tqun";
    public static final String LIVE_DATA = getBaseUrl()+"kc/zbkclist";

    /**
     * 题库
     */
    public static final String QUESTION_KMLB = getBaseUrl()+"tk/kmlb";
    /**
     * Every question-bank path in this group starts with lower-case "tk/". The collection
     * constants further down use "Tk/".
     */
    public static final String QUESTION_LIST = getBaseUrl()+"tk/sortdt";
    public static final String QUESTION_JRPH = getBaseUrl()+"tk/jrph";
    public static final String QUESTION_START = getBaseUrl()+"tk/sjztsy";
    public static final String QUESTION_ANSWER = getBaseUrl()+"tk/csmsdt";
    public static final String QUESTION_LOOK_RECORD = getBaseUrl()+"tk/jj_dtk";
    public static final String QUESTION_SUBMIT_ANSWER = getBaseUrl()+"tk/csbcdt";
    public static final String QUESTION_PRACTICE = getBaseUrl()+"tk/lxmsdt";
    public static final String QUESTION_PRACTICE_SAVE_INFO = getBaseUrl()+"tk/bcdt";
    public static final String QUESTION_CXXT = getBaseUrl()+"tk/cxxt";
    public static final String QUESTION_SAVE_TIME = getBaseUrl()+"tk/tcbc";
    public static final String QUESTION_RANK = getBaseUrl()+"tk/wdph";
    public static final String QUESTION_RANK_FIFTY = getBaseUrl()+"tk/qwsph";
    public static final String THEIR_PAPERS = getBaseUrl()+"tk/jjzt";
    public static final String ERROR_CORRECTION = getBaseUrl()+"tk/shitijc";
    public static final String QUESTION_COLLECT = getBaseUrl()+"tk/scst";
    public static final String COLLECT_ERROR_DETAILS = getBaseUrl()+"tk/sczxst";
    public static final String ERROR_QUESTION_LIST = getBaseUrl()+"tk/ctbst";
    public static final String QUESTION_RECORD = getBaseUrl()+"tk/zt_lsjl";
    public static final String ERROR_QUESTION_REMOVE = getBaseUrl()+"tk/delct";
    /**
     * This is the last entry of the question-bank group; QUESTION_COLLECT above uses a different
     * final segment under the same prefix.
     */
    public static final String QUESTION_COLLECT_PAPERS = getBaseUrl()+"tk/scsj";


    /**
     * 我的
     */
    public static final String MY_ALREADY_BOUGHT_COURSE = getBaseUrl()+"user/myvods";
    public static final String MY_ALREADY_BOUGHT_COURSE_MORE = getBaseUrl()+"user/myvodsplus";
    public static final String MY_BLOCK_IN_DETAILS = getBaseUrl()+"ClockIn/Day";
    public static final String MY_BLOCK_IN_DAYS = getBaseUrl()+"ClockIn/monthDay";
    public static final String MY_BLOCK_IN = getBaseUrl()+"ClockIn/clickClockIn";
    public static final String MY_COLLECTION_COURSE = getBaseUrl()+"user/vodCollect";
    public static final String MY_CANCEL_COLLECT = getBaseUrl()+"user/cancelVodfavor";
    public static final String MY_COLLECTION_TEACHER = getBaseUrl()+"user/lsCollect";
    /**
     * Uses "Tk/" with a capital T, unlike the question-bank group. The string is sent exactly as
     * it appears here.
     */
    public static final String MY_COLLECTION_QUESTION = getBaseUrl()+"Tk/sczxsj_tk";
    public static final String MY_COLLECTION__QUESTION_PAGES = getBaseUrl()+"Tk/sczxsj";
    public static final String MY_ORDER = getBaseUrl()+"user/myorder";
    public static final String MY_CANCEL_ORDER = getBaseUrl()+"orders/delOrder";
    public static final String MY_GET_ORDER_DETAILS = getBaseUrl()+"orders/orderInfo";
    /**
     * ALI_PAY and ORDERS_PAY end in the same "AliPay" segment but under different prefixes, so
     * they are two distinct addresses.
     */
    public static final String ALI_PAY = getBaseUrl()+"Orders/AliPay";
    public static final String ORDERS_PAY = getBaseUrl()+"pays/AliPay";
    public static final String MY_FACE_TEACH = getBaseUrl()+"FaceClass/LatestFaceClass";
    public static final String FACE_CLASS_SIGN_STATE = getBaseUrl()+"user/usersign";
    public static final String MY_STUDENT_COST = getBaseUrl()+"user/mypay";
    public static final String STUDENT_PAY_COST_DETAILS = getBaseUrl()+"user/paydetail";
    public static final String PAY_SUCCESS_NOTICE_SERVICE = getBaseUrl()+"orders/upOrder";
    public static final String STUDENT_PAY_COST_SUCCESS_NOTICE_SERVICE = getBaseUrl()+"pays/paysuccess";
    public static final String UPDATE_USER_NICKNAME = getBaseUrl()+"LearnDiary/updateNickname";
    public static final String UPDATE_USER_PHOTO = getBaseUrl()+"LearnDiary/UpHeardimage";
    public static final String SURE_LOGIN_COMPUTER = getBaseUrl()+"qrcode/confimlogin";
    public static final String GET_QE_CODE_TYPE = getBaseUrl()+"qrcode/qrcode";
    public static final String FACE_TEACH_SIGN_IN = getBaseUrl()+"qrcode/usersign";
    public static final String MY_SHIFT = getBaseUrl()+"user/myhtg";
    public static final String MY_ADDRESS = getBaseUrl()+"user/myAddress";
    public static final String ADD_ADDRESS = getBaseUrl()+"user/addAddress";
    public static final String EDIT_ADDRESS = getBaseUrl()+"user/editAddress";
    public static final String MY_HELP_CENTER = getBaseUrl()+"sy/helplist";
    public static final String MY_ASK_QUESTION = getBaseUrl()+"sy/myask";
    public static final String SHARE = getBaseUrl()+"share/share";
    /**
     * Uses the "Share/" prefix, while SHARE on the line above uses lower-case "share/".
     */
    public static final String SHARE_POSTER = getBaseUrl()+"Share/share_hb";
    public static final String BACK_UP_SHARE_RECORD = getBaseUrl()+"Share/fxjl";
    public static final String MY_SYSTEM_NOTICE = getBaseUrl()+"sy/push";
    public static final String USER_IS_SIGN_IN = getBaseUrl()+"ClockIn/isClock";
    public static final String ALL_PLAY_RECORD = getBaseUrl()+"user/vodPlay";

    /**
     * 签署电子协议
     */
    public static final String SHIFT_ELECTRONIC_AGREEMENT = getBaseUrl()+"Protocol/newsInfo";
    /**
     * The agreement, real-name and IM paths below all resolve against the same base captured when
     * the class loaded.
     */
    public static final String POST_SIGNATURE = getBaseUrl()+"Protocol/uploadXieYi";
    public static final String MY_POST_REAL_NAME = getBaseUrl()+"RealNameAuth/insertCardInfo";
    public static final String MY_GET_REAL_NAME_INFO = getBaseUrl()+"RealNameAuth/showCardInfo";
    public static final String MY_GET_USER_MONEY = getBaseUrl()+"user/useryue";
    public static final String IM_SIGN = getBaseUrl()+"im/scusersig";
    public static final String SET_USER_MANAGER = getBaseUrl()+"im/im_lsgly";

    /**
     * 微信
     */
    public static final String WE_CHAT_IS_BIDING = getBaseUrl()+"UserWechat/wxCheck";
    /**
     * The WeChat binding calls share the "UserWechat/" prefix.
     */
    public static final String WE_CHAT_BINDING_REGISTER = getBaseUrl()+"UserWechat/wxLogin";
    public static final String CHECK_PHONE_IS_REGISTER = getBaseUrl()+"UserWechat/checkRegister";
    public static final String WE_CHAT_BINDING = getBaseUrl()+"UserWechat/bindWx";
    public static final String WE_CHAT_UNBINDING = getBaseUrl()+"UserWechat/unbindWx";

    /**
     * 首页->搜索
     */
    public static final String SEARCH_TAB_RECOMMEND = getBaseUrl()+"sy/sy_searchtj";
    public static final String SEARCH_TAB_RECOMMEND_RESULT = getBaseUrl()+"sy/sysearch_list";
    public static final String SEARCH_SUBJECT_HOT = getBaseUrl()+"sy/xm_searchtj";
    public static final String SEARCH_SUBJECT_RESULT = getBaseUrl()+"sy/xmsearch_list";
    public static final String SEARCH_LIVE_FACE_HOT = getBaseUrl()+"sy/zbms_searchtj";
    public static final String SEARCH_LIVE_RESULT = getBaseUrl()+"sy/zb_search";
    public static final String SEARCH_FACE_RESULT = getBaseUrl()+"sy/ms_search";
    public static final String SEARCH_QUESTION_BANK = getBaseUrl()+"tk/search_recommend";
    public static final String SEARCH_QUESTION_RESULT = getBaseUrl()+"tk/search";
    public static final String ACTIVITY_ALL_IMAGE_COLOR = getBaseUrl()+"sy/getSyicon";
    /**
     * This constant, under the search heading, uses the "H5Share/" prefix instead of "sy/" or
     * "tk/".
     */
    public static final String PAST_COMMAND_GET_DETAILS = getBaseUrl()+"H5Share/DecryptCode";


    /**
     * 阿里部分api
     */
    public static final String A_LI_POST_PHOTO = getBaseUrl()+"RealNameAuth/uploadIdCard";
    /**
     * A_LI_FACE_CONTRAST and A_LI_RealName point to fixed external hosts and never use BASE_URL.
     * A_LI_POST_PHOTO, on the line above, does go through the base.
     */
    public static final String A_LI_FACE_CONTRAST = "https://dtplus-cn-shanghai.data.aliyuncs.com/face/verify";
    public static final String A_LI_RealName = "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json";


    /**
     * Has no initializer, so it is still null when BASE_URL's initializer first calls
     * getInstance(). Urls keeps no instance state, so any instance serves getBase equally.
     */
    private static WeakReference<Urls> mInstance;

    /**
     * Creates a new Urls when no reference exists yet or when the referent has been cleared.
     * Otherwise it returns the instance already held.
     */
    private static Urls getInstance() {
        if (mInstance == null || mInstance.get() == null) {
            mInstance = new WeakReference<>(new Urls());
        }
        return mInstance.get();
    }

    /**
     * Reads the field's current value instead of a constant. It therefore returns null if called
     * before BASE_URL has been assigned during class initialization.
     */
    private static String getBaseUrl() {
        return BASE_URL;
    }
}
