package com.app.feature.order.adapter

import android.widget.TextView
import com.app.base.adapter.TextLineAdapter
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto

/** The goods of the order being confirmed, a line each: name, count and price. */
class ConfirmGoodsAdapter : TextLineAdapter<GoodsDto>() {
    fun replaceItems(list: List<GoodsDto>?) = replace(list)

    override fun bind(line: TextView, item: GoodsDto) {
        line.text = "%s x%d ¥%.2f".format(item.name, item.goodsNum, item.price)
    }
}
