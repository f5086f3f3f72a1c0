/*
 * Lists pickup points in a RecyclerView through data binding, and tells each row which point is
 * selected and whether selecting is allowed. Items are copied into a private list from the
 * constructor or from replaceItems. The two flags are plain fields that onBindViewHolder copies
 * into each row binding, together with a new PickupPointItemHandler. A nested decoration leaves a
 * fixed gap below each row.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.utils.DensityUtil
import com.app.feature.order.databinding.BorderItemPickupPointListBinding
import com.app.feature.order.handler.PickupPointItemHandler

class PickupPointListAdapter(list: List<PickupPoint>?) :
    RecyclerView.Adapter<PickupPointListAdapter.PickupPointViewHolder>() {
    private val items: ArrayList<PickupPoint> by lazy {
        ArrayList<PickupPoint>()
    }
    /**
     * 0 means no selection, because setSelectedPointId turns null into 0.
     */
    private var selectedPointId = 0L
    private var selectable: Boolean = false

    init {
        list?.let { items.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupPointViewHolder {

        val itemBinding: BorderItemPickupPointListBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.border_item_pickup_point_list,
            parent,
            false
        )
        return PickupPointViewHolder(itemBinding.root, itemBinding)
    }

    override fun onBindViewHolder(holder: PickupPointViewHolder, position: Int) {
        holder.binding.handler = PickupPointItemHandler()
        holder.binding.item = items[position]
        holder.binding.selectedPointId = selectedPointId
        holder.binding.selectable = selectable
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Neither setter calls a notify method, so rows already on screen keep their old selectable
     * and selectedPointId values until they are bound again. Rows bound after a replaceItems call
     * pick up the current values.
     */
    fun setSelectable(isSelectable: Boolean) {
        selectable = isSelectable
    }

    fun setSelectedPointId(pointId: Long?) {
        selectedPointId = pointId ?: 0L
    }

    fun replaceItems(points: List<PickupPoint>?) {
        // Null input is ignored. Otherwise the old range is reported as removed before clearing,
        // and the new range as inserted after copying.
        points?.let {
            notifyItemRangeRemoved(0, items.size)
            items.clear()
            items.addAll(it)
            notifyItemRangeInserted(0, items.size)
        }
    }

    class PickupPointViewHolder(itemView: View, val binding: BorderItemPickupPointListBinding) :
        RecyclerView.ViewHolder(itemView)

    class PickupPointItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = DensityUtil.dp2px(28f)
        }
    }

}
