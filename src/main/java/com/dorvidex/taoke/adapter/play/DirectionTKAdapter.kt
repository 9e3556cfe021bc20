/*
 * Shows a course's table of contents as one flat RecyclerView list: rows with jb "0" are chapter
 * headers and rows with jb "1" are lessons. Opening a header inserts copies of its child lessons
 * right after it, and closing it removes that same span. The playing lesson is tracked by its url
 * in nowPlayId. setNowPlay refreshes the new and old lesson rows, and through updateParentLayout
 * the header that owns the lesson. Every insert or removal pushes the row list to the view model
 * of the hosting ALiPlayTKActivity, so the context passed in must be that activity or the casts
 * throw.
 */
package com.dorvidex.taoke.adapter.play

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.wang.avi.AVLoadingIndicatorView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.sql.DownLoadTwoTKUtils
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.invisi
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi

/*
 * 播放课程详情目录适配器
 * */
class DirectionTKAdapter(val context: Context, list: List<ClassDetailsDirectionTKBean.KcmlBean>, val recyclerView: RecyclerView) : BaseRecyAdapter<ClassDetailsDirectionTKBean.KcmlBean>(list) {
    /**
     * View type returned for header rows (jb "0"); onCreateViewHolder and onBindView compare
     * against it.
     */
    private var PARENT = 0
    /**
     * View type returned for lesson rows (jb "1").
     */
    private val CHILD = 1
    /**
     * Url of the lesson now playing; "-1" means nothing is playing yet, and updateCollectState
     * returns early on it.
     */
    private var nowPlayId ="-1"
    /**
     * Adapter position last passed to setNowPlay, refreshed on the next call so its highlight is
     * cleared; -1 until the first call.
     */
    var upPosition = -1
    /**
     * Scratch index of the most recent header seen while updateParentLayout walks the list.
     */
    var updateIndex =-1
    /**
     * Position of the header currently drawn as playing; addData and hideData shift it when rows
     * are inserted or removed above it.
     */
    var lastUpdateIndex = -1

    /**
     * Any type other than PARENT, including the -1 given for an unknown jb, gets the lesson
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == PARENT) {
            BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_play_derection_parent, parent, false)
            )
        } else {
            BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_play_derection_child, parent, false)
            )
        }

    /**
     * Views are looked up by id on each bind, and click listeners are set again each time,
     * capturing this bind's position and bean.
     */
    override fun onBindView(itemView: View, bean: ClassDetailsDirectionTKBean.KcmlBean, position: Int) {
        if(getItemViewType(position)== PARENT){
            itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).text = bean.bt
            val data = bean.child
            // A header shows the playing icon when any of its children has the playing url,
            // whether it is open or closed.
            val isPlay  =  getPlayState(data)
            if (isPlay) { //目录中正在播放
                visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img))
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).setImageResource(R.mipmap.on_play)
            } else  { //未播放
                gone(itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img))
                // Headers with free and is_pay both "0" get a gray dot, all others orange; lesson
                // rows below use the opposite colours for the same condition.
                if(bean.free == "0" && bean.is_pay=="0"   ){
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_gray)
                }else {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_orange)
                }
            }
            // Headers without children keep whatever menu icon the layout or a recycled view left
            // there.
            if (! bean.child.isNullOrEmpty() ) { //更新目录展开状态设置
                if (bean.isOpen) {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu).setImageResource(R.mipmap.unfold)
                } else {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu).setImageResource(R.mipmap.shut)
                }
            }
            itemView.findViewById<RelativeLayout>(R.id.Item_Play_DirParent_Gen).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v:View) {
                        // Toggling uses the child count as the span length, which relies on the
                        // children sitting directly after this header, as addData puts them.
                        if(!bean.child.isNullOrEmpty()) {
                            if (bean.isOpen) {
                                hideData(position, bean.child.size)
                                bean.isOpen = false
                                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu).setImageResource(R.mipmap.shut)
                            } else {
                                addData(bean.child,position,bean.child.size)
                                bean.isOpen = true
                                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu).setImageResource(R.mipmap.unfold)
                            }
                        }else{
                            if (bean.free =="0" && bean.is_pay =="0" ){
                            }
                        }

                }
            })
        }else  if(getItemViewType(position)== CHILD){
        // 设置正在播放状态
            if (nowPlayId == bean.url){
                // The url match gives the playing lesson its in-play icon and orange text; all
                // other lessons get the regular colours.
                visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_InPlay))
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time).setTextColor(UIUtils.getColor(R.color.yellow_f64c0f))
            }else{
                gone(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_InPlay))
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(UIUtils.getColor(R.color.color_333333))
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time).setTextColor(UIUtils.getColor(R.color.black_999999))

            }
            //设置是否可试听
            if(bean.free=="0"){
                // invisi is used here rather than gone, so the free badge is hidden without the
                // layout of the other views changing in a way the shown code picks.
                invisi(itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Free))
            }else{
                visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Free))
            }
            // Locked lessons show the lock icon and skip the download state query.
            if (bean.free == "0" && bean.is_pay=="0"){
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point).setImageResource(R.drawable.round_orange)
                gone(itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading))
                visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu))
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).setImageResource(R.mipmap.pay_lock)
            }else {
                /*下载进度判断*/
                when (DownLoadTwoTKUtils.getInstance(context).queryVideoState(bean.url)){
                    -1->{
                        gone(itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading))
                        visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu))
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).setImageResource(R.mipmap.download)
                    }
                    1->{
                        gone(itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading))
                        visi(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu))
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).setImageResource(R.mipmap.download_completes)
                    }
                    else->{
                        gone(itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu))
                        visi(itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading))
                    }
                }
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point).setImageResource(R.drawable.round_gray)
            }
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).text = bean.bt
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time).text = bean.sc
            // Study flag and progress are joined with four spaces; onItemChangeBindView writes the
            // same format.
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text = bean.is_xx+"    "+bean.jd

            // Taps on the row go to onItemClick.click, and taps on the menu icon go to
            // onItemClick.other, with the bound bean and position.
            itemView.findViewById<RelativeLayout>(R.id.Item_Play_DirChild_Gen).setOnDoubleClickListener {
                if (onItemClick != null) {
                    onItemClick?.click(bean, position)
                }
            }
            itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).setOnDoubleClickListener {
                if (onItemClick != null) {
                    onItemClick?.other(bean, position)
                }
            }
        }
    }
    //更新变化的学习进度
    override fun onItemChangeBindView(itemView: View, bean: ClassDetailsDirectionTKBean.KcmlBean, position: Int,payload:String) {
        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text = bean.is_xx+"    "+bean.jd
    }

    /**
     * Unknown jb values give -1, which onBindView matches to neither branch, so such rows get no
     * data.
     */
    override fun getItemViewType(position: Int): Int =
        when (l[position].jb) {
            "0" -> PARENT
            "1" -> CHILD
            else -> -1
        }

    /**
     * Walks bean as the top-level rows in list order, not counting inserted child rows. index
     * therefore tracks the adapter position: with closed headers A (2 children) and B, A is at 0,
     * its children go to 1 and 2, index becomes 2, and B is then found at 3. Headers already open
     * only advance index past their children.
     */
    fun openAll(bean: List<ClassDetailsDirectionTKBean.KcmlBean>) {
        if (l.isEmpty()) return
        // 展开后的子项会插入列表，位置需跳过已插入的子项
        var index = -1
        for (kcmlBean in bean) {
            index++
            if (kcmlBean.jb == "0" && ! kcmlBean.isOpen){
                // isScroll is false so opening everything does not jump the list to each header.
                addData(kcmlBean.child,index,kcmlBean.child.size,false)
                kcmlBean.isOpen = true
                updateItem(index,kcmlBean)
                index += kcmlBean.child.size
            } else if (kcmlBean.jb == "0") {
                index += kcmlBean.child.size
            }
        }
    }
    //目录折叠布局，添加和删除数据
    fun addData(bean: List<ClassDetailsDirectionTKBean.KcmlBean.ChildBean>,position:Int,size: Int, isScroll: Boolean = true) {
        // Children go in one by one after the header: with position 4 and size 3 they land at 5, 6
        // and 7.
        for (i in 0 until size){
            add(transData(bean[i]),position+1+i)
        }
        // A highlighted header below the insertion moves down by size, e.g. from 9 to 12 when 3
        // rows go in at 5; a header at position itself stays.
        if (lastUpdateIndex > position) {
            lastUpdateIndex += size
        }
        //未布局的ViewItem返回null
        val isVisible = recyclerView.layoutManager?.findViewByPosition(position+1)?.getGlobalVisibleRect(Rect())
        if (isVisible != true && isScroll){
            recyclerView.scrollToPosition(position+1)
        }
        // A new ArrayList is published rather than l itself, so the LiveData value is a distinct
        // object from the adapter's list.
        val l = ArrayList<ClassDetailsDirectionTKBean.KcmlBean>()
        l.addAll(this.l)
        (context as ALiPlayTKActivity).viewModel.directionBean.value = l
    }
    /**
     * Removes the size rows after position, the span addData inserted for this header.
     */
    private fun hideData(position: Int,size: Int) {
        val l = ArrayList<Int>()
        for (i in 0 until size){
            l.add(position+1+i)
        }
        // A highlighted header below the removed span moves up by size, e.g. from 12 back to 9.
        if (lastUpdateIndex > position) {
            lastUpdateIndex -= size
        }
        // The lambda given to remove publishes a copy of the remaining rows to the view model, as
        // addData does.
        remove(l) {
            val list = ArrayList<ClassDetailsDirectionTKBean.KcmlBean>()
            list.addAll(this.l)
            (context as ALiPlayTKActivity).viewModel.directionBean.value = list
        }
    }
    //定位当前播放视频位置
    fun setNowPlay(string : String,posi : Int){
        KLog.e("yxs","竖屏设置的NowPlayId："+string+"----"+posi)
        // Calling again with the url already playing changes nothing, not even the position.
        if (string == nowPlayId) return
        nowPlayId  = string
        // The value is only written when it differs, so observers of nowPlayID are not notified
        // with an equal value again.
        if ((context as ALiPlayTKActivity).viewModel.nowPlayID.value != string+","+posi){
            (context as ALiPlayTKActivity).viewModel.nowPlayID.value = string+","+posi
        }
        //更新正在播放标志
        notifyItemChanged(posi)
        //更新父布局播放中标志
            updateParentLayout(l,string)
        // The old position is refreshed only if it still lies inside the list; it is not shifted
        // when headers open or close.
        if (upPosition != -1 && upPosition < l.size){
            //更新未播放状态
            notifyItemChanged(upPosition)
        }
        upPosition = posi
    }

    fun getNowPlayID(): String = nowPlayId

    //由子项目转话为父项目
    fun transData(bean: ClassDetailsDirectionTKBean.KcmlBean.ChildBean) : ClassDetailsDirectionTKBean.KcmlBean{
        val parent = ClassDetailsDirectionTKBean.KcmlBean()
        parent.id = bean.id
        parent.bt = bean.bt
        parent.kc_id = bean.kc_id
        parent.p_id = bean.p_id
        parent.jb = bean.jb
        parent.xh = bean.xh
        parent.sc = bean.sc
        parent.kj_pic = bean.kj_pic
        parent.url = bean.url
        parent.yp_url = bean.yp_url
        parent.free = bean.free
        parent.kclx = bean.kclx
        parent.is_xx = bean.is_xx
        parent.jd = bean.jd
        parent.is_ad = bean.is_ad
        parent.is_logo = bean.is_logo
        parent.is_pay = bean.is_pay
        parent.kj_jd = bean.kj_jd
        parent.mp3_size = bean.mp3_size
        parent.mp4_size = bean.mp4_size
        parent.kj_favor = bean.kj_favor
        parent.stlx = bean.stlx
       return parent
    }
    //判断子课程中是否有正在播放的课程
    private fun getPlayState(bean: List<ClassDetailsDirectionTKBean.KcmlBean.ChildBean>): Boolean {
        // Scans all children with no early exit; any match makes the result true.
        var result = false
         bean.forEach { childBean ->
             if (childBean.url == nowPlayId) result = true
         }
        return result
    }
    //更新父项目是否是播放中的标志
    private fun updateParentLayout(bean: List<ClassDetailsDirectionTKBean.KcmlBean>, id: String){
       // The nearest parent row above the matching child owns it, so updateIndex is kept at the
       // last parent seen. A collapsed parent is matched through its child list.
       bean.forEachIndexed { index, kcmlBean ->
           if (kcmlBean.jb == "0"){
               updateIndex  = index
           }
           // Example: rows [H0, c1, c2, H3] with c2 playing. At H0 the child check matches and H0
           // is refreshed, lastUpdateIndex becomes 0, and at c2 updateIndex is still 0, so nothing
           // is refreshed twice.
           if (kcmlBean.url == id || (kcmlBean.jb == "0" && getPlayState(kcmlBean.child))){
               // Only a change of header refreshes both the new header and the one drawn as
               // playing before.
               if (updateIndex != lastUpdateIndex){
                   notifyItemChanged(updateIndex)
                   if (lastUpdateIndex != -1 && lastUpdateIndex< l.size){
                       notifyItemChanged(lastUpdateIndex)
                   }
                   lastUpdateIndex = updateIndex
               }
           }
       }
    }
    //更新收藏状态
    fun updateCollectState(position:Int, state:String){
        // Nothing is done before a lesson has played or when the list is empty.
        if (l.isNullOrEmpty() || nowPlayId =="-1" || nowPlayId.isEmpty()) return
        // The favourite state is written to the row of the playing lesson, found by url, not to
        // the row at position.
        val index = l.indexOfFirst { it.url == nowPlayId }
        if (index != -1 && index < l.size){
            l[index].kj_favor = state
            // The passed position is the row redrawn, and the list itself, not a copy, is
            // published to the view model.
            updateItem(position)
            (context as ALiPlayTKActivity).viewModel.directionBean.value = l
        }

    }
    //下载完成刷新列表页面
    fun downComplete(vid : String){
        // Only the first row with the finished url is redrawn, so its download icon is rebuilt
        // from the stored state.
        l.forEachIndexed { index, kcmlBean ->
            if (kcmlBean.url == vid){
                KLog.e("yxs","下载完成刷新界面："+vid)
                    notifyItemChanged(index)
                return
            }
        }

    }
}
