/*
 * Builds the BaseAdapter that both the title screen and the choose-title dialog use to show
 * Title.DataBean rows.
 */
package com.cymezo.invoice.adapter

import android.view.View
import android.widget.TextView
import com.cymezo.invoice.R
import com.cymezo.invoice.net.model.Title

/** The invoice titles as a list of invoice_item_title rows: name, tax number, and the default mark. */
fun titleAdapter() = BaseAdapter<Title.DataBean>(R.layout.invoice_item_title) { holder, title, _ ->
    holder.findViewById<TextView>(R.id.tvRiseName).text = title.rise_name
    holder.findViewById<TextView>(R.id.tvRiseKey).text = title.rise_key ?: ""
    // Both branches are set because a recycled row would otherwise keep its last visibility.
    holder.findViewById<View>(R.id.tvDefault).visibility = if (title.state == 1) View.VISIBLE else View.GONE
}
