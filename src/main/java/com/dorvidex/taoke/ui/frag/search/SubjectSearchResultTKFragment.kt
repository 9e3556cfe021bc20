/*
 * Shows one course type's search results for a keyword, paged through Urls.SEARCH_SUBJECT_RESULT.
 * The host sets the category, the type and the keyword. The first request runs when the view is
 * laid out, and canLoadData asks again only while the list is empty. isRequesting allows one
 * request at a time. requestGen is captured by each request so that replies arriving after clean()
 * are dropped. Tapping a course opens the play page for its id.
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
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.HomeSubjectTKBean
import com.dorvidex.taoke.Bean.SubjectSearchResultTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.home.HomeClassTKAdapter
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_list_tk.*

/**
 * 课程搜索结果的一个课程类型页。SubjectSearchResultTKActivity sets the category, the course
 * type and the keyword with the setters below, and calls clean() before a new keyword.
 */
@ContentView(R.layout.refresh_list_tk)
class SubjectSearchResultTKFragment : LazyLoadFragment() {

    // Sent as lb_id. A null from the setter becomes an empty string, as it does for mType (sent as
    // kclx) and mText (sent as keyword).
    private var mLbID = ""
    private var mType = ""
    private var mText = ""
    // The next page to request. clean() resets it to 1, and each non-empty reply adds one.
    private var page = 1
    // Guards against the lazy first load and canLoadData both asking for the same page.
    private var isRequesting = false
    // Bumped by clean() so replies for an earlier keyword are ignored.
    private var requestGen = 0
    private val mAdapter by lazy { HomeClassTKAdapter(mActivity, ArrayList()) }

    fun setLbID(lbID: String?) {
        mLbID = lbID ?: ""
    }

    fun setType(type: String?) {
        mType = type ?: ""
    }

    fun setText(text: String?) {
        mText = text ?: ""
    }

    /**
     * 清空结果，下次从第一页开始
     */
    fun clean() {
        mAdapter.removeAll()
        page = 1
        // Raising the generation makes any callback still in flight return before it touches the
        // list or page. Clearing isRequesting lets the next keyword's request start at once.
        requestGen++
        isRequesting = false
    }

    override fun lazyInitView(view: View?, savedInstanceState: Bundle?) {
        Refresh_List_Recy.verticalManager()
        Refresh_List_Recy.adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        Refresh_List_Layout.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectTKBean.ListBean> {
            override fun click(bean: HomeSubjectTKBean.ListBean, position: Int) {
                YxsTKDisplay.toPlayActivity(mActivity, null, 9, Bundle().apply {
                    putString("name", "data")
                    putString("classID", bean.id)
                })
            }
        })
    }

    // After clean() the adapter is empty, so this fetch picks up the new keyword. isRequesting
    // stops it from repeating a request that lazyInitView already started.
    override fun canLoadData() {
        // Only an empty page fetches, so a tab that already shows results keeps them.
        if (mAdapter.l.isEmpty()) {
            requestData()
        }
    }

    private fun requestData() {
        if (isRequesting) return
        isRequesting = true
        // The adapter gets the keyword each time a request is sent, before the reply arrives.
        mAdapter.searchText = mText
        val map = defaultHashMap()
        map["keyword"] = mText
        map["lb_id"] = mLbID
        map["kclx"] = mType
        map["page"] = page.toString()
        // Captured for the callback. For example, a request made at gen 2 whose reply comes after
        // clean() has raised requestGen to 3 is ignored.
        val gen = requestGen
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_SUBJECT_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "课程搜索结果返回：$body")
                // A stale reply returns without resetting isRequesting, because clean() already
                // cleared it for the newer request.
                if (gen != requestGen) return
                // Cleared before parsing, so a load-more can follow this reply even when it brings
                // no items.
                isRequesting = false
                val list = if (YxsUtils.getCode(body) == 100)
                    (YxsUtils.gsonUtils(body, SubjectSearchResultTKBean::class.java) as SubjectSearchResultTKBean).list
                else null
                // The reply may come before this page has its view.
                val root = rootView
                if (!list.isNullOrEmpty()) {
                    // The page moves on only for a non-empty list. An empty reply leaves it, so
                    // load-more retries the same page.
                    page++
                    if (root != null) Utils.visibleLayout(mActivity, root, intArrayOf(R.id.Refresh_List_Layout))
                    mAdapter.subjectSearchResult(list)
                } else if (page == 1 && root != null) {
                    // The no-search view appears only for an empty first page. Later empty pages
                    // keep the results already shown.
                    Utils.goneLayout(mActivity, root, intArrayOf(R.id.Refresh_List_Layout), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                }
            }
        })
    }
}
