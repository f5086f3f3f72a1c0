/*
 * Second coupon step: arguments prefill shop name, address and telephone when the view is
 * inflated, and fillPostTicket copies the trimmed inputs plus the position string into a
 * PostTicket. The position has no input of its own; it is only carried through from the arguments.
 */
package app.common.base.core.view.business.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.taianquan.R;

/** Step two of a coupon: shop name, address (with its "lng,lat" position) and telephone. */
public class TicketContactInfoFragment extends Fragment {
    public EditText shopNameInput, addressInput, telephoneInput;
    /**
     * Set only from the arguments in onCreateView; it stays null for a new coupon, and
     * fillPostTicket writes it as it is, null included.
     */
    private String lbs;

    public static TicketContactInfoFragment newInstance() {
        return new TicketContactInfoFragment();
    }

    public static TicketContactInfoFragment newInstance(String shopName, String address, String lbs, String telephone) {
        TicketContactInfoFragment f = new TicketContactInfoFragment();
        Bundle args = new Bundle();
        args.putString("shopName", shopName);
        args.putString("address", address);
        args.putString("lbs", lbs);
        args.putString("telephone", telephone);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_contact_info, container, false);
        shopNameInput = view.findViewById(R.id.ticket_et_shop_name);
        addressInput = view.findViewById(R.id.ticket_et_address);
        telephoneInput = view.findViewById(R.id.ticket_et_telephone);
        Bundle args = getArguments();
        if (args != null) {
            shopNameInput.setText(args.getString("shopName"));
            addressInput.setText(args.getString("address"));
            telephoneInput.setText(args.getString("telephone"));
            lbs = args.getString("lbs");
        }
        return view;
    }

    /**
     * Needs onCreateView to have run, since the inputs are found there.
     */
    public void fillPostTicket(PostTicket postTicket) {
        postTicket.setShopName(shopNameInput.getText().toString().trim());
        postTicket.setAddress(addressInput.getText().toString().trim());
        postTicket.setTelephone(telephoneInput.getText().toString().trim());
        postTicket.setLbs(lbs);
    }

    /** This page starts no other screen: nothing comes back to it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
