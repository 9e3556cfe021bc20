package com.dorvidex.taoke.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder every list adapter of the app returns; rows are bound through
 * BaseRecyAdapter.onBindView on its itemView.
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
