/*
 * Shows paged question-bank search results and opens a paper for a tapped row, passing its id as
 * shijuan_id. requestData posts text, lbID, the stored user_ID and page, with sj_lx fixed to "0";
 * type only appears in the log. Each code-100 reply advances page and either adds its list through
 * QuestionSearch or, for an empty first page, shows the empty layout. The first load comes from
 * lazyInitView, and later ones come from load-more or from canLoadData while the adapter's l is
 * empty.
 */
package com.dorvidex.taoke.ui.frag.search

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionListTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.question.NewQuestionTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(R.layout.refresh_recyclerview)
class QuestionSearchResultTKFragment : LazyLoadFragment() {

    lateinit var text: String       //搜索的内容
    lateinit var type: String       //搜索的类型
    lateinit var lbID: String       //题库分类ID
    // Starts at 1 and advances on every code-100 reply, empty ones included.
    var page: Int = 1

    private val mAdapter by lazy {
        val list = mutableListOf<QuestionListTKBean.ListBean>()
        NewQuestionTKAdapter(mActivity, list)
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        RecyclerView.verticalManager()

        RecyclerView.adapter = mAdapter

        requestData()
    }

    override fun initListener() {
        Refresh.setOnLoadMoreListener {
            requestData()
            // This runs right after the request is sent, not from its callback, so the load-more
            // state ends after the fixed 2000 delay whatever the reply time.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionListTKBean.ListBean> {
            override fun click(bean: QuestionListTKBean.ListBean, position: Int) {
                YxsTKDisplay.toQuestionStart(mActivity, Bundle().apply {
                    putString("shijuan_id", bean.id)
                })
            }
        })
    }

    override fun canLoadData() {
        if (mAdapter.l.isEmpty()) {
            requestData()
        }
        KLog.e("yxs", "变得可见：$type---$text")
    }

    fun requestData() {
        val map = defaultHashMap().apply {
            this["keyword"] = text
            this["xmlb_id"] = lbID
            this["sj_lx"] = "0"
            this["user_id"] = YxsSpUtils.getString("user_ID")
            this["page"] = page.toString()
        }
        mAdapter.searchText = text
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_QUESTION_RESULT, map, Utils.md5(map), object : MyStringCallBack (){
            override fun success(body: String?) {
                KLog.e("yxs","kkk题库页搜索结果返回："+body)
                if (YxsUtils.getCode(body) == 100) {
                    // This is read before page++ so the test still refers to the page just
                    // requested: with page 1 and an empty list, page becomes 2 and the NoSearch
                    // layout is shown.
                    val isFirstPage = page == 1
                    page++
                    val result = YxsUtils.gsonUtils(body, QuestionListTKBean::class.java) as QuestionListTKBean
                    if (isFirstPage && result.list.isEmpty()) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.EmptyLayout), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                    } else {
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.EmptyLayout))
                        mAdapter.QuestionSearch(result.list)
                    }
                }else{
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
    // Clears the adapter and sets page back to 1, so the next request fetches the first page
    // again.
    fun clean() {
        mAdapter.removeAll()
        page = 1
    }
}
