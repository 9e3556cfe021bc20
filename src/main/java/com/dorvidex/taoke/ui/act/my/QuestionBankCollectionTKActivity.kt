/*
 * Shows the questions the user collected from one paper, loading them page by page. initData reads
 * the paper id from the "bean_name" bundle and passes it to requestData, which stores it in iD so
 * that later load-more calls, which pass nothing, reuse it. The page counter moves forward only
 * inside a successful, non-empty response, so a failed or empty fetch asks for the same page next
 * time. Tapping a row opens its analysis, and the secondary action is routed to delete.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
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
import com.dorvidex.taoke.Bean.MyQuestionCollectTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.MyQuestionCollectTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview_title.*

@ContentView(R.layout.refresh_recyclerview_title)
class QuestionBankCollectionTKActivity : BaseCoreActivity() {
    private val mAdapter: MyQuestionCollectTKAdapter by lazy {
        MyQuestionCollectTKAdapter(
            mActivity,
            arrayListOf()
        )
    }
    // Holds the paper id after the first request and stays empty until requestData has run once.
    private var iD = ""
    private var page = 1

    override fun initView(instancedState: Bundle?) {
        // Title and id both come from the same "bean_name" bundle; a missing string becomes "".
        val title = intent.getBundleExtra("bean_name").getString("shijuan_title") ?: ""
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, title)

        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
    }

    override fun initData() {
        val stringExtra = intent.getBundleExtra("bean_name").getString("shijuan_id") ?: ""
        requestData(stringExtra)
    }

    override fun initListener() {
        Refresh.setOnLoadMoreListener {
            // Unlike the shift list, page is not incremented here; success handling advances it.
            requestData()

            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<MyQuestionCollectTKBean.ListBean> {
            override fun other(bean: MyQuestionCollectTKBean.ListBean, position: Int) {
                delete(bean, position)
            }

            override fun third(bean: MyQuestionCollectTKBean.ListBean, i: Int) {
                super.third(bean, i)
            }

            override fun click(bean: MyQuestionCollectTKBean.ListBean, position: Int) {
                //跳到题目解析
                YxsTKDisplay.toProblemResolution(mActivity as Activity, Bundle().apply {
                    putString("type", "collect")
                    putString("stID", bean.st_id)
                })
            }
        })
    }

    // Defaulting str to iD lets load-more call requestData() with no argument, while the explicit
    // id from initData overwrites iD on the first call.
    private fun requestData(str: String = iD) {
        val params: HashMap<String, String> = defaultHashMap(this)
        params["sj_id"] = str
        params["page"] = page.toString()
        iD = str
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_COLLECTION_QUESTION, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "我的收藏-题库：$body")
                        if (YxsUtils.getCode(body) == 100) {
                            MyQuestionCollectTKBean.objectFromData(body).apply {
                                // Example: page 1 with 10 rows shows the layout, appends them and
                                // moves page to 2; a later empty reply leaves page at 2 and shows
                                // the server message instead.
                                if (list.isNotEmpty()) {
                                    Utils.visibleLayout(mActivity as Activity, intArrayOf(R.id.Layout))

                                    this@QuestionBankCollectionTKActivity.page++
                                    mAdapter.addAll(list)
                                } else {
                                    // An empty first page means there are no collections at all,
                                    // so the empty-state layout replaces the list.
                                    if (this@QuestionBankCollectionTKActivity.page == 1) {
                                        Utils.goneLayout(mActivity as Activity, intArrayOf(R.id.Layout),
                                            UIUtils.getString(R.string.NoCollection),
                                            R.mipmap.no_collection)
                                    } else {
                                        RxToast.warning(YxsUtils.getMessage(body))
                                    }
                                }
                            }
                        } else {
                            // Any code other than 100 only shows the server message; page and rows
                            // are left unchanged.
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

    private fun delete(bean: MyQuestionCollectTKBean.ListBean, i: Int) {
    }
}
