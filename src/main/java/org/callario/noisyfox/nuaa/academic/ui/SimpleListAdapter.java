/*
 * Adapter that shows each item of its own list as a single text row, using the item's toString as
 * the label. Rows are inflated once and then reused through a holder stored in the view's tag.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.callario.noisyfox.nuaa.academic.R;

public class SimpleListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter holds its own copy, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private final ArrayList<Object> items = new ArrayList<Object>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<?> items) {
        this.items.clear();
        // Passing null empties the adapter.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its holder caches the label
        // view in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_common, parent, false);

            holder = new SpinnerViewHolder();
            convertView.setTag(holder);

            holder.label = convertView.findViewById(R.id.textView_common);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        // toString is called directly, so every item has to be non-null.
        holder.label.setText(getItem(position).toString());
        return convertView;
    }

    private class SpinnerViewHolder {
        public TextView label;
    }
}
