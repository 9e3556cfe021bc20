/*
 * Runs a question-bank search screen that shows hot words loaded from the server in a two-column
 * grid and the stored search history in a flow layout. Submitting a query or tapping a hot word
 * goes through addRecord, which stores the text, updates the history list and opens the result
 * screen. Tapping a history entry opens results again without storing anything new. The history
 * adapter and SearchRecordTKUtils storage are changed together under the TAG key, and the history
 * section is hidden whenever it becomes empty.
 */
package com.dorvidex.taoke.ui.act.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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

@ContentView(R.layout.item_question_bank)
class QuestionSearchTKActivity :
    BaseCoreActivity() {
    /**
     * Key under which every record is stored, queried and deleted in SearchRecordTKUtils; changing
     * it cuts the screen off from history saved under the old key.
     */
    val TAG = "QuestionRecord"
    private var text = ""

    /**
     * In history, click deletes the entry, first from the list and then from storage by its id,
     * while other reopens results for that entry's text without adding a record.
     */
    val mRecordAdapter by lazy {
        HistoryTKAdapter(mActivity, ArrayList()).apply {
            setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordTKBean> {
                override fun click(bean: SearchRecordTKBean, position: Int) {
                    remove(position) {
                        // The remove callback receives the remaining list, so the header and list
                        // are hidden only once the last entry is gone.
                        if (it.isEmpty()) {
                            Utils.goneLayout(
                                mActivity,
                                intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_RecyHistory),
                                "", 0
                            )
                        }
                    }
                    SearchRecordTKUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
                }

                override fun other(bean: SearchRecordTKBean, position: Int) {
                    toResultActivity(bean.record)
                }
            })
        }
    }

    /**
     * Tapping a hot word goes through addRecord, so it is saved to history like a typed query
     * before results open.
     */
    val mAdapter by lazy {
        SearchRecommendTKAdapter(mActivity, ArrayList()).apply {
            setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
                override fun click(bean: IntStringBean, position: Int) {
                    addRecord(bean.string)
                }

            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the launching intent has no "bean_name" bundle; a missing or empty
        // "text" becomes "". The value is used as the hint, which also serves as the fallback
        // query.
        text = intent.getBundleExtra("bean_name")!!.getString("text").run {
            if (this.isNullOrEmpty()) "" else this
        }
        findViewById<EditText>(R.id.Act_Search).hint = text
        findViewById<RecyclerView>(R.id.Act_LiveSearch_Recy).apply {
            gridManager(this, 2)
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.Act_Search_History).apply {
            flexBoxLayoutManager(this)
            adapter = mRecordAdapter
        }
    }

    override fun initData() {
        // History must be loaded before any addRecord call, because the eight-entry cap reads the
        // adapter's list rather than storage.
        SearchRecordTKUtils.getInstance(mActivity).queryRecord(TAG).run {
            if (isNullOrEmpty()) {
                Utils.goneLayout(
                    mActivity,
                    intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_RecyHistory), "", 0
                )
            } else {
                mRecordAdapter.updateList(this)
            }
        }
        requestData()
    }

    override fun initListener() {
        findViewById<EditText>(R.id.Act_Search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<EditText>(R.id.Act_Search).apply {
                    // An empty field searches the hint instead; if the hint is also empty,
                    // addRecord ignores the call.
                    if (stringText(this).isEmpty()) {
                        addRecord(this.hint.toString())
                    } else {
                        addRecord(stringText(this))
                    }
                }
            }
            // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
            true
        }
        findViewById<TextView>(R.id.Act_Search_Cancel).setOnDoubleClickListener {
            YxsTKDisplay.finish(mActivity)
        }
        findViewById<ImageView>(R.id.Act_Search_DeleteRecord).setOnDoubleClickListener {
            // Clears all TAG records in storage and in the adapter, then hides the section.
            SearchRecordTKUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(
                mActivity,
                intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_RecyHistory), "", 0
            )
        }
    }

    fun addRecord(text: String) {
        // Empty text does nothing, which is also how an empty hint is ignored.
        if (text.isNotEmpty()) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_RecyHistory))
            // The id returned by storage is kept in the new bean so a later delete by id matches
            // the stored row.
            val addRecord = SearchRecordTKUtils.getInstance(mActivity).addRecord(TAG, text)
            // History is capped: drop the last entry once it holds 8 records
            if (mRecordAdapter.l.size >= 8) {
                SearchRecordTKUtils.getInstance(mActivity)
                    .deleteRecord(mRecordAdapter.l[mRecordAdapter.l.size - 1].id, TAG)
                // The callback is empty because the list is about to grow again, so the section
                // must stay visible.
                mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {
                }
            }
            mRecordAdapter.add(SearchRecordTKBean(addRecord, TAG, text), 0)
            toResultActivity(text)
        }
    }

    /**
     * Opens results with the saved project id under "lb" and the query under "text", then writes
     * the query into the field so it shows there on return.
     */
    fun toResultActivity(text: String) {
        YxsTKDisplay.toQuestionSearchResult(
            mActivity,
            findViewById(R.id.Act_Search),
            Bundle().apply {
                putString("lb", YxsSpUtils.getString("home_choose_project_id"))
                putString("text", text)
            })
        findViewById<EditText>(R.id.Act_Search).setText(text)
    }

    fun requestData() {
        // Posts the chosen project id along with an md5 of the request map.
        val map = defaultHashMap()
        map["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.SEARCH_QUESTION_BANK, map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(result: String) {
                        // Code 100 appends each hot word to the grid without clearing it first;
                        // any other code shows the server's message as a warning toast.
                        when (YxsUtils.getCode(result)) {
                            100 -> {
                                KLog.e("yxs", "题库热词返回返回：$result")
                                (YxsUtils.gsonUtils(
                                    result,
                                    SearchLiveHotTKBean::class.java
                                ) as SearchLiveHotTKBean).list.forEach {
                                    mAdapter.add(IntStringBean(it.id.toInt(), it.lb))
                                }
                            }
                            else -> {
                                RxToast.warning(YxsUtils.getMessage(result))
                            }
                        }
                    }
                })
    }
}
