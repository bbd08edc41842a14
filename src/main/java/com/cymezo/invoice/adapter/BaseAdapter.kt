/*
 * A generic RecyclerView adapter that keeps its own copy of the items, inflates layoutId for every
 * row, and hands each row view to the bind lambda with its item and position. setData replaces the
 * items and redraws the whole list. setOnItemClickListener can be called before or after setData,
 * since the listener is only read when a click happens.
 */
package com.cymezo.invoice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over one item layout: [bind] fills an item view from its item and position.
 * A click on an item view goes to the listener set with [setOnItemClickListener].
 */
class BaseAdapter<T>(
    @LayoutRes private val layoutId: Int,
    private val bind: (holder: View, item: T, pos: Int) -> Unit
) : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val data = mutableListOf<T>()
    private var onItemClick: ((view: View, position: Int, item: T) -> Unit)? = null

    /** Replaces the items; null empties the list. */
    fun setData(list: List<T>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (view: View, position: Int, item: T) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Set on every bind because holders are recycled. The item is the one bound here, while
        // the position is read when the click happens.
        holder.itemView.setOnClickListener { onItemClick?.invoke(it, holder.bindingAdapterPosition, item) }
        bind(holder.itemView, item, position)
    }

    override fun getItemCount() = data.size
}
