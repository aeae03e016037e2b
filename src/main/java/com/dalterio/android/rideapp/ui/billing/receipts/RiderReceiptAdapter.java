/*
 * Turns a list of rider receipt items into rows showing each rider's avatar, name, email, owed
 * amount in cents formatted as money, and a highlight coloured by the item's status. Rows are
 * recycled through convertView, and the item's status doubles as the row view type, so a row is
 * only reused for another item with the same status.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.ui.billing.RiderStatusColor;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.utils.NumberFormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RiderReceiptAdapter extends ArrayAdapter<ReceiptItemModel> {

    private LayoutInflater inflater;
    private RiderStatusColor riderStatusColor;

    public RiderReceiptAdapter(Context context, List<ReceiptItemModel> objects) {
        // The resource id 0 is never used for inflation because getView inflates its own row
        // layout.
        super(context, 0, objects);
        inflater = LayoutInflater.from(getContext());
        riderStatusColor = new RiderStatusColor(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptItemModel item = getItem(position);
        // A recycled row still shows the previous item's data, so every view below is set on each
        // call rather than only after first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_receipt_rider, parent, false);
        }
        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.image_avatar);
        // Picasso shows the placeholder until the avatar URL has loaded.
        Picasso.with(getContext())
                .load(item.user().avatarUrl())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new CircleTransform())
                .into(avatarImageView);

        TextView nameText = (TextView) convertView.findViewById(R.id.text_name);
        TextView emailText = (TextView) convertView.findViewById(R.id.text_email);
        TextView amountText = (TextView) convertView.findViewById(R.id.text_amount);
        View highlightView = convertView.findViewById(R.id.status_highlight);

        highlightView.setBackground(riderStatusColor.getColor(item.status()));
        nameText.setText(item.user().name());
        emailText.setText(item.user().email());
        amountText.setText(NumberFormatUtils.formatMoneyInCents(item.amountOwed()));

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value status() returns: getItemViewType hands the status back
        // unchanged, so statuses have to lie in 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).status();
    }
}
