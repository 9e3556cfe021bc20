/*
 * Reports through onSuccess whether any conversation in the provider's data source has an unread
 * count above zero, stopping at the first match. Errors are ignored and produce no callback.
 */
package com.dorvidex.taoke.utils

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider

/**
 * 判断消息列表中的消息有没有未读消息
 */

class LastMessageReadCallback(private val onSuccess: (Boolean) -> Unit) : IUIKitCallBack {
    override fun onSuccess(data: Any?) {
        var isHasIsread = false
        for (item in (data as ConversationProvider).dataSource) {
            if (item.unRead > 0) {
                isHasIsread = true
                break
            }
        }
        onSuccess.invoke(isHasIsread)
    }

    override fun onError(module: String?, errCode: Int, errMsg: String?) {
    }

}
