/*
 * Fills a timeline of Sj1Bean time slots. For each row, onBindView works out whether the sign-in
 * control appears, using the slot's start and end times, the row's sign_time, and the distance
 * text in the shared mBean. Taps on the sign control reach onItemClick.click directly, reach it
 * only after a confirmation dialog, or are stopped with a toast.
 */
package com.dorvidex.taoke.adapter.my

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SignInTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_time_line.view.*

class FaceSignTimeLineTKAdapter(
    val context: Activity,
    list: List<SignInTKBean.KcInfoBean.Sj1Bean>,
    var mBean: SignInTKBean?
) : BaseRecyAdapter<SignInTKBean.KcInfoBean.Sj1Bean>(list) {
    // Holds the time TextView of the last row bound inside its window, and is reset to null
    // whenever a bound row already has a sign_time.
    var timeText: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_time_line, parent, false)
        )
    }

    override fun onBindView(itemView: View, bean: SignInTKBean.KcInfoBean.Sj1Bean, position: Int) {
        itemView.Item_TimeLine_view1.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        val startTime = YxsUtils.getTime(bean.start_time)
        val endTime = YxsUtils.getTime(bean.end_time)
        val currentTimeMillis = System.currentTimeMillis()
        // the sign-in controls are shown only while the current time lies within the slot
        if ((currentTimeMillis > startTime
                    && currentTimeMillis < endTime)
            || currentTimeMillis == startTime
            || currentTimeMillis == endTime
        ) {
            // Both ends of the window count: with start 9:00 and end 9:45, a bind at exactly 9:00
            // or 9:45 still reaches here through the equality checks.
            timeText = itemView.Item_TimeLine_time
            itemView.Item_TimeLine_Rel_Sign.visibility = View.VISIBLE
            itemView.Item_TimeLine_lin.visibility = View.VISIBLE
            itemView.Item_TimeLine_img.setImageResource(R.drawable.round_blue)
            itemView.Item_TimeLine_TvStatus.text = mBean?.position?.distance
            // The in-range case is chosen only by exact equality with this string; any other text,
            // including null when mBean or position is null, shows "还不能签到".
            if (mBean?.position?.distance == "当前位置在签到范围内") {
                itemView.Item_TimeLine_GardenBack.setImageResource(R.mipmap.bg_sign_in)
                itemView.Item_TimeLine_ImgStatus.setImageResource(R.mipmap.pitch_on)
                itemView.Item_TimeLine_signin.text = "上课签到"
                // The status becomes the distance text followed by the range in brackets, e.g.
                // "[500米]" when range is 500.
                itemView.Item_TimeLine_TvStatus.text =
                    "${mBean?.position?.distance}[${mBean?.position?.range}米]"
            } else {
                itemView.Item_TimeLine_GardenBack.setImageResource(R.mipmap.bg_no_scope)
                itemView.Item_TimeLine_ImgStatus.setImageResource(R.mipmap.daka_buneng)
                itemView.Item_TimeLine_signin.text = "还不能签到"
                itemView.Item_TimeLine_TvStatus.text =
                    "${mBean?.position?.distance}[${mBean?.position?.range}米]"
            }
        } else {
            itemView.Item_TimeLine_Rel_Sign.visibility = View.INVISIBLE
            itemView.Item_TimeLine_lin.visibility = View.INVISIBLE
            itemView.Item_TimeLine_img.setImageResource(R.drawable.round_gray)
        }
        // This runs after the window check, so a recorded sign_time hides the sign control even
        // inside the window; "0" means no sign-in yet.
        if (bean.sign_time != "0") {
            itemView.Item_TimeLine_Rel_Sign.visibility = View.INVISIBLE
            itemView.Item_TimeLine_lin.visibility = View.INVISIBLE
            itemView.Item_TimeLine_SignInTime.text = "签到时间：${bean.sign_time}"
            timeText = null
        } else {
            itemView.Item_TimeLine_SignInTime.text = ""
        }
        itemView.Item_TimeLine_HaveClassTime.text = "${bean.course_time1} 签到时间：${bean.course_time}"
        // Only the last row hides view2, and "last" comes from mBean.kc_info.sj1's size, not the
        // adapter list; view1 is hidden only on row 0.
        itemView.Item_TimeLine_view2.visibility =
            if (position == (mBean?.kc_info?.sj1?.size!! - 1)) View.GONE else View.VISIBLE
        // The address control goes to onItemClick.other rather than click.
        setOnDoubleClickListener(itemView.Item_TimeLine_UpdateAddress) {
            onItemClick?.other(bean, position)
        }
        // A row reading "还不能签到" with any distance other than the out-of-range text only gets a
        // toast. The out-of-range text opens a confirmation: confirm calls click, and cancel only
        // dismisses. Every other case calls click directly.
        setOnDoubleClickListener(itemView.Item_TimeLine_Rel_Sign) {
            // An out-of-range row also reads "还不能签到"; it goes on to the confirmation below.
            if (itemView.Item_TimeLine_signin.text.toString() == "还不能签到"
                && mBean?.position?.distance != "当前位置不在签到范围内") {
                RxToast.info("还不能签到哦~")
                return@setOnDoubleClickListener
            }
            if (mBean?.position?.distance == "当前位置不在签到范围内") {
                Utils.showRxSureOrNoDialog(
                    context, content = "当前不在签到范围内，是否签到？",
                    onConfirm = {
                        onItemClick?.click(
                            bean, position
                        )
                    },
                    onCancel = { it.dismiss() })
                return@setOnDoubleClickListener
            }
            onItemClick?.click(bean, position)
        }

    }

}
