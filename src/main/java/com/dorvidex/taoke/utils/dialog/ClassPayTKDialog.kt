/*
 * Shows a bottom sheet for picking one or more majors of a class and starting an order for them.
 * Callers set bean, type and classID before showing; onViewCreated then fills the header and the
 * adapter list from bean. The confirm button checks the selection in the current mode and calls
 * toPay. toPay records the chosen positions in enable and posts them, and a success response opens
 * the order confirmation screen. After payment, the caller invokes paySuccess, which marks those
 * recorded positions as bought.
 */
package com.dorvidex.taoke.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.ClassOrderTKBean
import com.dorvidex.taoke.Bean.ClassToClassTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.Clazz.ClassPayTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.flexBoxLayoutManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

class ClassPayTKDialog : DialogFragment() {
    /**
     * Must be set through setData before the view is created, because onViewCreated throws
     * NullPointerException when bean or its major_list is null.
     */
    var bean: ClassToClassTKBean.DataBean? = null
    /**
     * Adapter positions sent in the last toPay; cleared at the start of each toPay and after
     * paySuccess has marked them bought.
     */
    var enable: MutableList<Int> = ArrayList()
    /**
     * True selects multi-choice mode, read from nowChooseArray; false selects single choice, read
     * from nowChoose, where -1 means nothing is chosen.
     */
    var mType: Boolean = false
    /**
     * Sent as class_id in the order request, so callers must assign it before the user confirms.
     */
    var classID: String = ""
    /**
     * Created on first access, which is in onViewCreated; it throws NullPointerException if the
     * fragment has no activity at that moment.
     */
    val mAdapter: ClassPayTKAdapter by lazy {
        ClassPayTKAdapter(activity?.applicationContext ?: throw NullPointerException(), ArrayList())
    }

    companion object {
        fun getInstance(): ClassPayTKDialog {
            return ClassPayTKDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog
        if (dialogWindow != null) {
            val dm = DisplayMetrics()
            activity?.apply {
                windowManager?.defaultDisplay?.getMetrics(dm)
            }
            dialogWindow.window?.apply {
                this.attributes?.gravity = Gravity.BOTTOM
                this.attributes?.windowAnimations = R.style.pop_animation
            }
            dialogWindow.setCanceledOnTouchOutside(true)
            // The sheet spans the full width and 65 percent of the screen height, e.g. a 1920 px
            // screen gives 1248 px, and it is anchored to the bottom.
            dialogWindow.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (UIUtils.getScreenHeight(activity) * 0.65).toInt()) //设置对话框大小
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_class_pay, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.Dialog_ClassPay_Recy)
                .apply {
                    flexBoxLayoutManager(this)
                    adapter = mAdapter
                }
        // The adapter gets the selection mode so it tracks picks in the field that the confirm
        // handler later checks.
        mAdapter.type = mType
        if (mType) {
            requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Type).apply {
                // In multi-choice mode the existing label text gets a marker appended.
                this.text = "${this.text}(可多选)"
            }
        }
        mAdapter.updateList(bean?.major_list ?: throw NullPointerException())
        GlideUtils.load(activity, bean?.pic, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Dialog_ClassPay_img))
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_NowMoney).apply {
            this.text = "￥${bean?.total_price}"
        }
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_OldMoney).apply {
            // The original price is shown struck through next to total_price.
            this.text = RxTextTool.getBuilder("￥${bean?.y_price}")
                    .setStrikethrough()
                    .create()
        }
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Title).apply {
            this.text = bean?.title
        }
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Ok).apply {
            // An empty selection in the current mode shows an error toast instead of ordering.
            setOnDoubleClickListener {
                when (mType) {
                    true -> {
                        if (mAdapter.nowChooseArray.isEmpty()) {
                            RxToast.error(UIUtils.getString(R.string.Choose_Null))
                        } else toPay()
                    }
                    else -> {
                        if (mAdapter.nowChoose == -1) {
                            RxToast.error(UIUtils.getString(R.string.Choose_Null))
                        } else toPay()
                    }
                }
            }
        }
    }

    private fun toPay() {
        enable.clear()
        if (mType) {
            // Ids are listed in adapter order so chosen positions index straight into them.
            val mArray: MutableList<String> = mAdapter.l.map {
                it.id
            }.toMutableList()
            var major = ""
            // Ids are joined with a trailing comma, e.g. positions [0, 2] over ids a, b, c give
            // "a,c,".
            mAdapter.nowChooseArray.forEach {
                major += "${mArray[it]},"
            }
            postData(major)
            // Positions are kept so paySuccess can flag exactly these items as bought.
            enable.apply {
                addAll(mAdapter.nowChooseArray)
            }
        } else {
            enable.add(mAdapter.nowChoose)
            KLog.e("yxs", "下标：${mAdapter.nowChoose}")
            // Single mode posts one id with no trailing comma.
            val postID = mAdapter.l[mAdapter.nowChoose].id
            postData(postID)
        }
    }

    private fun postData(major: String) {
        val postParmaters = defaultHashMap().apply {
            this["class_id"] = classID
            this["major_id"] = major
            this["device"] = "1"
            this["drivice_id"] = PhoneUtils.getPhoneIMEI(activity)
        }
        // The same parameter map is hashed with Utils.md5 and sent alongside it.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_GET_ORDER_ID, postParmaters, Utils.md5(postParmaters), object : MyStringCallBack() {
            override fun success(t: String?) {
                when (YxsUtils.getCode(t)) {
                    // Code 100 parses the order id, opens the confirm order screen with it and
                    // closes this sheet; any other code shows the server message.
                    100 -> {
                        val bean = ClassOrderTKBean.objectFromData(t)
                        // activity!! throws if the fragment is detached when the response arrives.
                        YxsTKDisplay.toConfirmOrder(activity!!, 9, Bundle().apply {
                            this.putString("order_id", bean.data.order_id.toString())
                            this.putString("promo", "test")
                            this.putString("notGoSuccess", "test")
                        })
                        dismiss()
                    }
                    else -> RxToast.error(YxsUtils.getMessage(t))
                }
            }
        })
    }

    fun setType(type: Boolean) {
        mType = type
    }

    fun setData(bean: ClassToClassTKBean.DataBean) {
        this.bean = bean
    }

    /**
     * Each recorded position gets is_buy set to "1" and is refreshed; clearing enable means a
     * repeated call only reaches mAdapter.paySuccess.
     */
    fun paySuccess() {
        mAdapter.paySuccess()
        if (enable.isNotEmpty()) {
            enable.forEach {
                mAdapter.updateItem(it, mAdapter.l[it].apply {
                    this.is_buy = "1"
                })
            }
            enable.clear()
        }
    }

}
