/*
 * Shows a course sign-in screen: initData parses a SignInTKBean from the launching intent, fills
 * the header views and gives the bean's sj1 list to the timeline adapter. A row's click sends the
 * current location to FACE_TEACH_SIGN_IN through goSignIn and, on code 100, stamps a sign time
 * locally through UpdateSignTime. The row's other action calls UpdateAddress, which posts the
 * stored md5 and position and can replace mBean with a fresh bean. A handler loop started in
 * initView and cancelled in onDestroy drives a clock text. Row actions dereference mBean with !!,
 * so they need initData to have run first.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SignInTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.FaceSignTimeLineTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import kotlinx.android.synthetic.main.act_sign_in.*

@ContentView(R.layout.act_sign_in)
class SignInTKActivity : BaseCoreActivity() {
    // Target of the clock loop; while it is null, mRunn only reschedules itself.
    private var Item_TimeLine_time: TextView? = null
    var mBean: SignInTKBean? = null
    var md5:String? = null
    // Built on first access with whatever mBean held then; mAdapter.mBean in initData takes the parsed
    // bean afterwards.
    private val mAdapter by lazy { FaceSignTimeLineTKAdapter(mActivity, ArrayList<SignInTKBean.KcInfoBean.Sj1Bean>(),mBean) }
    // Refreshes the clock text once per second
    private val mRunn: Runnable = object : Runnable {
        override fun run() {
            // With no view to write to, the runnable checks again 1000 ms later and keeps looping.
            if (Item_TimeLine_time == null){
                BaseUtils.getHandler().postDelayed(this,1000);
                return
            }
            Item_TimeLine_time!!.text = YxsUtils.FormatTime(System.currentTimeMillis(),"HH:mm:ss", false)
            // The loop never ends by itself; only removeCallbacks in onDestroy stops it.
            BaseUtils.getHandler().postDelayed(this, 1000)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        Activity_SignIn_Recy.verticalManager()
        Activity_SignIn_Recy.adapter = mAdapter
        // Photo and nickname come from YxsSpUtils preferences.
        GlideUtils.loadCircle(mActivity,YxsSpUtils.getString("user_photo"),Activity_SignIn_UserPhoto)
        Activity_SignIn_UserName.text = YxsSpUtils.getString("user_nickname")

        // post rather than postDelayed, so the first tick runs right away.
        BaseUtils.getHandler().post(mRunn)
        // An unset flag counts as false, so this warning shows whenever the stored permission flag
        // is missing.
        if(!YxsSpUtils.getBoolean("iscangetaddress", false)){
            RxToast.error("没有定位权限，移动网络状态下无法打卡。")
        }

    }

    override fun initListener() {
        Activity_SignIn_Back.setOnDoubleClickListener {
            finish()
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SignInTKBean.KcInfoBean.Sj1Bean> {

            override fun click(
                bean: SignInTKBean.KcInfoBean.Sj1Bean,
                position: Int
            ) {
                // The row's xh goes into the sign-in request; position is passed on to
                // UpdateSignTime.
                val xh = bean.xh
                goSignIn(position,xh)
            }

            override fun other(
                bean: SignInTKBean.KcInfoBean.Sj1Bean,
                position: Int
            ) {
                // true makes UpdateAddress show its success toast.
                UpdateAddress(true)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just on first open.
        YxsUtils.CheckLicationAndCameraPermission(this)
    }

    override fun initData() {
        // The "bean_name" bundle is required, and !! throws if it is absent; the cast throws if
        // gsonUtils returns anything other than a SignInTKBean.
        val mBundle = this.intent.getBundleExtra("bean_name")!!
        mBean = YxsUtils.gsonUtils(
            mBundle.getString("signdata"),
            SignInTKBean::class.java
        ) as SignInTKBean
        // Kept for UpdateAddress, which sends it as qrcodeuid and uses !! on it.
        md5 = intent.getBundleExtra("bean_name").getString("md5")

        Glide.with(mActivity).load(mBean?.signbg).into(Activity_SignIn_photo!!)
        Activity_SignIn_Name.text =
            "【学习顾问：" + mBean!!.xy_info.ls + "】"
        Activity_SignIn_Study_CompanyName.setText(mBean!!.xy_info.company)
        Activity_SignIn_Class_Title.text = mBean!!.kc_info.name
        mAdapter.mBean = mBean!!
        // !! throws if kc_info or sj1 is null.
        mAdapter.addAll(mBean?.kc_info?.sj1!!)
    }


    fun goSignIn(posi:Int,xh: String){
        // Blocks only when both hold: the permission flag is false and getNetState returns 0; with
        // the flag false and state 1 the request goes ahead.
        if(!YxsSpUtils.getBoolean("iscangetaddress", false) && YxsUtils.getNetState(mActivity)==0){
            RxToast.error("没有定位权限，移动网络状态下无法打卡。")
            return
        }
        // Work continues only inside succ; no request is sent unless a position arrives.
        BDLocationUtils.getInstence()
            .onCreate(object : BDLocationUtils.PositionSucc {
                override fun succ(d: Double, d1: Double) {
                    val map = this@SignInTKActivity.defaultHashMap()
                    map["user_phone"] = YxsSpUtils.getString("user_phone", "")
                    map["courseid"] = mBean!!.hd_id
                    // Joined as "d,d1"; for example 30.5 and 114.3 give "30.5,114.3".
                    map["position"] = "" + d + "," + d1
                    map["xh"] = xh

                    // The signature is computed after every field is set, so it covers all four
                    // entries.
                    MyOkGoUtils.getInstance().postloadData(
                        mActivity,
                        Urls.FACE_TEACH_SIGN_IN,
                        map,
                        Utils.md5(map),
                        object : MyStringCallBack() {
                            override fun success(body: String) {
                                // Any code other than 100 shows the generic Net_error string, not
                                // the server's message.
                                if (YxsUtils.getCode(body) == 100) {
                                    RxToast.success(YxsUtils.getMessage(body))
                                    UpdateSignTime(posi)
                                }else{
                                    RxToast.error(UIUtils.getString(R.string.Net_error))
                                }
                            }
                        })
                }
            }).start()
    }


    // Stamps the current time on the slot whose time window contains now
    fun UpdateSignTime(posi:Int){
        // Only the first slot whose window strictly contains now (start and end excluded) is
        // stamped; if none matches, nothing changes. The refresh targets the stamped row i.
        for(i in 0..mBean!!.kc_info.sj1.size-1){
            val mYxx_KC_Time = mBean!!.kc_info.sj1[i]

            // Start, end and now are compared as millisecond values; with a window of 09:00–10:00,
            // now at 09:30 is stamped and now at exactly 09:00 is not.
            val startTime = YxsUtils.getTime(mYxx_KC_Time.start_time)
            val endTime = YxsUtils.getTime(mYxx_KC_Time.end_time)
            val nowTime = System.currentTimeMillis()
            if(nowTime>startTime && nowTime < endTime){
                mYxx_KC_Time.sign_time = YxsUtils.FormatTime(System.currentTimeMillis(),"HH:mm:ss", false)
                // mYxx_KC_Time is the list element itself, so the field set above already changed
                // it; this writes back the same object.
                mBean!!.kc_info.sj1[i] = mYxx_KC_Time
                mAdapter.notifyItemChanged(i)
                break
            }
        }
    }





    // b only decides whether the success toast appears; the refresh happens either way.
    fun UpdateAddress(b:Boolean){

        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc{
            override fun succ(d: Double, d1: Double) {
                val map = this@SignInTKActivity.defaultHashMap()
                map["qrcodeuid"] = md5!!
                map["position"] = "" +d+","+d1

                MyOkGoUtils.getInstance().postloadData(mActivity, Urls.GET_QE_CODE_TYPE, map, Utils.md5(map), object :
                    MyStringCallBack(){
                    override fun success(body: String) {
                        // The body is reparsed only when the code is 100 and the message equals
                        // that literal; other messages with code 100 do nothing.
                        if (YxsUtils.getCode(body) == 100){
                            val type = YxsUtils.getMessage(body)
                            if(type == "面授签到"){
                                // Replaces mBean, so later goSignIn calls send the new hd_id.
                                mBean = YxsUtils.gsonUtils(body, SignInTKBean::class.java) as SignInTKBean
                                mAdapter.mBean = mBean
                                mAdapter.notifyDataSetChanged()
                                if(b){
                                    RxToast.success("定位成功")
                                }

                                return
                            }
                        }else{
                            RxToast.error(UIUtils.getString(R.string.Net_error))
                        }
                    }
                })
            }

        }).start()

    }
    override fun onDestroy() {
        super.onDestroy()
        // Without this the runnable keeps reposting and holds a reference to the finished
        // activity.
        BaseUtils.getHandler().removeCallbacks(mRunn)
    }
}
