/*
 * A plain white popup, as wide as its parent, that wraps a RecyclerView layout and opens below
 * showView. Callers fill the list through getRecyclerView(), open and close it through show(), and
 * can react to closing through setOnDismissListener.
 */
package com.dorvidex.taoke.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.view.MyProgressLoading
import com.dorvidex.taoke.R

class RecyclerTKPopupWindow(val context: AppCompatActivity, private val showView : View) {
    private val mPopup = PopupWindow(context)
    private val rootView = View.inflate(context, R.layout.cardview_refresh_recyclerview, null)
    private val loading = MyProgressLoading(context, R.style.DialogStyle)

    init {
        mPopup.contentView = rootView

        // Size, touchability and focus are applied only after showView runs this posted task.
        showView.post {
            mPopup.width = WindowManager.LayoutParams.MATCH_PARENT
            mPopup.height = WindowManager.LayoutParams.WRAP_CONTENT

            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }

        mPopup.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        mPopup.isOutsideTouchable = true
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * Each call looks the view up again in the inflated root; the caller sets its layout manager
     * and adapter.
     */
    fun getRecyclerView():RecyclerView{
        return rootView.findViewById(R.id.RecyclerView)
    }

    /**
     * A second call while the popup is showing closes it.
     */
    fun show(){
        if (mPopup.isShowing){
            mPopup.dismiss()
        }else{
            mPopup.showAsDropDown(showView)
        }
    }

    /**
     * Each call replaces the popup's previous dismiss listener.
     */
    fun setOnDismissListener(dis:()->Unit){
        mPopup.setOnDismissListener {
            dis()
        }
    }

}
