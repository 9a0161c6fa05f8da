/*
 * Builds a dialog from one inflated layout instead of the stock AlertDialog parts. Builder
 * collects a title, a message or a custom view, up to two buttons, cancelability and background
 * settings, and create inflates the layout, then fills or hides each part. Button clicks go to
 * PositiveClickListener and NegativeClickListener, which read the callbacks from the builder at
 * click time. When keepBackground is false, onCreate walks the content views and makes their
 * backgrounds transparent, skipping the view with id myDialog_parent and everything inside it.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.R;

public class CostumeDialog extends AlertDialog {

    /**
     * Copied from the Builder in create and read only in onCreate, so it must be set before the
     * dialog is first shown.
     */
    private boolean keepBackground = true;

    protected CostumeDialog(Context context) {
        super(context);
    }

    protected CostumeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the window's content views exist when they are walked.
        if (!keepBackground) {
            ViewGroup viewGroup = getWindow().findViewById(android.R.id.content);
            clearBackgrounds(viewGroup);
        }
    }

    /**
     * Depth-first walk over the tree. A child with id myDialog_parent is skipped together with its
     * whole subtree, so it keeps its background. Every other view, whether a group or a leaf, gets
     * the color 0, which has alpha 0 and is therefore fully transparent.
     */
    private void clearBackgrounds(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v.getId() == R.id.myDialog_parent) {
                continue;
            }
            v.setBackgroundColor(0x00000000);
            if (v instanceof ViewGroup) {
                clearBackgrounds((ViewGroup) v);
            }
        }
    }

    /**
     * Callback for the custom buttons. Returning false leaves the dialog open, for example to
     * reject input and let the user try again.
     */
    public interface OnButtonClickListener {
        /**
         * @return 返回true时会关闭对话框
         */
        boolean onClick(DialogInterface dialog, int which);
    }

    /**
     * Only stores values; nothing is built until create, so setters can be called in any order and
     * a repeated setter replaces the earlier value. The two listener fields are package-visible
     * because the click listener classes read them.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title = null;
        private CharSequence message = null;
        private Drawable icon = null;
        /**
         * -1 marks "no resource", both here and for backgroundResId.
         */
        private int iconResId = -1;
        private View customView = null;
        private CharSequence positiveText = null;
        OnButtonClickListener positiveListener = null;
        private CharSequence negativeText = null;
        OnButtonClickListener negativeListener = null;

        private boolean cancelable = true;
        private int backgroundResId = -1;

        private boolean keepBackground = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(int  messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Each icon setter clears the other form, so at most one icon source is held at a time.
         */
        @Deprecated
        public Builder setIcon(int iconId) {
            this.iconResId = iconId;
            icon = null;
            return this;
        }

        @Deprecated
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            iconResId = -1;
            return this;
        }

        public Builder setView(View v) {
            customView = v;
            return this;
        }

        public Builder setPositiveButton(int textId,
                                         OnButtonClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,
                                         OnButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId,
                                         OnButtonClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text,
                                         OnButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            cancelable = flag;
            return this;
        }

        public Builder setKeepBackground(boolean flag){
            keepBackground = flag;
            return this;
        }

        public Builder setBackgroundResource(int resId){
            backgroundResId = resId;
            return this;
        }

        @SuppressLint("Override")
        public AlertDialog create() {
            // Each call builds a fresh dialog and layout from the builder's current field values.
            final CostumeDialog dialog = new CostumeDialog(context);
            dialog.setCancelable(cancelable);
            dialog.keepBackground = keepBackground;
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.costume_dialog, null);
            if(backgroundResId != -1){
                layout.setBackgroundResource(backgroundResId);
            }
            // Zero spacing on all four sides, so the inflated layout fills the dialog's view area.
            dialog.setView(layout, 0, 0, 0, 0);
            final TextView textView_title = layout.findViewById(R.id.textView_title);
            final TextView textView_message = layout.findViewById(R.id.textView_message);
            final LinearLayout dialog_view = layout.findViewById(R.id.dialog_view);
            final Button button_cancel = layout.findViewById(R.id.button_cancel);
            final Button button_ok = layout.findViewById(R.id.button_ok);
            final View scroll_divider = layout.findViewById(R.id.scroll_divider);
            ScrollView scrollView = layout.findViewById(R.id.scrollView);
            // With no buttons, the button bar and scroll divider are hidden and paddingView's top
            // padding is copied to all four sides. For example, a top padding of 16 px becomes 16
            // on every side.
            if (positiveText == null && negativeText == null) {
                LinearLayout paddingView = layout.findViewById(R.id.paddingView);
                View btnView = layout.findViewById(R.id.btnView);
                scroll_divider.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
                int padding = paddingView.getPaddingTop();
                paddingView.setPadding(padding, padding, padding, padding);
            } else {
                // Only when a button exists does a ScrollDividerListener watch the scroll view on
                // every layout pass and toggle scroll_divider.
                ViewTreeObserver vto = scrollView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(
                        new ScrollDividerListener(this, scrollView, scroll_divider));
            }
            if (title != null)
                textView_title.setText(title);
            else
                textView_title.setVisibility(View.GONE);
            // A custom view replaces whatever dialog_view held, the message included, and is
            // stretched to full width. getLayoutParams is read after addView because addView
            // supplies default params when the view had none.
            if (customView != null) {
                dialog_view.removeAllViews();
                dialog_view.addView(customView);
                ViewGroup.LayoutParams lp = customView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                customView.setLayoutParams(lp);
            } else {
                textView_message.setText(message);
            }

            // A button without text is hidden. With text, its click goes to a listener that holds
            // this builder and reads the callback on each click.
            if (positiveText == null) {
                button_ok.setVisibility(View.GONE);
            } else {
                button_ok.setText(positiveText);
                button_ok.setOnClickListener(new PositiveClickListener(this, dialog));
            }

            if (negativeText == null) {
                button_cancel.setVisibility(View.GONE);
            } else {
                button_cancel.setText(negativeText);
                button_cancel.setOnClickListener(new NegativeClickListener(this, dialog));
            }

            // The divider between the buttons shows only when both buttons are present.
            if (positiveText == null || negativeText == null) {
                layout.findViewById(R.id.divider_btn).setVisibility(View.GONE);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
