/*
 * First coupon step: arguments, when given, prefill five inputs once the view is inflated, and
 * fillPostTicket later copies the trimmed text back into a PostTicket. The input fields stay null
 * until onCreateView has run, so fillPostTicket needs the view created first.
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

/** Step one of a coupon: title, slogan, price, original price and description, prefilled when editing. */
public class TicketBasicInfoFragment extends Fragment {
    public EditText titleInput, sloganInput, priceInput, rawPriceInput, introduceInput;

    public static TicketBasicInfoFragment newInstance() {
        return new TicketBasicInfoFragment();
    }

    public static TicketBasicInfoFragment newInstance(String title, String slogan, float price, float rawPrice,
                                                      String rawIntroduce, int textType, String images, int canBuy) {
        TicketBasicInfoFragment f = new TicketBasicInfoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("slogan", slogan);
        // Prices travel as strings, so the inputs show String.valueOf(float): 10f appears as
        // "10.0", 9.9f as "9.9".
        args.putString("price", String.valueOf(price));
        args.putString("rawPrice", String.valueOf(rawPrice));
        args.putString("introduce", rawIntroduce);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_basic_info, container, false);
        titleInput = view.findViewById(R.id.ticket_et_title);
        sloganInput = view.findViewById(R.id.ticket_et_slogan);
        priceInput = view.findViewById(R.id.ticket_et_price);
        rawPriceInput = view.findViewById(R.id.ticket_et_raw_price);
        introduceInput = view.findViewById(R.id.ticket_et_introduce);
        Bundle args = getArguments();
        // With no arguments, as from the no-argument newInstance, the inputs start empty.
        if (args != null) {
            titleInput.setText(args.getString("title"));
            sloganInput.setText(args.getString("slogan"));
            priceInput.setText(args.getString("price"));
            rawPriceInput.setText(args.getString("rawPrice"));
            introduceInput.setText(args.getString("introduce"));
        }
        return view;
    }

    /** Copies the inputs into postTicket; a price that is no number counts as 0. */
    public void fillPostTicket(PostTicket postTicket) {
        postTicket.setTitle(titleInput.getText().toString().trim());
        postTicket.setSlogan(sloganInput.getText().toString().trim());
        // A badly formed price does not stop the copy; it is stored as 0, as is an empty input.
        postTicket.setPrice(number(priceInput));
        postTicket.setRawPrice(number(rawPriceInput));
        postTicket.setIntroduce(introduceInput.getText().toString().trim());
    }

    private static float number(EditText input) {
        try {
            // Trimmed text goes to Float.parseFloat, so "12.5" gives 12.5, while "" and "abc"
            // throw and give 0.
            return Float.parseFloat(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** This page starts no other screen: nothing comes back to it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
