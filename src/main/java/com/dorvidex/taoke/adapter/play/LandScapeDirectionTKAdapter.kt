/*
 * Shows a course directory as one flat RecyclerView list where parent rows (jb "0") expand to
 * insert their converted children (jb "1") right after them and collapse to remove them again. The
 * adapter tracks the url of the playing item and redraws the old and new playing child rows and
 * their parent rows whenever it changes. The row list and the playing position are pushed into the
 * hosting ALiPlayTKActivity's viewModel. That host is reached by casting context, so this adapter
 * only works when context is that activity. Positions stored in the fields go stale as rows are
 * inserted or removed, so addData and hideData shift lastUpdateIndex by the child count.
 */
package com.dorvidex.taoke.adapter.play

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ClassDetailsDirectionTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.ui.act.ALiPlayTKActivity
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.YxsTKDisplay

/**
 * The list passed in becomes l, which this adapter changes in place as rows are added and removed;
 * recyclerView is used only to scroll to newly inserted rows.
 */
class LandScapeDirectionTKAdapter(
    val context: Context,
    list: List<ClassDetailsDirectionTKBean.KcmlBean>,
    val recyclerView: RecyclerView
) :
    BaseRecyAdapter<ClassDetailsDirectionTKBean.KcmlBean>(list) {

    private var PARENT = 0
    private val CHILD = 1
    /**
     * Holds a url, not an id: every comparison is against bean.url or a child's url.
     */
    var nowPlayId = ""
    /**
     * Position last passed to setNowPlay, redrawn on the next change so its playing highlight is
     * cleared; -1 means nothing has played yet.
     */
    var upPosition = -1
    /**
     * Scratch value for updateParentLayout: the index of the last parent row seen during its scan.
     */
    var updateIndex = -1
    /**
     * Index of the parent row currently drawn as holding the playing item, or -1 before any match.
     */
    var lastUpdateIndex = -1


    /**
     * Any view type other than PARENT, including the -1 returned for an unknown jb, gets the child
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == PARENT) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_play_dir_land_parent, parent, false)
            holder = BaseViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_play_dir_land_child, parent, false)
            holder = BaseViewHolder(view)
        }
        return holder
    }

    /**
     * Rows whose type is neither PARENT nor CHILD fall through both branches and are left unbound.
     */
    override fun onBindView(itemView: View, bean: ClassDetailsDirectionTKBean.KcmlBean, position: Int) {
        if (getItemViewType(position) == PARENT) {
            itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).text = bean.bt
            // Holds whether the parent row is collapsed or expanded, since getPlayState checks the
            // parent's own child list and not the rows currently in l.
            if (getPlayState(bean.child)) {//如果包含正在播放的Item则高亮显示
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).visi()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).setImageResource(R.mipmap.on_play)
                itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(
                    UIUtils.getColor(R.color.yellow_f64c0f))
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).gone()
                // A row counts as locked only when both free and is_pay are "0"; any other pair is
                // drawn as playable.
                if (bean.free=="0"&&bean.is_pay=="0"){//付费未购买
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_gray)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(UIUtils.getColor(R.color.black_999999))

                }else{
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_blue)
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).setImageResource(R.drawable.round_orange)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(UIUtils.getColor(R.color.white))
                }
            }
            if (bean.isOpen) {//展开状态
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                    .setImageResource(R.mipmap.full_screen_unfold)
            } else {//关闭状态
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                    .setImageResource(R.mipmap.full_screen_shut)
            }
            // The arrow icon is set directly on this view, so the row is not rebound. isOpen is
            // changed after the rows are inserted or removed.
            itemView.findViewById<LinearLayout>(R.id.Item_Play_DirParent_Gen).setOnClickListener {
                if (!bean.child.isNullOrEmpty()) {//如果子集目录数据不为空
                    if (bean.isOpen) {//展开状态（要关闭）
                        hideData(position, bean.child.size)
                        bean.isOpen = false
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                            .setImageResource(R.mipmap.full_screen_shut)
                    } else {//关闭状态（要展开）
                        addData(bean.child, position, bean.child.size)
                        bean.isOpen = true
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                            .setImageResource(R.mipmap.full_screen_unfold)
                    }
                } else {//子集目录为空，点击目录
                    if (bean.free == "0") {
                    }
                }
            }

        } else if (getItemViewType(position) == CHILD) {
            KLog.e("yxs", "正在播放ID：${bean.url}-------${nowPlayId}")
            // The child menu icon is hidden for every free "0" row, bought or not.
            if (bean.free == "0") {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).gone()
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).visi()
            }
            // A playing row is highlighted even if it is locked, because this check comes before
            // the lock check.
            if (bean.url == nowPlayId) {//正在播放
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img).visi()//显示播放的布局
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img).setImageResource(R.mipmap.on_play)
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                    UIUtils.getColor(R.color.yellow_f64c0f))
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(
                    UIUtils.getColor(R.color.yellow_f64c0f))
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img).gone()//不显示播放的布局（默认）
                if (bean.free=="0"&&bean.is_pay=="0"){//付费未购买
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point).setImageResource(R.drawable.round_gray)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(UIUtils.getColor(R.color.black_999999))
                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(UIUtils.getColor(R.color.black_999999))
                }else{
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point).setImageResource(R.drawable.round_blue)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(UIUtils.getColor(R.color.white))
                    if (bean.is_xx == "未学习") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(
                            Color.parseColor("#F06215"))
                    } else if (bean.is_xx == "学习中") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(
                            UIUtils.getColor(R.color.yellow_f64c0f))
                    } else if (bean.is_xx == "已学习") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(
                            UIUtils.getColor(R.color.black_999999))
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).text = bean.bt
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).text = bean.is_xx
            // Nothing happens unless a click listener has been set, and only after the login check
            // passes.
            itemView.findViewById<LinearLayout>(R.id.Item_Play_DirChild_Gen).setOnDoubleClickListener {
                onItemClick?.let {
                    if (!YxsTKDisplay.isNeedLogin(context as Activity))return@setOnDoubleClickListener
                    KLog.e("yxs", "点击的Item---${bean.free}----${bean.is_pay}")
                    // For example, free "0" with is_pay "1" plays, while free "0" with is_pay "0"
                    // only shows the warning toast.
                    if (bean.free == "0" && bean.is_pay == "0") {//免费课程所有都可以播放，付费课程如果已购买，也可以播放
                        RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                    } else {//直接播放
                        // The status is changed in the bean first so that the rebind from
                        // updateItem shows the new text.
                        bean.is_xx = "学习中"
                        updateItem(position, bean, "updateState")
                        // setNowPlay runs before the listener so the highlight and viewModel
                        // already point at this row when it is called; a null url throws here.
                        setNowPlay(bean.url!!, position)
                        onItemClick?.click(bean,position)
                    }
                }
            }
        }
    }


    /**
     * The row type comes only from jb, so a child copied by transData with a jb other than "1" is
     * not drawn as a child.
     */
    override fun getItemViewType(position: Int): Int {
        return if (l[position].jb == "0") {
            PARENT
        } else if (l[position].jb == "1") {
            CHILD
        } else {
            -1
        }
    }

    /**
     * 设置正在播放的视频目录ID（每插入或删除一条Item，Position都要更新,否则错乱,集合需要重新赋值）
     */
    fun setNowPlay(string: String, posi: Int) {
        KLog.e("yxs", "横屏设置的NowPlayId：${string}----${posi}")
        // This also skips the viewModel update when the same url is passed with a new position.
        if (string == nowPlayId) {//防止快速刷新,如果点击Id与正在播放的Id一样不刷新
            return
        }
        nowPlayId = string
        notifyItemChanged(posi)
        // The value is written as "url,position", e.g. "abc,5". It is only set when it differs, so
        // observers are not notified again with the same pair.
        if ((context as ALiPlayTKActivity).viewModel.nowPlayID.value != "$string,$posi") {
            (context as ALiPlayTKActivity).viewModel.nowPlayID.value = "$string,$posi"
        }
        // upPosition may be past the end after a collapse shrank l, so it is bounds-checked before
        // redrawing.
        if (upPosition != -1) {//刷新上一次播放的Item
            if (upPosition<l.size ){
                notifyItemChanged(upPosition)
            }
        }
        // This must run after nowPlayId is updated, because getPlayState inside it compares
        // against that field.
        updateParentLayout(l, string)//每播放一个新的视频,都要刷新父布局
        upPosition = posi
    }

    /**
     * 点击Item插入子布局
     */
    private fun addData(bean: List<ClassDetailsDirectionTKBean.KcmlBean.ChildBean>, position: Int, size: Int) {
        // Each child goes in right after the parent in order: a parent at 3 with two children
        // fills 4 and 5.
        for (i in 0 until size) {
            l.add(position + i + 1, transData(bean[i]))
            notifyItemInserted(position + i + 1)
            notifyItemRangeChanged(position, l.size)
        }
        // A highlighted parent below the expanded one moves down by the child count, e.g. 7
        // becomes 9 when two rows are inserted above it.
        if (lastUpdateIndex > position) {
            lastUpdateIndex += size
        }
        KLog.e("yxs",
            "是否平移：${recyclerView.layoutManager?.findViewByPosition(position + 1)}")//因为是一条一条加的，只会检测插入的第一个
        // Only the first inserted row is checked. When it has no laid-out view or lies outside the
        // visible area, the list scrolls to it.
        val visibleRect =
            recyclerView.layoutManager?.findViewByPosition(position + 1)?.getGlobalVisibleRect(
            Rect())//如果插入的Item位于可见页面内，则不用平移
        if (visibleRect != true) {//如果展开的子目录Item在可视区域内，不用平移
            recyclerView.scrollToPosition(position + 1)
        }

        //将点击展开按钮之后的最新集合传入播放器，以便下一个视频使用
        val dataList = ArrayList<ClassDetailsDirectionTKBean.KcmlBean>()
        // A copy is published so the player gets a snapshot of the rows and not the adapter's own
        // list.
        dataList.addAll(l)
        (context as ALiPlayTKActivity).viewModel.directionBean.value = dataList
    }

    /**
     * 点击Item隐藏子布局
     */
    private fun hideData(position: Int, size: Int) {
        // For a parent at 3 with two children, this collects 4 and 5, the rows addData inserted.
        val indexs = ArrayList<Int>()
        //删除
        for (i in 0 until size) {
            indexs.add(position + 1 + i)
        }
        // This is the reverse of the shift in addData, so a highlighted parent below keeps its
        // index after the rows above it are removed.
        if (lastUpdateIndex > position) {
            lastUpdateIndex -= size
        }
        // The callback publishes a copy of l, which already has the child rows removed, to the
        // viewModel, in the same way as addData.
        remove(indexs) { it: List<ClassDetailsDirectionTKBean.KcmlBean> ->
            val dataList = ArrayList<ClassDetailsDirectionTKBean.KcmlBean>()
            dataList.addAll(l)
            (context as ALiPlayTKActivity).viewModel.directionBean.value = dataList
        }
    }

    /**
     * 转换子Item数据
     */
    private fun transData(bean: ClassDetailsDirectionTKBean.KcmlBean.ChildBean): ClassDetailsDirectionTKBean.KcmlBean {
        // Fields not copied, such as isOpen and child, keep what a fresh KcmlBean holds.
        val bean1 = ClassDetailsDirectionTKBean.KcmlBean()
        bean1.id = bean.id
        bean1.bt = bean.bt
        bean1.kc_id = bean.kc_id
        bean1.p_id = bean.p_id
        bean1.jb = bean.jb
        bean1.xh = bean.xh
        bean1.sc = bean.sc
        bean1.kj_pic = bean.kj_pic
        bean1.url = bean.url
        bean1.yp_url = bean.yp_url
        bean1.free = bean.free
        bean1.kclx = bean.kclx
        bean1.is_xx = bean.is_xx
        bean1.jd = bean.jd
        bean1.is_pay = bean.is_pay
        bean1.kj_favor = bean.kj_favor
        return bean1
    }


    /**
     * 获取当前点击的目录是否包含正在播放的视频,false 不包含，true 包含
     */
    private fun getPlayState(list: List<ClassDetailsDirectionTKBean.KcmlBean.ChildBean>): Boolean {
        // The whole list is scanned even after a match; an empty list gives false.
        var state = false
        list.forEach {
            if (it.url == nowPlayId) {
                state = true
            }
        }
        return state
    }

    /**
     * 刷新父布局播放时的TextView色值
     */
    private fun updateParentLayout(list: List<ClassDetailsDirectionTKBean.KcmlBean>, string: String) {
        // Only the first matching row is handled; if none matches, no row is redrawn and
        // lastUpdateIndex keeps its old value.
        list.forEachIndexed { index, dataBean ->
            if (dataBean.jb == "0") {
                // Children follow their parent in l, so updateIndex always holds the nearest
                // parent above the current row. When the url matches, it is that child's parent.
                // If the parent is collapsed, its children are not in l, so the parent is matched
                // through its child list.
                updateIndex = index
            }
            if (dataBean.url == string || (dataBean.jb == "0" && getPlayState(dataBean.child))) {
                // The playing item is still under the same parent, so no row needs redrawing.
                if (updateIndex == lastUpdateIndex) {//如果正在播放的切换父Item的位置，lastIndex是旧的用来去掉旧的高亮
                    return
                }
                notifyItemChanged(updateIndex)
                // lastUpdateIndex can point past the end after rows were removed, so it is only
                // redrawn when still in range.
                if (lastUpdateIndex!=-1&&lastUpdateIndex<l.size) {
                    notifyItemChanged(lastUpdateIndex)
                }
                lastUpdateIndex = updateIndex
                return
            }
        }
    }

}
