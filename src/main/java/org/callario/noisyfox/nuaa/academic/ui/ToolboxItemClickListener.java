/*
 * Handles taps in the toolbox drawer list: the tapped position picks a page from PageFactory, the
 * activity shows it, and the drawer at the start edge closes.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import org.callario.noisyfox.nuaa.academic.api.site.PageFactory;

class ToolboxItemClickListener implements AdapterView.OnItemClickListener {

    final ToolboxActivity activity;

    ToolboxItemClickListener(ToolboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        activity.showTool(PageFactory.createPage(position));
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
