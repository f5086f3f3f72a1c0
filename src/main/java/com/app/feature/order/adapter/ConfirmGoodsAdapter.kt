package com.app.feature.order.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto

/** The goods of the order being confirmed, a line each: name, count and price. */
class ConfirmGoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<GoodsDto>()

    fun replaceItems(list: List<GoodsDto>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val goods = items[position]
        (holder.itemView as TextView).text = "%s x%d ¥%.2f".format(goods.name, goods.goodsNum, goods.price)
    }
}
