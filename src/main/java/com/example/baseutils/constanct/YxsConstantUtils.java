package com.example.baseutils.constanct;

import android.os.Environment;

/**
 * 描述：整个应用的共享变量控制类
 */

public class YxsConstantUtils {

    //是否登陆
    public static final String IS_LOGIN = "is_login";

    //写磁盘权限
    public static final String SD_WRITE = "sd_write";

    //读磁盘
    public static final String SD_READ = "sd_read";

    //相机权限
    public static final String isCanUseCamera = "iscanusercamera";

    //定位权限
    public static final String IS_CAN_GETADDRESS = "iscangetaddress";


    //本地错误log路径作为默认路径使用
    public static final String ErrorLog_Path = Environment.getExternalStorageDirectory().getPath() + "/com.dorvidex.xueyuan/.crash/";

    //当前登陆用户id
    public static final String USER_ID = "user_ID";

    //当前登陆用户姓名
    public static final String USER_NICKNAME = "user_nickname";
    //当前登陆用户头像
    public static final String USER_PHOTO = "user_photo";

    //当前登陆用户手机号码
    public static final String USER_PHONE = "user_phone";

    //当前登陆用户保存手机号码
    public static final String USER_REMEMBER_PHONE = "user_remember_phone";


    //是否完善信息
    public static final String IS_CERTIFICATION = "is_certification";
    //服务器时间
    public static final String SERVER_TIME = "server_time";
    //当前时间
    public static final String NOWTIME = "nowtime";

    //SharedPreferences 只读次数
    public static final String READ_ONLY_NUMBER = "read_only_number";


}
