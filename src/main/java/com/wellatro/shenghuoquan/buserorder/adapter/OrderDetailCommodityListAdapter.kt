/*
 * Shows MergeOrderItem rows in a RecyclerView through data binding, working from its own copy of
 * the items. Items given to the constructor or to replaceItems are copied into the private list,
 * and getItemCount and onBindViewHolder read from that list. Each bind gives the row a fresh
 * OrderDetailCommodityItemHandler along with its item. The nested decoration adds a fixed gap
 * above every row, including the first.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.MergeOrderItem
import com.wellatro.utils.DensityUtil
import com.app.feature.order.databinding.BorderItemOrderDetailCommodityListBinding
import com.app.feature.order.handler.OrderDetailCommodityItemHandler

class OrderDetailCommodityListAdapter(list: List<MergeOrderItem>? = null) :
    RecyclerView.Adapter<OrderDetailCommodityListAdapter.OrderDetailViewHolder>() {
    /**
     * Callers' lists are copied in, so later changes to those lists do not show until replaceItems
     * is called again.
     */
    private val items: ArrayList<MergeOrderItem> by lazy {
        ArrayList<MergeOrderItem>()
    }

    init {
        list?.let { items.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val itemBinding: BorderItemOrderDetailCommodityListBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.border_item_order_detail_commodity_list,
                parent,
                false
            )
        return OrderDetailViewHolder(itemBinding.root, itemBinding)
    }

    override fun onBindViewHolder(holder: OrderDetailViewHolder, position: Int) {
        holder.binding.handler = OrderDetailCommodityItemHandler()
        holder.binding.item = items[position]
    }

    fun replaceItems(list: List<MergeOrderItem>?) {
        list?.run {
            // The removal uses the old size and is announced before clearing; the insertion uses
            // the new size after copying. For example, 3 old and 5 new items give a removal of
            // 0..3, then an insertion of 0..5. A null list changes nothing, while an empty list
            // clears every row.
            notifyItemRangeRemoved(0, items.size)
            items.clear()
            items.addAll(this)
            notifyItemRangeInserted(0, items.size)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    class OrderDetailViewHolder(itemView: View, val binding: BorderItemOrderDetailCommodityListBinding) :
        RecyclerView.ViewHolder(itemView)

    class CommodityItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = DensityUtil.dp2px(16f)
        }
    }
}
