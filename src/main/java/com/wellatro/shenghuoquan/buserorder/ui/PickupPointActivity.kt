/*
 * Reads its arguments from the "ParamsMap" extra, marks the given pickup point and fills the list
 * from ConfirmOrderApi. The first load, a search and a cleared search all go through load. load
 * asks for the marketing's points, with an optional keyword, and replaces the adapter's items with
 * the answer.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.PickupPointListAdapter
import com.wellatro.shenghuoquan.buserorder.ui.widget.PickupPointSearchView
import core.common.order.net.api.ConfirmOrderApi

/**
 * The route "/b/user_order/pick_up_point": the marketing's pickup points, searchable, the current
 * one marked; tapping one sends it back to the order (PickupPointItemHandler) and closes this screen.
 */
class PickupPointActivity : AppCompatActivity(), PickupPointSearchView.PickupPointSearchListener {
    /**
     * Starts empty; items arrive only through replaceItems in load's callback.
     */
    private val adapter = PickupPointListAdapter(null)
    private var marketingId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.border_activity_pick_up_point)
        findViewById<CommonTopBarView>(R.id.top_bar).setTitle("选择自提点")
        val params = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        marketingId = params?.get("marketingId")?.toString()
        adapter.setSelectable(true)
        // The value must be a Long or absent; an Int here fails the cast.
        adapter.setSelectedPointId(params?.get("pickupPointId") as Long?)
        findViewById<RecyclerView>(R.id.rv_pickup_point_list).also {
            it.adapter = adapter
            it.addItemDecoration(PickupPointListAdapter.PickupPointItemDecoration())
        }
        findViewById<PickupPointSearchView>(R.id.search_view).setListener(this)
        // Loads with no keyword, the same request a cleared search sends.
        load(null)
    }

    private fun load(keyword: String?) = ConfirmOrderApi.pickupPoints(marketingId, keyword) { adapter.replaceItems(it) }

    override fun onSearch(keyword: String) = load(keyword)

    override fun onSearchCleared() = load(null)
}
