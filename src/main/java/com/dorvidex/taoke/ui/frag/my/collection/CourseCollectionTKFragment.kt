/*
 * Shows the user's collected courses as a paged list, opens playback when a row is tapped and
 * cancels a collection through the row's secondary action. initData loads the first page, and each
 * load-more scroll asks for the next one. Every successful reply appends its rows to the adapter
 * and advances page, so page is the state shared between successive requests. A cancel request
 * removes the matching row only after the server confirms it.
 */
package com.dorvidex.taoke.ui.frag.my.collection

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.MyCollectionCourseTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.CourseCollcectTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreFragment
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.verticalManager
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(R.layout.refresh_recyclerview)
class CourseCollectionTKFragment : BaseCoreFragment() {


    // Starts at 1 and grows only after a reply with code 100, so after any other reply the next
    // load-more asks for the same page again.
    var page = 1
     
    val mAdapter by lazy {
        CourseCollcectTKAdapter(mActivity, mutableListOf())
    }
    

    override fun initView(view: View, savedInstanceState: Bundle?) {

        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
    }

    override fun initData() {

        requestData()
    }

    override fun initListener() {

        Refresh.setOnLoadMoreListener {

            requestData()
            // Closes the load-more indicator after a fixed delay of 2000, whether or not the reply
            // has arrived by then.
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<MyCollectionCourseTKBean.ListBean>{

            override fun click(bean: MyCollectionCourseTKBean.ListBean, position: Int) {

                // The play screen receives the course's vod_id as classID, the fixed name
                // "collect" and the kj_id.
                YxsTKDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = Bundle().apply {

                    putString("classID",bean.vod_id )
                    putString("name","collect")
                    putString("kj_id",bean.kj_id )

                })
            }

            override fun other(bean: MyCollectionCourseTKBean.ListBean, position: Int) {

                // The !! throws if the row has no id, before any request is sent.
                cancelCollect(bean.id!!,position)
            }
        })
    }

    private fun requestData() {

        val map = defaultHashMap().apply {

            put("page",page.toString())
        }



        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.MY_COLLECTION_COURSE,map,Utils.md5(map),object :MyStringCallBack(){

            override fun success(body: String) {

                KLog.e("yxs","我的收藏-课程："+body)

                // Only code 100 counts as success; every other code goes to the else branch.
                if (YxsUtils.getCode(body) == 100){

                    page++
                    Utils.visibleLayout(mActivity, rootView, R.id.RecyclerView)

                    val bean = YxsUtils.gsonUtils(body, MyCollectionCourseTKBean::class.java) as MyCollectionCourseTKBean

                    mAdapter.addAll(bean.list)

                }else{

                    // Only a failed first page replaces the list with the no-collection view. If
                    // page 3 fails, the rows from the first two pages stay on screen.
                    if (page == 1){

                        Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.RecyclerView),UIUtils.getString(R.string.NoCollection),R.mipmap.no_collection)
                    }
                }
            }
        })
    }


    private fun cancelCollect(id: String,position: Int) {

        val map = defaultHashMap().apply {

            put("id",id)
        }


        // The row is looked up by its id when the reply comes, since earlier removals shift the
        // position captured at click time.
        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.MY_CANCEL_COLLECT,map,Utils.md5(map),object :MyStringCallBack(){

            override fun success(body: String) {

                KLog.e("yxs","我的收藏-课程："+body)

                if (YxsUtils.getCode(body) == 100){

                    // Show the empty state once the last item is removed
                    val current = mAdapter.l.indexOfFirst { it.id == id }
                    // If no row with this id is left, for example because a second confirmed
                    // cancel arrives for it, the list is not touched.
                    if (current >= 0) mAdapter.remove(current){

                        if (it.isEmpty()){

                            Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.RecyclerView),UIUtils.getString(R.string.NoCollection),R.mipmap.no_collection)
                        }
                    }

                }else{

                    // On failure the server's message is shown as a warning and the row stays in
                    // the list.
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
}
