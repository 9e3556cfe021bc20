/*
 * Lists the courses related to the one being played. newInstance keeps only the bean's
 * kc_info.lb_id. initData copies it into id_2 and, when it is non-empty, calls requestData, which
 * posts it to CLASS_DETAILS_RELATED with an md5 signature of the parameters. A reply with code 100
 * fills the adapter with related_kc. Any other code sets isHasData to false and shows the server
 * message as an error toast. Tapping a row stops the current player when the host is
 * ALiPlayTKActivity, then opens the play screen for the tapped course.
 */
package com.dorvidex.taoke.ui.frag.play

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsRelatedTKBean
import com.dorvidex.taoke.Bean.ClassDetailsTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.play.AboutClassTKAdapter
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * 相关课程
 */
@ContentView(R.layout.frag_play_related_class)
class PlayDetailsRelatedClassTKFragment : BaseCoreFragment() {
    companion object {
        fun newInstance(bean: ClassDetailsTKBean): PlayDetailsRelatedClassTKFragment {
            val fragment = PlayDetailsRelatedClassTKFragment()
            val bundle = Bundle()
            // Only the category id travels in the arguments, not the bean; the key "id" must match
            // the one initData reads.
            bundle.putString("id", bean.kc_info.lb_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created on first access and then shared by initView, initListener and requestData.
     */
    private val mAdapter by lazy {
        AboutClassTKAdapter(mActivity, ArrayList())
    }

    /**
     * Java callers see the setter as setId, while Kotlin code uses id_2.
     */
    @set:JvmName("setId")
    var id_2 = ""
    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_AboutClass_Recy).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_AboutClass_Recy).adapter = mAdapter
    }

    override fun initData() {
        arguments?.apply {
            val id = arguments?.getString("id")
            // A missing key becomes "" instead of null, so the isNotEmpty check below covers both
            // cases.
            id_2 = id ?: ""
        }

        // Without an id no request is sent and isHasData is left unchanged.
        if (id_2.isNotEmpty()) requestData()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsRelatedTKBean.RelatedKcBean> {
            override fun click(bean: ClassDetailsRelatedTKBean.RelatedKcBean, position: Int) {
                // Playback is stopped only when the host is ALiPlayTKActivity, so the current
                // video halts before the next course opens.
                if (mActivity != null && mActivity is ALiPlayTKActivity) {
                    (mActivity as ALiPlayTKActivity).stopPlay()
                }
                // classID carries the tapped course's id, and the "Related" extra marks this
                // launch as coming from the related list.
                YxsTKDisplay.toPlayActivity(
                    mActivity, null, 9, Bundle().apply {
                        putString("name", "data")
                        putString("classID", bean.id)
                        putString("Related", "related")
                    }
                )
            }
        })
    }

    //请求相关课程
    fun requestData() {
        val pra = defaultHashMap()
        // lb_id is added before Utils.md5(pra) is computed, so the signature covers it.
        pra["lb_id"] = id_2

        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.CLASS_DETAILS_RELATED, pra, Utils.md5(pra), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "相关课程返回：$body")
                    // Only code 100 counts as success; every other code goes to the error branch.
                    if (YxsUtils.getCode(body) == 100) {
                        isHasData = true
                        mAdapter.updateList(
                            (YxsUtils.gsonUtils(body, ClassDetailsRelatedTKBean::class.java) as ClassDetailsRelatedTKBean).related_kc
                        )
                    } else {
                        isHasData = false
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            }
        )
    }
}
