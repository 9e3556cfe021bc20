/*
 * Keeps play-details screen state in LiveData fields and seeds most of them with defaults, so
 * observers read values before any data arrives.
 */
package com.dorvidex.taoke.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvidex.taoke.Bean.ClassDetailsCommentsTKBean
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean
import com.dorvidex.taoke.Bean.ClassDetailsTKBean

class PlayDetailsTKModel : ViewModel() {
    var bean: MutableLiveData<ClassDetailsTKBean>? =MutableLiveData()
    var nowPlayID: MutableLiveData<String> = MutableLiveData()
    var commentNum:MutableLiveData<String> = MutableLiveData()
    var directionBean: MutableLiveData<MutableList<ClassDetailsDirectionTKBean.KcmlBean>> = MutableLiveData()
    var commentsBean: MutableLiveData<MutableList<ClassDetailsCommentsTKBean.KcChatBean>> = MutableLiveData()



    /**
     * LiveData.setValue must run on the main thread, so this model has to be built there.
     */
    init {
        nowPlayID.setValue("-1,-1")
        commentNum.setValue("0")
        // Empty lists let observers iterate without null checks until real lists arrive.
        commentsBean.setValue(ArrayList())
        directionBean.setValue(ArrayList())
    }
}
