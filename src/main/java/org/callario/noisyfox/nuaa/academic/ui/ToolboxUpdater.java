/*
 * Switches ToolboxActivity to the given Site, or to its empty state when the site is null, and
 * records it as currentTool.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.api.site.Site;

class ToolboxUpdater implements Runnable {

    final ToolboxActivity activity;
    final Site item;

    ToolboxUpdater(ToolboxActivity activity, Site item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // A null item restores the default title and shows emptyView instead of the web view;
        // otherwise the site's name becomes the title and the site opens in the web view.
        if (item == null) {
            activity.setTitle(R.string.main_label_toolbox_title);
            activity.webView.setVisibility(View.INVISIBLE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.setTitle(item.getName());
            activity.webView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            item.openInWebView(activity.webView);
        }

        activity.currentTool = item;
    }
}
