/*
 * Base for list screens whose rows show a title, a detail line and a round badge. Subclasses fill
 * each row through bindItem. The adapter then reads the title back from the row to set the badge's
 * short name and background color.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.R;

public abstract class TitledListActivity<T> extends ListDataActivity<T> {

    @Override
    protected final ListDataActivity<T>.DataAdapter createAdapter() {
        return new TitledItemAdapter();
    }

    protected abstract void bindItem(T data, ItemViewHolder holder);

    protected static class ItemViewHolder {
        TextView titleView;
        TextView detailView;
        TextView firstLetterView;
        /**
         * It starts true only when a holder is created. On a recycled row it keeps whatever the
         * last bindItem left.
         */
        boolean colorful = true;
    }

    private final class TitledItemAdapter extends ListDataActivity<T>.DataAdapter {
        @Override
        public final View bindView(int position, View convertView, ViewGroup parent, T data) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(TitledListActivity.this).inflate(R.layout.item_common, parent, false);

                holder = new ItemViewHolder();
                convertView.setTag(holder);

                holder.titleView = convertView.findViewById(R.id.textView_title);
                holder.detailView = convertView.findViewById(R.id.textView_detail);
                holder.firstLetterView = convertView.findViewById(R.id.textView_title_first);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            bindItem(data, holder);

            // The badge is derived after bindItem, so it always matches the title just set. For a
            // title "Math", the badge text is AppUtils.getShortName("Math") and its color is
            // getColor("Math"), or gray when colorful is false.
            String name = holder.titleView.getText().toString();
            holder.firstLetterView.setText(AppUtils.getShortName(name));
            // The cast requires the badge view's background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) holder.firstLetterView.getBackground();
            background.setColor(holder.colorful ? getColor(name) : Color.GRAY);

            return convertView;
        }
    }

}
