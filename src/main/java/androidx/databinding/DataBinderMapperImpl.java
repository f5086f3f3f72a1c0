/*
 * What the data-binding compiler would write for DataBindingUtil: which binding class binds which
 * layout. The app's bindings are written by hand, each with a static bind(View).
 */
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the hand-written binding for a layout by the layout's resource entry name, so only the
 * layouts listed below can be bound through DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout entry name to a fully qualified binding class name; it is filled once when the
     * class loads and only read afterwards.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("border_item_order_detail_commodity_list", "com.app.feature.order.databinding.BorderItemOrderDetailCommodityListBinding");
        BINDINGS.put("border_item_pickup_point_list", "com.app.feature.order.databinding.BorderItemPickupPointListBinding");
        BINDINGS.put("border_view_order_commodity_info", "app.platform.business.order.databinding.OrderCommodityInfoBinding");
        BINDINGS.put("border_view_order_pickup_point_info", "app.platform.business.order.databinding.PickupPointInfoBinding");
        BINDINGS.put("border_view_pickup_point_search", "app.platform.business.order.databinding.PickupPointSearchBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layoutId whose entry name is "border_item_pickup_point_list" yields the
        // name of BorderItemPickupPointListBinding.
        String binding = BINDINGS.get(view.getResources().getResourceEntryName(layoutId));
        // Layouts missing from the table get no binding.
        if (binding == null) {
            return null;
        }
        try {
            // Calls the class's static bind(View) by reflection, hence the null receiver; its
            // result must be a ViewDataBinding.
            return (ViewDataBinding) Class.forName(binding).getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing bind method or a bind that throws surfaces as an
            // unchecked error that names the class.
            throw new IllegalStateException("cannot bind " + binding, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first root view is bound; an empty array throws.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag is mapped to a layout, so every tag gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
