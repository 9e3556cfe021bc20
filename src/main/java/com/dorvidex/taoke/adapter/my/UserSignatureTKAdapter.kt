/*
 * Binds each StringBitmapTKBean to an item_user_signature row, showing either its bitmap in the
 * image view or its string in the text view. onCreateViewHolder inflates the row. onBindView fills
 * it and installs two listeners that report through onItemClick: other for the clean view and
 * click for the whole row.
 */
package com.dorvidex.taoke.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.StringBitmapTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi

class UserSignatureTKAdapter(val context: Context, list: MutableList<StringBitmapTKBean>) : BaseRecyAdapter<StringBitmapTKBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the view itself.
        var holder = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_signature,parent,false))
        return holder
    }

    override fun onBindView(itemView: View, bean: StringBitmapTKBean, position: Int) {
        // A null bitmap selects the text branch. Both branches set the state of both views, so a
        // recycled row keeps nothing from its previous bean.
        if (bean.bitmap == null){
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).text = bean.string
            itemView.findViewById<ImageView>(R.id.Item_UserSignature_img).gone()
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).visi()
        }else{
            itemView.findViewById<ImageView>(R.id.Item_UserSignature_img).setImageBitmap(bean.bitmap)
            itemView.findViewById<ImageView>(R.id.Item_UserSignature_img).visi()
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).gone()

        }
        // Switches this row back to the text branch, then reports other. bean.bitmap itself is
        // left unchanged here, so a later rebind of this bean with its bitmap still set chooses
        // the image branch again.
        itemView.findViewById<ImageView>(R.id.Item_UserSignature_Clean).setOnDoubleClickListener{
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).text = bean.string
            itemView.findViewById<ImageView>(R.id.Item_UserSignature_img).gone()
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).visi()
            if (onItemClick != null){
                onItemClick!!.other(bean,position)
            }
        }
        itemView.setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick!!.click(bean,position)
            }
        }
    }

}
