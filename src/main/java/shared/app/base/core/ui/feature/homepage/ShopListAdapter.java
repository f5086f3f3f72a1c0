/*
 * Shows each order item as one row holding its title. TitleListAdapter holds the list and builds
 * the rows; this class only says which text a row gets.
 */
package shared.app.base.core.ui.feature.homepage;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

import java.util.List;

/** A user's order items by title. */
public class ShopListAdapter extends TitleListAdapter<OrderItemMeta> {
    public ShopListAdapter(Activity activity, List<OrderItemMeta> items, boolean isSelf) {
        super(activity, items, isSelf);
    }

    @Override
    protected String titleOf(OrderItemMeta item) {
        return item.getTitle();
    }
}
