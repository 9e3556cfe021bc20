/*
 * A drop-down menu of three fixed entries, shown under showView, that opens a feature when an
 * entry is tapped. The constructor sets up the PopupWindow, fills the RecyclerView adapter from
 * strs and installs the click handler. show() toggles the popup, and the click handler calls it
 * after acting, which closes the menu.
 */
package com.dorvidex.taoke.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ImageTextTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.PopupMoreTKAdapter
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.YxsTKDisplay

class HomeSearchMoreTKPopupWindow(val context: Activity, private val showView:View) {
    private val mPopup = PopupWindow(context)
    private val rootView = View.inflate(context, R.layout.popup_more, null)
    /**
     * Created with an empty list; its rows come from updateList(strs) in init.
     */
    private val mAdapter by lazy {
        val list:MutableList<ImageTextTKBean> = arrayListOf()
        PopupMoreTKAdapter(context, list)
    }
    /**
     * Clicks are matched by comparing texts with entries 0, 1 and 2 of this list. Reordering it or
     * giving two entries the same text changes which action runs.
     */
    internal val strs = mutableListOf(ImageTextTKBean(R.mipmap.scan,"扫一扫")
        ,ImageTextTKBean(R.mipmap.teacher,"我的班主任"),ImageTextTKBean(R.mipmap.face_class,"面授课验证"))


    init {
        mPopup.contentView = rootView

        // Size, touchability and focus are set only once showView has run its posted task.
        showView.post {
            mPopup.width = WindowManager.LayoutParams.WRAP_CONTENT
            mPopup.height = WindowManager.LayoutParams.WRAP_CONTENT

            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }

        // A fully transparent background, so the popup shows only its own layout.
        mPopup.setBackgroundDrawable(ColorDrawable(0))

        mPopup.isOutsideTouchable = true
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        rootView.findViewById<RecyclerView>(R.id.Popup_More_Recy).verticalManager()
        rootView.findViewById<RecyclerView>(R.id.Popup_More_Recy).adapter = mAdapter
        mAdapter.updateList(strs)
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<ImageTextTKBean>{
            override fun click(bean: ImageTextTKBean, position: Int) {
                // When isNeedLogin returns false, the click stops here and the popup stays open.
                if (!YxsTKDisplay.isNeedLogin(context)) return

                if (bean.text == strs[0].text){
                    // Scanning starts only once both the location and camera permissions are
                    // granted.
                    Utils.requestLocationAndCameraPermission {
                        if (it) { // 权限已获得
                            YxsTKDisplay.toScanQrCode(context, 6)
                        } else { // 权限被拒
                            // On denial, both permission error strings are shown in one toast, one
                            // per line.
                            RxToast.warning("${UIUtils.getString(R.string.Camera_permission_error)}\n${UIUtils.getString(R.string.Address_permission_error)}")
                        }
                    }
                }else if (bean.text == strs[1].text){
                    YxsTKDisplay.toMyHeardTeacherGroupChat(context)
                }else if (bean.text == strs[2].text){
                    YxsTKDisplay.toMyFaceTeach(context)
                }
                // The popup is showing at this point, so this toggle dismisses it.
                show()
            }
        })
    }

    /**
     * If showing, dismiss; otherwise open it anchored below showView.
     */
    fun show(){
        if (mPopup.isShowing){
            mPopup.dismiss()
        }else{
            mPopup.showAsDropDown(showView)
        }
    }
}
