/*
 * Forwards a link-opened launch: it reads the LinkProperties passed in the Intent extra
 * "lmLinkProperties" and saves the share data it carries into shared preferences. It then closes
 * itself straight away and never shows anything.
 */
package com.dorvidex.taoke.ui.act.linkpage

import android.os.Bundle

import com.example.baseutils.utils.YxsSpUtils
import com.microquation.linkedme.android.util.LinkProperties
import com.socks.library.KLog
import com.dorvidex.taoke.sql.RecommendPersonTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.dialog.ShareToTKDialog

/**
 * @describe 唤端方法所需的中转页面
 * ***/
class MiddleTKActivity : BaseCoreActivity() {

    override fun initListener() {}

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        KLog.e("yxs", "MiddleActivity被触发")
        if (intent != null) {
            //获取通过Intent传递的LinkProperties
            val linkProperties: LinkProperties? = intent.getParcelableExtra("lmLinkProperties")

            if (linkProperties != null) {
                //ControlParams:后台代码设置的控制参数
                KLog.e("yxs", "Channel ${linkProperties.channel}")
                KLog.e("yxs", "control params ${linkProperties.controlParams}")
                KLog.e("yxs", "link(深度链接) ${linkProperties.lmLink}")
                KLog.e("yxs", "是否为新安装 ${linkProperties.isLMNewUser}")

                //获取ControlParams中的值
                val controlParams = linkProperties.controlParams
                // The type and id control params are both required; if either is missing, nothing
                // is stored.
                val type = controlParams["type"]
                val id = controlParams["id"]
                val recommendId = controlParams["recommend_id"]
                when {
                    type == null || id == null -> {}
                    else -> {
                        // share_type is saved before branching, so a later reader knows whether
                        // recommend_id or share_id applies.
                        YxsSpUtils.putString("share_type", type)
                        when (type) {
                            ShareToTKDialog.APP -> {//App
                                // For the App type, the id counts as the recommender: it is saved
                                // as recommend_id and also added to RecommendPersonTKUtils with an
                                // empty second argument and "App".
                                YxsSpUtils.putString("recommend_id", id)
                                RecommendPersonTKUtils.getInstance(mActivity).addData(id, "", "App")
                            }
                            else -> {
                                // For every other type, the id is saved as share_id.
                                YxsSpUtils.putString("share_id", id)
                                // recommend_id is optional here; when it is absent, any
                                // share_recommend_id saved earlier stays unchanged.
                                if (recommendId != null){
                                    YxsSpUtils.putString("share_recommend_id", recommendId)
                                }
                            }
                        }
                    }
                }
            }
        }
        // finish runs on every path, including a null Intent or missing properties.
        finish()
    }
}
