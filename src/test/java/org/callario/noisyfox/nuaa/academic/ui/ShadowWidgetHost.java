package org.callario.noisyfox.nuaa.academic.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric leaves out: views sent to a provider reach each of its
 * widgets, applied on the main thread as a launcher applies them.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        final int[] ids = getAppWidgetIds(provider);
        new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(ids, views));
    }
}
