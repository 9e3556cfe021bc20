/*
 * Wraps the app's server requests and Tencent IM login in one singleton object. Each request
 * method starts from defaultHashMap, adds its own fields, signs the map with Utils.md5 and posts
 * it through MyOkGoUtils. The MyStringCallBack success handler treats response code 100 as success
 * and passes parsed data to the caller's lambda; any other code shows a toast instead. Results
 * reach callers only through those lambdas, which no failure branch invokes. IM login runs
 * loginTIM, then logout and loginTIM again if a user is already signed in, then getIMSign and
 * finally TIMManager.login.
 */
package com.dorvidex.taoke.utils.data

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.AllSubjectTKBean
import com.dorvidex.taoke.Bean.HomeBannerTKBean
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.getUserID
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls

object GetDataTKUtils{
    /**
     * 获取轮播图数据
     * @param lbid 轮播图ID
     * @param ok 请求成功返回数据
     */
    fun requestHomeBannerData(lbid:String="",ok:(HomeBannerTKBean)->Unit){
        // An empty lbid is still sent as an empty lb_id field, because the key is always put.
        val map=defaultHashMap()
        map["lx"]="app"
        map["lb_id"]=lbid
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_BANNER,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","轮播图返回："+body)
                if(YxsUtils.getCode(body)==100){
                    // The cast assumes gsonUtils returns a HomeBannerTKBean for this body; if it
                    // does not, the cast throws inside the callback.
                    val bean= YxsUtils.gsonUtils(body,HomeBannerTKBean::class.java) as HomeBannerTKBean
                    ok.invoke(bean)
                }else{
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * This posts to the same HOME_BANNER endpoint with the same lx and lb_id fields as
     * requestHomeBannerData, so the two differ only by the lbid each caller passes.
     */
    fun requestQuestionBannerData(lbid: String="",ok:(HomeBannerTKBean)->Unit){
        val map=defaultHashMap()
        map["lx"]="app"
        map["lb_id"]=lbid
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_BANNER,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","轮播图返回："+body)
                if(YxsUtils.getCode(body)==100){
                    val bean= YxsUtils.gsonUtils(body,HomeBannerTKBean::class.java) as HomeBannerTKBean
                    ok.invoke(bean)
                }else{
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }
    /**
     * 直播预约
     * @param id 直播ID值
     */
    fun faceLiveAppointment(type:Int,id:String,state:String,ret:(String)->Unit){
        val map=defaultHashMap()
        // The numeric type goes out as its string form under lx; for example, type 2 is sent as
        // "2".
        map["lx"]=type.toString()
        map["id"]=id
        map["is_yy"]=state
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_FACE_APPOINTMENT,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","预约返回："+body)
                if(YxsUtils.getCode(body)==100){
                    // The caller receives the response's is_yy value rather than the state it
                    // sent, so it sees the appointment state as the server reports it. The success
                    // toast then shows the response's message.
                    val msg= YxsUtils.getMessage(body,"is_yy")
                    ret.invoke(msg)
                    RxToast.success(YxsUtils.getMessage(body))
                }else{
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * 获取IM签名并登陆IM
     */
    private fun getIMSign(){
        val map=defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(Urls.IM_SIGN,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","IM获取签名："+body)
                // The login signature is read from the list field of the body and passed straight
                // to login, with the user ID taken through getUserID on the request map. The
                // response code is not checked before this call.
                TIMManager.getInstance().login(map.getUserID(), YxsUtils.getMessage(body,"list"), object : TIMCallBack {
                    override fun onSuccess() {
                        KLog.e("yxs","Tim登陆成功："+TIMManager.getInstance().loginUser)
                        // This runs only after login succeeds. The my_have_message flag is set to
                        // true when getLastMessageIsRead reports true and is never cleared here.
                        FunctionTKUtils.getLastMessageIsRead {
                            if(it) YxsSpUtils.putBoolean("my_have_message",true)
                        }
                    }

                    override fun onError(i: Int, s: String?) {
                        KLog.e("yxs","Tim登陆失败："+i+"-----"+s)
                    }
                })
            }
        })
    }

    /**
     * 登陆IM
     */
    fun loginTIM(){
        // This does nothing unless FunctionTKUtils.isLogin() is true.
        if(FunctionTKUtils.isLogin()){
            // isNullOrEmpty already covers null, so either test alone sends a missing or empty IM
            // user straight to fetching a signature.
            if(TIMManager.getInstance().loginUser==null|| TIMManager.getInstance().loginUser.isNullOrEmpty()){
                getIMSign()
            }else{
                // An existing IM session is logged out first, and loginTIM is called again from
                // onSuccess. That second pass reaches getIMSign only once loginUser reads as
                // empty. If logout fails, the error is only logged and no login is attempted.
                TIMManager.getInstance().logout(object : TIMCallBack {
                    override fun onSuccess() {
                        KLog.e("yxs","TIM注销成功！")
                        loginTIM()
                    }

                    override fun onError(p0: Int, p1: String?) {
                        KLog.e("yxs","TIM注销失败："+p0+"---"+p1)

                    }
                })

            }
        }
    }
    /**
     * 根据用户ID获取用户信息
     */
    fun getUserInfo(id:String,success:(TIMUserProfile)->Unit){
        // The single id is wrapped in a one-element list. On error the failure is only logged and
        // success is never called.
        TIMFriendshipManager.getInstance().getUsersProfile(mutableListOf(id), false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                KLog.e("yxs","getUsersProfile failed: $code $desc")
            }
            override fun onSuccess(result: List<TIMUserProfile>) {
                KLog.e("yxs","用户信息：${result.firstOrNull().toString()}")
                // An empty result list produces no callback, so the caller gets nothing back.
                if(result.isNotEmpty()){
                    success.invoke(result[0])
                }
            }
        })
    }

    /**
     * 问答圈子中设置用户为管理员
     * @param groupID 问答圈子ID
     */
    fun setUserIsManager(groupID:String){
        val map=defaultHashMap()
        // The user ID comes from the shared-preferences key user_ID, not from the IM session.
        map["user_id"]=YxsSpUtils.getString("user_ID")
        map["group_id"]=groupID
        MyOkGoUtils.getInstance().postloadData(Urls.SET_USER_MANAGER,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                // The success toast appears only for code 100; otherwise the server's message is
                // shown.
                if(YxsUtils.getCode(body)==100){
                    RxToast.success("设置成为管理员成功")
                }else{
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * 获取题库科目信息
     * @param success 请求成功返回科目信息
     */
    fun getAllSubject(success: (AllSubjectTKBean) -> Unit) {
        MyOkGoUtils.getInstance().postloadData(Urls.GET_ALL_SUBJECT,defaultHashMap(),Utils.md5(defaultHashMap()),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","获取的所有类别："+body)
                if(YxsUtils.getCode(body)==100){
                    val bean= YxsUtils.gsonUtils(body,AllSubjectTKBean::class.java) as AllSubjectTKBean
                    success.invoke(bean)
                }else{
                    // A non-100 code here shows a warning toast rather than the error toast the
                    // other requests use.
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * 支付完成服务器通知
     * @param out_trade_no 以trade_no提交的订单号
     * @param trado 以out_trade_no提交的订单号
     * @param url 请求地址
     * @param type 类型，为空时不提交
     * @param succ 请求成功
     */
    fun paySuccessNoticeService(out_trade_no:String,trado:String,type:String="1",url:String,succ:()->Unit){
        val map=defaultHashMap()
        // The out_trade_no argument is sent under trade_no, and trado under out_trade_no.
        map["trade_no"]=out_trade_no
        map["out_trade_no"]=trado
        // An empty type leaves the type key out of both the request and its signature. When type
        // is omitted by the caller, its default "1" is sent.
        if (type.length > 0) {
            map["type"] = type
        }
        KLog.e("yxs","付款成功回调使用参数："+map.toString())
        MyOkGoUtils.getInstance().postloadData(url,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","付款成功回调返回数据："+body)
                if(YxsUtils.getCode(body)==100){
                    succ.invoke()
                }else{
                    // Any non-100 code shows this fixed message instead of the server's message,
                    // and succ is not called.
                    RxToast.error("出现了未知情况，未购买成功，请联系业务人员！")
                }
            }
        })
    }
}
