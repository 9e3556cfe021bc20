/*
 * Loads the user's collected exam papers from the server one page at a time and appends each
 * non-empty page to the list adapter. `requestData` and the load-more footer share the `page`
 * counter. The counter only advances after a page that returned items, so a failed or empty
 * request asks for the same page again next time. Tapping a row opens the paper's parsing screen,
 * the adapter's second action opens the paper for answering, and the third action sends an
 * un-collect request and then drops the matching row.
 */
package com.dorvidex.taoke.ui.frag.my.collection

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionPagesQuestionTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.MyQuestionPagesCollectTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * 题库试卷
 */
@ContentView(R.layout.refresh_recyclerview)
class QuestionPagesCollectionTKFragment : BaseCoreFragment() {

    /**
     * The adapter starts with an empty list. `requestData` appends pages to it, and `delete`
     * removes rows from it, so its contents are the only local copy of the collection.
     */
    private val mAdapter: MyQuestionPagesCollectTKAdapter by lazy { MyQuestionPagesCollectTKAdapter(mActivity, ArrayList<QuestionPagesQuestionTKBean.ListBean>()) }
    /**
     * This is the next page to request, starting at 1. It is incremented only when a response
     * holds items, which lets the value 1 also mark that nothing has loaded yet.
     */
    private var page = 1

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // Each load-more pull fires another request and then closes the footer after 2000 ms,
        // whether or not the response has arrived.
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener { requestData();it.finishLoadMore(2000) }
        // The three callbacks map to the adapter's click, `other` and `third` actions. Each one
        // receives the row's bean and the position it had when it was tapped.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionPagesQuestionTKBean.ListBean> {
            override fun click(bean: QuestionPagesQuestionTKBean.ListBean, position: Int) {
                YxsTKDisplay.toQuestionParsing(mActivity, Bundle().apply {
                    putString("shijuan_id", bean.id)
                    putString("shijuan_title", bean.sj_name)
                })
            }

            override fun other(bean: QuestionPagesQuestionTKBean.ListBean, position: Int) {
                YxsTKDisplay.toQuestionStart(mActivity, Bundle().apply { putString("shijuan_id", bean.id) })
            }

            override fun third(bean: QuestionPagesQuestionTKBean.ListBean, position: Int) {
                delete(bean.id, position)
            }
        })
    }

    //获取收藏的试卷列表
    private fun requestData() {
        val map = defaultHashMap()
        map["page"] = page.toString()
        MyOkGoUtils.getInstance().postloadData(Urls.MY_COLLECTION__QUESTION_PAGES, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "题库试卷收藏返回：$body");
                // Only a response code of 100 is handled as success; any other code shows the
                // server message as a warning.
                if (YxsUtils.getCode(body) == 100) {
                    val questionPagesQuestionBean = QuestionPagesQuestionTKBean.objectFromData(body)
                    if (questionPagesQuestionBean.list.isNotEmpty()) {
                        Utils.visibleLayout(mActivity, rootView, R.id.RecyclerView)
                        page += 1
                        mAdapter.addAll(questionPagesQuestionBean.list)
                    } else {
                        // An empty list on page 1 means nothing is collected, so the list is
                        // swapped for the empty-collection view. On a later page, an empty list
                        // only shows the server message.
                        if (page == 1) {
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body));
                        }
                    }
                } else {
                    RxToast.warning(YxsUtils.getMessage(body));
                }
            }
        })
    }

    //取消收藏试卷
    private fun delete(id: String, position: Int) {
        val map = defaultHashMap()
        map["shijuan_id"] = id
        // The request sends the paper id together with `sczt` set to "0" to the same endpoint used
        // for collecting papers.
        map["sczt"] = "0"
        KLog.e("yxs", "试卷收藏使用参数：$map");
        MyOkGoUtils.getInstance().postloadData(Urls.QUESTION_COLLECT_PAPERS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "收藏试卷返回：$body");
                if (YxsUtils.getCode(body) == 100) {
                    // The row is looked up by its id, since earlier removals shift the position
                    // captured at click time. The callback receives the remaining items, and an
                    // empty remainder switches to the empty-collection view.
                    val current = mAdapter.l.indexOfFirst { it.id == id }
                    // A negative index means the paper is no longer in the list, so nothing is
                    // removed.
                    if (current >= 0) mAdapter.remove(current) {
                        if (it.isEmpty()) {
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                        }
                    }
                } else {
                    // On failure the row stays in the list and the server message is shown as an
                    // error toast.
                    RxToast.error(YxsUtils.getMessage(body));
                }
            }
        })
    }
}
