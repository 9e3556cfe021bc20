/*
 * Shows a paged list of teachers for one lb_id, loaded from Urls.SUBJECT_FAMOUS_TEACHER. initData
 * fetches page 1, and each load-more increments page and fetches again, with results appended
 * through requestData. A tap opens the teacher detail page with request code 9 and remembers the
 * tapped position. When that page returns result 999 with a "collect" extra, the stored item's
 * is_favor is updated in place.
 */
package com.dorvidex.taoke.ui.act.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.FamousTeacherTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.SubjectFamousTeacherTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.isLoading
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_subject_famous_teacher.*

@ContentView(R.layout.act_subject_famous_teacher)
class SubjectFamousTeacherTKActivity : BaseCoreActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // lb_id comes from the "bean_name" bundle extra. It is sent with every page request and
        // forwarded to the detail page.
        lb_id = intent.getBundleExtra("bean_name").getString("lb_id").toString()

        Act_FamousTeacher_Refresh.setEnableLoadMoreWhenContentNotFull(false)
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.hom_recommend_famous_teacher))

        Act_FamousTeacher_Recy.verticalManager()
        Act_FamousTeacher_Recy.adapter = mAdapter
    }

    override fun setTitleBarColor() = UIUtils.setStatusBar(mActivity as Activity, 3, R.color.white)

    override fun initData() = requestData()

    override fun initListener() {
        Act_FamousTeacher_Refresh.setOnLoadMoreListener {
            // page is raised before the request. requestData lowers it again when the server code
            // is not 100, so a failed page is requested again on the next load-more.
            // finishLoadMore(2000) ends the loading indicator after two seconds if the response
            // has not ended it first.
            page++
            requestData()
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FamousTeacherTKBean.ListBean> {
            override fun click(bean: FamousTeacherTKBean.ListBean, position: Int) {
                // The remembered position is what onActivityResult uses to find the item to
                // update. The request code 9 passed here must match the check there.
                lastChoosePosition = position
                YxsTKDisplay.toFamousTeacherDetails(mActivity as Activity, 9, Bundle().apply {
                    putSerializable("bean", bean)
                    putString("lb_id", lb_id)
                    putString("type", "1")
                })
            }
        })
    }

    var page = 1
    var lb_id: String = ""

    val mAdapter by lazy { SubjectFamousTeacherTKAdapter(mActivity as Context, mutableListOf()) }
    fun requestData() {
        // Only a fresh first-page load clears the list. Later pages are appended to what is
        // already shown.
        if (page == 1) {
            mAdapter.removeAll()
        }

        val hashMap = defaultHashMap().apply {
            put("lb_id", lb_id)
            put("page", page.toString())
        }
        KLog.e("yxs", "看名师使用参数：$hashMap")
        MyOkGoUtils.getInstance().postloadData(
            mActivity as Context, Urls.SUBJECT_FAMOUS_TEACHER, hashMap, Utils.md5(hashMap), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "项目页看名师返回：$body")
                    // Code 100 marks a successful page. Its list is appended to the adapter and
                    // the mask layout is shown.
                    if (YxsUtils.getCode(body) == 100) {
                        Utils.visibleLayout(mActivity as Activity, R.id.Act_FamousTeacher_MaskLayout)

                        mAdapter.addAll((YxsUtils.gsonUtils(body, FamousTeacherTKBean::class.java) as FamousTeacherTKBean).list)

                        if (Act_FamousTeacher_Refresh.isLoading()) {
                            Act_FamousTeacher_Refresh.finishLoadMore(true)
                        }
                    } else {
                        if (Act_FamousTeacher_Refresh.isLoading()) {
                            Act_FamousTeacher_Refresh.finishLoadMore(false)
                        }

                        // The empty-state view is shown only when the first page fails. A failure
                        // on a later page keeps the items already loaded.
                        if (page == 1) {
                            Utils.goneLayout(
                                mActivity as Activity,
                                intArrayOf(R.id.Act_FamousTeacher_MaskLayout),
                                UIUtils.getString(R.string.NoTeacher),
                                R.mipmap.no_teacher
                            )
                        }

                        // This rolls back the increment from the load-more listener. For example,
                        // a failed page 3 sets page back to 2, and page 1 is never lowered.
                        if (page > 1) page--
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            }
        )
    }

    // A value of -1 means no item has been tapped yet, so a returned result is then ignored.
    var lastChoosePosition = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Apply the favourite state returned by the teacher detail page to the clicked item
        if (requestCode == 9 && resultCode == 999) {
            data?.getStringExtra("collect")?.let {
                if (lastChoosePosition != -1) {
                    // apply sets is_favor on the stored item itself and then passes that same item
                    // to updateItem.
                    mAdapter.updateItem(lastChoosePosition, mAdapter.l[lastChoosePosition].apply {
                        is_favor = it
                    })
                }
            }
        }
    }
}
