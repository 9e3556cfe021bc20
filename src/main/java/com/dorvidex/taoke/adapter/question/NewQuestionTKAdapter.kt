/*
 * Binds exam-paper rows that show the paper name, the total question count and the score value,
 * and forwards a double tap on a row to the base adapter's onItemClick. QuestionSearch turns on
 * search mode. In that mode each bound title has its first case-insensitive match of searchText
 * colored. searchText is read when a row binds, so it must be assigned before the rows are drawn.
 * QuestionSearch only appends copies of the results to the current list.
 */
package com.dorvidex.taoke.adapter.question

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.QuestionListTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.BaseViewHolder
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener

class NewQuestionTKAdapter(context: Context,list: MutableList<QuestionListTKBean.ListBean>) :
    BaseRecyAdapter<QuestionListTKBean.ListBean>(list){

    /**
     * Stays false until QuestionSearch runs, and nothing in this class sets it back, so
     * highlighting stays on for every later bind.
     */
    private var isSearch = false
    var searchText=""
    val context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_question_new, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindView(itemView: View, bean: QuestionListTKBean.ListBean, position: Int) {

        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Title).text = bean.sj_name
        // Runs after the plain title is set and replaces it with a spanned copy only in search
        // mode; otherwise the plain title stays.
        setTitleColor(itemView.findViewById<TextView>(R.id.Item_NewQuestion_Title),bean.sj_name)
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Total).text = "总计：" + bean.num.toString() + "道"
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_FullMark).text = "分值" + bean.fz.toString() + "分"

        // The callback fires on a double tap, not a single click, and receives the bean and
        // position captured at bind time.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }

    }

    //标记为搜索状态，并把搜索结果逐条复制后加入列表，标题中的查询字符在绑定时高亮
    fun QuestionSearch(data: MutableList<QuestionListTKBean.ListBean>) {

        isSearch=true

        // Each result is copied field by field into a new bean before add, so the adapter holds
        // its own bean objects rather than the ones in the result list.
        for (date in data){
            var bean=QuestionListTKBean.ListBean()
            bean.id=date.id
            bean.sjnd=date.sjnd
            bean.fz=date.fz
            bean.num=date.num
            bean.sj_name=date.sj_name
            bean.add_sj=date.add_sj
            bean.id=date.id
            bean.utzt=date.utzt
            bean.zql=date.zql
            add(bean)
        }

    }

    //设置文本颜色，如果items中包含有查询数据，则通过setspan方法，把查询到的字符设置特殊颜色提醒；否则无
    private fun setTitleColor(textView: TextView, title: String) {

        val length= searchText.length

        if(length>0&&isSearch){

            val spannableString = SpannableStringBuilder(title)
            val highlightColor: ForegroundColorSpan =
                ForegroundColorSpan(UIUtils.getColor(R.color.yellow_f64c0f))

            val searchStr: String =searchText
            // Only the first occurrence is colored: for title "Math Exam 2" and searchText "exam",
            // start is 5 and the span covers indices 5 to 9.
            val start: Int = title.indexOf(searchStr, 0, ignoreCase = true)
            if (start != -1) {
                spannableString.setSpan(
                    highlightColor,
                    start,
                    start + searchStr.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            // Assigned even when there is no match, which leaves the title text unchanged in
            // spannable form.
            textView.text = spannableString

        }

    }


}
