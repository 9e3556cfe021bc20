/*
 * Search screen for face-to-face teaching courses. It shows a two-column grid of hot search terms
 * fetched from the server and a flex-box list of saved search history kept in SearchRecordTKUtils
 * under TAG. Submitting text from the keyboard or tapping a hot term records it in history and
 * opens the result screen with the chosen project id and the text. In the history list, an item's
 * click removes it from the list and from storage, while its other action searches it again
 * without recording it.
 */
package com.dorvidex.taoke.ui.act.search

import android.os.Bundle
import android.view.KeyEvent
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

/**
 * 目的:面授搜索
 */

@ContentView(R.layout.act_live_search)
class FaceTeachSearchTKActivity : BaseCoreActivity() {

    // Key passed to every SearchRecordTKUtils call here, so adding, querying and deleting all work
    // on the same set of history records.
    internal val TAG="faceRecord"

    // Both adapters start empty; history is filled in initData and hot terms arrive from
    // requestData.
    internal val mRecordAdapter:HistoryTKAdapter by lazy { HistoryTKAdapter(mActivity, ArrayList()) }
    val mAdapter :SearchRecommendTKAdapter by lazy { SearchRecommendTKAdapter(mActivity, ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {
        gridManager(Act_LiveSearch_Recy,2)
        Act_LiveSearch_Recy.adapter=mAdapter
        flexBoxLayoutManager(Act_Search_History)
        Act_Search_History.adapter=mRecordAdapter
    }

    override fun initData() {
        val list=SearchRecordTKUtils.getInstance(mActivity).queryRecord(TAG)
        // With no stored history, the header row and the list are both hidden; only addRecord
        // makes them visible again.
        if (list==null||list.isEmpty())Utils.goneLayout(mActivity,intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_RecyHistory),"",0)
        else mRecordAdapter.updateList(list)

        // Hot terms are requested whether or not any history exists.
        requestData()
    }

    override fun initListener() {
        Act_Search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action triggers a search, but returning true consumes every
                // editor action.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    // addRecord ignores an empty box, so pressing search with no text does
                    // nothing.
                    addRecord(stringText(Act_Search))
                    KLog.e("yxs","点击了搜索")
                }
                return true
            }

        })
        Act_Search_Cancel.setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity)
        }
        Act_Search_DeleteRecord.setOnDoubleClickListener{
            // Storage is cleared before the adapter, then the whole history section is hidden.
            SearchRecordTKUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity,intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_RecyHistory),"",0)
        }
        mRecordAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<SearchRecordTKBean>{
            override fun click(bean: SearchRecordTKBean, position: Int) {
                // The callback receives the remaining list; once the last item is removed, the
                // section is hidden. The stored row is then deleted by its id.
                mRecordAdapter.remove(position){//回调后表可能为空
                    if (it.isEmpty()){
                        Utils.goneLayout(mActivity,intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_RecyHistory),"",0)
                    }
                }
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(bean.id,TAG)
            }

            override fun other(bean: SearchRecordTKBean, position: Int) {
                // Re-runs a past search without adding it again or moving it to the front.
                toResultActivity(bean.record)
            }
        })
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<IntStringBean>{
            override fun click(bean: IntStringBean, position: Int) {
                // Hot terms go through addRecord, so they are recorded in history as well as
                // searched.
                addRecord(bean.string)
            }
        })


    }

    /**
     * 添加历史记录
     */
    fun addRecord(text:String){
        if (text.length>0){
            Utils.visibleLayout(mActivity,intArrayOf(R.id.Act_Search_LinRecord,R.id.Act_Search_RecyHistory))
            // The new row is inserted first, and its returned id is kept on the bean so a later
            // delete by id matches it.
            val insert_id=SearchRecordTKUtils.getInstance(mActivity).addRecord(TAG,text)
            // New items are added at index 0, so the last item is the oldest. With 8 items shown,
            // the oldest is removed from storage and from the adapter, leaving 7; adding the new
            // one brings the count back to 8.
            if (mRecordAdapter.l.size>=8){
                SearchRecordTKUtils.getInstance(mActivity).deleteRecord(mRecordAdapter.l[mRecordAdapter.l.size-1].id,TAG)
                mRecordAdapter.remove(mRecordAdapter.itemCount-1){}
            }
            mRecordAdapter.add(SearchRecordTKBean(insert_id,TAG,text),0)
            toResultActivity(text)
        }
    }

    /**
     * 面授搜索
     */
    fun toResultActivity(text:String){
        val bundle=Bundle()
        // lb carries the project currently chosen on the home screen, read from shared
        // preferences.
        bundle.putString("lb", YxsSpUtils.getString("home_choose_project_id"))
        bundle.putString("text",text)
        YxsTKDisplay.toFaceTeachSearchResult(mActivity,Act_Search,bundle)
        // Puts the term into the search box, so a record or hot term that was tapped appears there
        // too.
        Act_Search.setText(text)
    }

    /**
     * 请求热门数据
     */
    fun requestData(){
        val map=defaultHashMap(this)
        map["lb_id"]=YxsSpUtils.getString("home_choose_project_id")
        // Parameters are signed with an md5 of the map. Only response code 100 is parsed; any
        // other code shows the server message as a warning toast.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_LIVE_FACE_HOT,map,Utils.md5(map),object :MyStringCallBack(){
            override fun success(response: String?) {
                KLog.e("yxs","直播搜索返回："+response)
                if (YxsUtils.getCode(response)==100){
                    val bean=YxsUtils.gsonUtils(response,SearchLiveHotTKBean::class.java) as SearchLiveHotTKBean
                    for (l in bean.list){
                        // Items are appended one at a time, and this request is made once, from
                        // initData.
                        mAdapter.add(IntStringBean(l.id.toInt(),l.lb))
                    }
                }else RxToast.warning(YxsUtils.getMessage(response))
            }
        })
    }
}
