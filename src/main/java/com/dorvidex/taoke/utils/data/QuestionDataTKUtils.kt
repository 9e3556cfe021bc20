/*
 * Groups question-paper helpers: collect flips a question's favourite state on the server,
 * setCollectImage shows the matching icon, and judge compares a chosen answer with the right one.
 * collect reports through its lambda only on code 100 and otherwise shows a warning toast, while
 * the other two act and return at once.
 */
package com.dorvidex.taoke.utils.data

import android.app.Activity
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.toYxsString
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls

/**
 * 与试卷相关的数据操作
 */
object QuestionDataTKUtils {

    /**
     * 所有属性收藏
     */
    fun collect(sjID:String, stID:String, km:String, tx:String, state:String, success: (String) -> Unit){
        val map = defaultHashMap()
        map["shijuan_id"] = sjID
        map["st_id"] = stID
        // The category id is read from shared preferences, so it follows whatever project was last
        // stored under that key.
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        map["kmlb"] = km
        map["tx"] = tx
        // The sent state is the opposite of the current one: "0" becomes "1", and any other value,
        // such as "1", becomes "0".
        map["sczt"] = if (state == "0") "1" else "0"
        KLog.e("yxs", "收藏所有属性：$map")
        MyOkGoUtils.getInstance().postloadData(Urls.QUESTION_COLLECT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "试题收藏返回：$response")
                if (YxsUtils.getCode(response) == 100) {
                    val message = YxsUtils.getMessage(response)
                    success.invoke(message)
                }else{
                    RxToast.warning(YxsUtils.getMessage(response))
                }
            }
        })
    }

    fun setCollectImage(activity: Activity, state:Int){
        // Only 1 shows the filled icon; every other value falls back to the plain one.
        if(state == 1){
            FunctionTKUtils.setRightImgListener(activity, R.mipmap.on_collection)
        }else{
            FunctionTKUtils.setRightImgListener(activity, R.mipmap.collection)
        }
    }

    /**
     * 判断正误
     */
    fun judge(da: String, uda: String): Boolean {
        val daList = da.split(",") as MutableList<String>
        KLog.e("yxs", "正确答案：" + daList.toYxsString())
        val udaList = uda.split(",") as MutableList<String>
        KLog.e("yxs", "已选答案：" + udaList.toYxsString())
        // Answers are comma lists compared without regard to order. So da "A,B" with uda "B,A"
        // returns true, while uda "A" passes the loop but fails the size check below.
        if (udaList.size > daList.size) return false
        for (utemp in udaList) {
            if (!daList.contains(utemp)) return false
        }
        return udaList.size == daList.size
    }

}
