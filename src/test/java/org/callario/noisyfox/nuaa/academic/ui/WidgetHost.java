package org.callario.noisyfox.nuaa.academic.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.ui.widget.ScheduleWidgetService;
import org.callario.noisyfox.nuaa.academic.ui.widget.ScheduleWidget_4x3_Provider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the home screen's part for the schedule widget: holds one widget, delivers its button
 * broadcasts and runs the one service instance that the app starts, as the system would.
 */
public class WidgetHost {
    static final String ACTION = "org.callario.noisyfox.nuaa.academic.SCHEDULE_UPDATE";
    static final String EXTRA = "org.callario.noisyfox.nuaa.academic.EXTRA_ACTION";
    static final int ACTION_PREV_PAGE = 2;
    static final int ACTION_NEXT_PAGE = 3;
    static final int ACTION_PREV_DAY = 4;
    static final int ACTION_NEXT_DAY = 5;
    private final Context context;
    private final ShadowAppWidgetManager widgets;
    private final int widgetId;
    private final ScheduleWidgetService service;
    private int startId = 0;

    public WidgetHost(Context context) {
        this.context = context;
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgetId = widgets.createWidget(ScheduleWidget_4x3_Provider.class, R.layout.appwidget_schedule_init);
        service = Robolectric.buildService(ScheduleWidgetService.class).create().get();
    }

    /**
     * Hands the service the intents that the app started it with.
     */
    public void runStartedService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(started, 0, ++startId);
        }
    }

    /**
     * A tap on a widget button: its broadcast, then the service it starts.
     */
    public void click(int action) {
        context.sendBroadcast(new Intent(ACTION).putExtra(EXTRA, action));
        TestSupport.waitFor(() -> true);
        runStartedService();
    }

    public String text(int viewId) {
        View v = widgets.getViewFor(widgetId).findViewById(viewId);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    public boolean visible(int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    public void await(int viewId, String text) {
        TestSupport.waitFor(() -> text.equals(text(viewId)));
    }
}
