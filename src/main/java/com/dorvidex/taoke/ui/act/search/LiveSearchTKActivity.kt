/*
 * Runs a live-content search screen that shows hot terms fetched from the server in a two-column
 * grid and saved past searches in a flex layout. Past searches are stored under the "liveRecord"
 * tag. Submitting a query or tapping a hot term goes through addRecord, which saves the term, caps
 * the history at eight and opens the result screen. Tapping a history entry's other action only
 * opens the result screen. Removing the last entry, or clearing all, hides the history section.
 */
package com.dorvidex.taoke.ui.act.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.SearchLiveHotTKBean
import com.dorvidex.taoke.Bean.SearchRecordTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.search.HistoryTKAdapter
import com.dorvidex.taoke.adapter.search.SearchRecommendTKAdapter
import com.dorvidex.taoke.sql.SearchRecordTKUtils
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.flexBoxLayoutManager
import com.dorvidex.taoke.utils.Extension.gridManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.act_live_search.*

@ContentView(R.layout.act_live_search)
class LiveSearchTKActivity: BaseCoreActivity() {
    // Holds the hint passed in by the caller; submitting an empty box searches this hint instead.
    private var text = ""
    // Storage key that keeps these records separate from other search screens' history.
    val TAG = "liveRecord"
    internal val mRecordAdapter by lazy {
        HistoryTKAdapter(mActivity!!, ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The "bean_name" bundle and its "text" entry are both required, because !! throws if
        // either is null.
        text = intent.getBundleExtra("bean_name")!!.getString("text")!!
        Act_Search.hint = text
        gridManager(Act_LiveSearch_Recy,2)//直播专属标签
        Act_LiveSearch_Recy.adapter = mAdapter

        flexBoxLayoutManager(Act_Search_History)
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        // A null or empty result hides the history section instead of showing an empty list.
        val query = SearchRecordTKUtils.getInstance(mActivity!!).queryRecord(TAG)
        if (query == null || query.isEmpty()){
            Utils.goneLayout(mActivity!!, intArrayOf(
                    R.id.Act_Search_LinRecord, 2131296588
            ),"",0)
        }else {
            mRecordAdapter.updateList(query)
        }
        // Hot terms are requested after the history is loaded, and their items are appended to
        // mAdapter.
        requestData()
    }
    val mAdapter by lazy {
        SearchRecommendTKAdapter(mActivity!!, ArrayList())
    }

    override fun initListener() {
        Act_Search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (stringText(Act_Search).isEmpty()){
                    addRecord(Act_Search.hint.toString())
                }else {
                    addRecord(stringText(Act_Search))
                }
            }
            true
        })
        //取消点击
        Act_Search_Cancel.setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity!!)
        }

        //删除记录
        Act_Search_DeleteRecord.setOnDoubleClickListener {

            // Clears every stored record for this TAG, then empties the adapter so the screen
            // matches storage.
            SearchRecordTKUtils.getInstance(mActivity!!).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity!!, intArrayOf(
                    R.id.Act_Search_LinRecord, 2131296588
            ),"",0)

        }

        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordTKBean>{
            override fun click(bean: SearchRecordTKBean, position: Int) {
                // The adapter is updated first; its callback gets the remaining list and hides the
                // section when it is empty. The stored row is then deleted by its id.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()){
                        Utils.goneLayout(mActivity!!, intArrayOf(
                                R.id.Act_Search_LinRecord, 2131296588
                        ),"",0)
                    }
                }
                SearchRecordTKUtils.getInstance(mActivity!!).deleteRecord(bean.id,TAG)
            }

            // Reopens the result screen for the saved text without adding a new record.
            override fun other(bean: SearchRecordTKBean, position: Int) {
                val lastBean = bean.record
                toResultActivity(lastBean)
            }

        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean>{
            // A hot term is handled like a typed query, so it is saved to history and opened.
            override fun click(bean: IntStringBean, position: Int) {
                val text = bean.string
                addRecord(text)
            }

        })
    }

    //添加历史记录
    fun addRecord(text : String){
        // Empty text does nothing, so no blank records are stored.
        if (text.isNotEmpty()){
            Utils.visibleLayout(mActivity!!, intArrayOf(
                    R.id.Act_Search_LinRecord, 2131296588
            ))
            // The id returned by storage is kept in the new bean so a later single delete can find
            // the row.
            val id = SearchRecordTKUtils.getInstance(mActivity!!).addRecord(TAG,text)
            // New entries go in at index 0, so the last item is the oldest. With eight shown, the
            // last one is dropped from both the adapter and storage, and the list stays at eight
            // after the insert.
            if (mRecordAdapter.l.size >= 8){
                val delId = mRecordAdapter.l[mRecordAdapter.l.size-1].id
                mRecordAdapter.remove(mRecordAdapter.itemCount-1) {}
                SearchRecordTKUtils.getInstance(mActivity!!).deleteRecord(delId,TAG)
            }
            mRecordAdapter.add(SearchRecordTKBean(id,TAG,text),0)
            toResultActivity(text)
        }

    }

    //跳转到结果页面
    fun toResultActivity(text : String){
        YxsTKDisplay.toLiveSearchResult(mActivity!!, Act_Search, Bundle().apply {
            putString("lb",YxsSpUtils.getString("home_choose_project_id"))
            putString("text",text)
        })
        // Leaves the searched text in the box so it is still shown when the user comes back.
        Act_Search.setText(text)
    }

    //获取数据
    fun requestData(){
        val map = defaultHashMap(this)
        // The same preference value is passed as "lb" to the result screen.
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance().postloadData(mActivity!!, Urls.SEARCH_LIVE_FACE_HOT,map,Utils.md5(map),object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","直播搜索返回：$body")
                // Only code 100 fills the grid; any other code shows the server message as a
                // warning.
                if (YxsUtils.getCode(body) == 100){
                    val obj = YxsUtils.gsonUtils(body, SearchLiveHotTKBean::class.java) as SearchLiveHotTKBean
                    val liveResult = obj.list
                    liveResult.forEach {
                        mAdapter.add(IntStringBean(it.id.toInt(),it.lb))
                    }

                }else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }

            }

        })
    }

}
