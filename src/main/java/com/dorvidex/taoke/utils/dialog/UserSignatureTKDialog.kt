/*
 * Collects a handwritten signature one character of `name` at a time, prompting for the character
 * at `index` and storing each drawn bitmap in `bitList` under that index. The Next button saves
 * the current drawing and advances `index`, and it re-clicks itself to skip indices that already
 * have a bitmap. Its label, set by `updateNextState`, also acts as state: once it reads 完成, a
 * click goes through the cancel handler, which saves the drawing and dismisses. `name` must be set
 * before `show()`, because `setTextColor` indexes into it.
 */
package com.dorvidex.taoke.utils.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.taoke.R
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.view.SignatureTKView

class UserSignatureTKDialog: AlertDialog {

    val ctx:Context
    var name:String = ""
    var index:Int = 0
    /**
     * Keys are character positions in `name`; entries stay across dismissals because nothing here
     * removes them.
     */
    val bitList:HashMap<Int,Bitmap> = hashMapOf()

    constructor(ctx: Context):super(ctx, R.style.CustomDialog){
        this.ctx = ctx
    }
    override fun onCreate(savedInstanceState: Bundle?){
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(false)
        setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_user_signature,null,false))
        //设置窗口大小 宽为屏幕的80%，高为自适应
        val m: Window? = window
        val dg = m?.attributes
        dg?.width =(YxsUtils.getWindowWidth(ctx)*0.8).toInt()
        dg?.height = WindowManager.LayoutParams.WRAP_CONTENT
        m?.attributes = dg
        findViewById<ImageView>(R.id.Dialog_UserSignature_Cancel).setOnClickListener {
            if (findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).isSign()){
                // Saves only when something was drawn, so an untouched pad keeps any bitmap
                // already stored for this index.
                bitList[index] = findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).getmBitmap()
                findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).clear()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.Dialog_UserSignature_Clean).setOnDoubleClickListener {
            findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).clear()
        }
        findViewById<TextView>(R.id.Dialog_UserSignature_Next).setOnClickListener {
            if(findViewById<TextView>(R.id.Dialog_UserSignature_Next).text=="完成"){
                findViewById<ImageView>(R.id.Dialog_UserSignature_Cancel).performClick()
            }else{
                if (findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).isSign()){
                    bitList[index] = findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).getmBitmap()
                    findViewById<SignatureTKView>(R.id.Dialog_UserSignature_View).clear()
                }
                index++
                if (bitList[index]==null){
                    setTextColor()
                }else{
                    findViewById<TextView>(R.id.Dialog_UserSignature_Next).performClick()
                }
                updateNextState()
            }
        }
    }
    override fun show() {
        super.show()
        setTextColor()
    }
    fun setTextColor(){
        // For example, with name "张三" and index 1, st is "请工整书写 三 字", nine characters long, so
        // st.length-3 = 6 marks the one character to colour.
        val st = "请工整书写 "+name.toCharArray()[index]+" 字"
        findViewById<TextView>(R.id.Dialog_UserSignature_Name).text =
            YxsUtils.SetTextColor(st,st.length-3,1,"#2595e4")
        updateNextState()
    }

    private fun updateNextState() {
        // Shows 完成 at the last index, or when all but one character already have bitmaps; for a
        // three-character name, two stored bitmaps give 完成.
        if (index == (name.length-1)||getSize() == 1){
            findViewById<TextView>(R.id.Dialog_UserSignature_Next).text = "完成"
        }else{
            findViewById<TextView>(R.id.Dialog_UserSignature_Next).text = "下一个"
        }
    }
    private fun getSize():Int{
        return if(bitList.size == name.length-1){
            1
        }else{
            -1
        }
    }
}
