/*
 * Binds a list of SavingsItem to rows that show a round icon, a type name and an amount. getItem
 * and getCount read the list given to the constructor directly. getView fills one row from the
 * item at that position, reusing a recycled row when one is passed in.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.SavingsItem;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SavingsAdapter extends ArrayAdapter<SavingsItem> {

    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context that was passed in.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private List<SavingsItem> items;

    public SavingsAdapter(Context context, List<SavingsItem> objects) {
        // The base class never inflates resource id 0, because getView is overridden and inflates
        // its own layout.
        super(context, 0, objects);
        items = objects;
    }

    @Override
    public SavingsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SavingsItem item = getItem(position);

        // reuse a given view or inflate a new one from the xml
        if (null == convertView) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.row_total_savings, parent, false);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.image_icon);
        // Picasso shows the placeholder until the icon loads and crops the icon to a circle. into
        // cancels any earlier load aimed at the same recycled ImageView.
        Picasso.with(getContext())
                .load(item.savingsType().iconId())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new CircleTransform())
                .into(iconView);
        TextView typeText = (TextView) convertView.findViewById(R.id.text_type);
        typeText.setText(item.savingsType().displayName());
        TextView amountText = (TextView) convertView.findViewById(R.id.text_amount);
        amountText.setText(item.amount());

        return convertView;
    }
}
