/*
 * A SwipeRefreshLayout whose pull-down gesture stays off until setSwipeEnabled(true), while the
 * refresh indicator can still be driven from code. Answering true from canChildScrollUp makes the
 * parent treat the content as not at its top, so a downward swipe starts no refresh.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import org.callario.noisyfox.nuaa.academic.R;

public class RefreshOnlyLayout extends SwipeRefreshLayout {

    /**
     * Off by default, so a new instance never refreshes on swipe.
     */
    private boolean swipeEnabled = false;

    public RefreshOnlyLayout(Context context) {
        super(context);
        initColorScheme();
    }

    public RefreshOnlyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColorScheme();
    }

    private void initColorScheme() {
        if (!isInEditMode()) {//为了支持AS的预览模式，不执行与Context相关的代码
            setColorSchemeResources(R.color.accent_blue);
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean canChildScrollUp() {
        // Reporting that the child can still scroll up is what suppresses the swipe; when swiping
        // is enabled, the parent's real check decides.
        if (!swipeEnabled) {
            return true;
        }
        return super.canChildScrollUp();
    }
}
