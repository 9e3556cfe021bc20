/*
 * Keeps the rows of a RecyclerView in the list l and pairs every edit of l with the matching
 * notify call, so the positions RecyclerView holds agree with l afterwards. A bind with no payload
 * goes through onBindView for the whole row. A payload given to updateItem is routed to
 * onItemChangeBindView, which subclasses may override to redraw part of a row. Editing l directly
 * posts no notify call.
 */
package com.dorvidex.function.Adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 适配器基类：持有数据列表 l，子类创建 ViewHolder 并在 onBindView 中绑定每一行。
 * 传入的 ArrayList 直接作为 l 使用（同一个对象），其他列表会复制一份。
 */
abstract class BaseRecyAdapter<T>(list: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var l: MutableList<T> = list as? ArrayList<T> ?: list.toMutableList()

    var onItemClick: OnItemClick<T>? = null

    fun setOnItemClickListener(listener: OnItemClick<T>) {
        onItemClick = listener
    }

    abstract fun onBindView(itemView: View, bean: T, position: Int)

    /**
     * 局部刷新（updateItem 带 payload 时），默认整行重新绑定
     */
    open fun onItemChangeBindView(itemView: View, bean: T, position: Int, payload: String) {
        onBindView(itemView, bean, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindView(holder.itemView, l[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only payloads[0] is read, and it is turned into a String with toString().
            onItemChangeBindView(holder.itemView, l[position], position, payloads[0].toString())
        }
    }

    override fun getItemCount(): Int = l.size

    val isEmpty: Boolean
        get() = l.isEmpty()

    fun add(bean: T) {
        l.add(bean)
        notifyItemInserted(l.size - 1)
    }

    fun add(bean: T, position: Int) {
        l.add(position, bean)
        notifyItemInserted(position)
        // Rows after the insert shift down by one, so they are rebound to get their new position:
        // inserting at 2 into 5 rows gives 6 rows and rebinds positions 2 to 5.
        notifyItemRangeChanged(position, l.size - position)
    }

    fun addAll(list: List<T>) {
        val start = l.size
        l.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * 替换全部数据
     */
    open fun updateList(list: List<T>) {
        // When list is l itself, clearing first would empty the source before addAll, so the copy
        // is skipped and only the notify runs.
        if (list !== l) {
            l.clear()
            l.addAll(list)
        }
        notifyDataSetChanged()
    }

    open fun removeAll() {
        l.clear()
        notifyDataSetChanged()
    }

    /**
     * 删除一行，depend 收到删除后的列表（可用来判断是否为空）
     */
    fun remove(position: Int, depend: (List<T>) -> Unit = {}) {
        l.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, l.size - position)
        depend(l)
    }

    /**
     * 删除多行（从后往前删）
     */
    fun remove(positions: List<Int>, depend: (List<T>) -> Unit = {}) {
        // Descending order keeps each pending index valid: for [1, 3], index 3 goes first, so 1
        // still points at its intended row. A repeated index removes whichever row has moved into
        // that place.
        for (position in positions.sortedDescending()) {
            l.removeAt(position)
            notifyItemRemoved(position)
        }
        notifyItemRangeChanged(0, l.size)
        depend(l)
    }

    /**
     * 刷新一行：bean 不为空时替换数据；payload 不为空时走 onItemChangeBindView
     */
    fun updateItem(position: Int, bean: T? = null, payload: String? = null) {
        if (bean != null) {
            l[position] = bean
        }
        if (payload == null) {
            notifyItemChanged(position)
        } else {
            notifyItemChanged(position, payload)
        }
    }

    /**
     * 拖动排序时调用，默认不处理
     */
    open fun onMove(before: Int, after: Int) {
    }

    interface OnItemClick<T> {
        fun click(bean: T, position: Int)

        fun other(bean: T, position: Int) {}

        fun third(bean: T, position: Int) {}
    }
}
