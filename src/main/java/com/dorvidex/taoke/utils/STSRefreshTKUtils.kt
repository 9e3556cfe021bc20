/*
 * Fetches temporary STS credentials from Urls.REFRESH_STS in two ways. getSTSData posts through
 * OkGo and passes the parsed STSTKBean to the caller's lambda only when the code is 100; otherwise
 * it shows an error toast and never calls the lambda. getSTSDataOnMainUI sends a blocking POST on
 * the calling thread and copies the key id, secret and token into a new AliyunVidSts.
 */
package com.dorvidex.taoke.utils

import com.aliyun.vodplayer.media.AliyunVidSts
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.lzy.okgo.OkGo
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.STSTKBean
import com.dorvidex.taoke.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object STSRefreshTKUtils {

    fun getSTSData(success: (STSTKBean) -> Unit) {
        OkGo.post<String>(Urls.REFRESH_STS).execute(object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100)
                    success.invoke(YxsUtils.gsonUtils(body, STSTKBean::class.java) as STSTKBean)
                else
                    RxToast.error(UIUtils.getString(R.string.Operation_error))

            }

        })
    }

    fun getSTSDataOnMainUI(): AliyunVidSts? {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(Urls.REFRESH_STS).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connect()
            // Returns null for a non-200 status, for an event other than the string "100", or
            // after an IOException; other exceptions reach the caller.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val message = YxsUtils.parsingInput(connection.inputStream)
                val sts = YxsUtils.gsonUtils(message, STSTKBean::class.java) as STSTKBean
                return if (sts.event == "100") {
                    val aliyunSts = AliyunVidSts()
                    aliyunSts.acId = sts.data.accessKeyId
                    aliyunSts.akSceret = sts.data.accessKeySecret
                    aliyunSts.securityToken = sts.data.securityToken
                    connection.disconnect()
                    aliyunSts
                } else
                    null
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The finally block closes the connection on every exit path, including the early
            // return above.
            connection?.disconnect()
        }
        return null
    }
}
