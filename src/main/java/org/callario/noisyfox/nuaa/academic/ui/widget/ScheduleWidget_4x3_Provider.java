/*
 * Connects widget events to ScheduleWidgetService. System update requests start a refresh,
 * ACTION_SCHEDULE_UPDATE broadcasts from the widget's buttons are forwarded with their action
 * code, and removing the last widget stops the service.
 */
package org.callario.noisyfox.nuaa.academic.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class ScheduleWidget_4x3_Provider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ScheduleWidgetService.startWithAction(context, ScheduleWidgetService.ACTION_REFRESH);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked before super.onReceive so the widget's own broadcasts skip the default dispatch;
        // all other intents reach onUpdate and onDisabled through it.
        if (ScheduleWidgetService.ACTION_SCHEDULE_UPDATE.equals(intent.getAction())) {
            // A broadcast without the extra falls back to a refresh.
            int action = intent.getIntExtra(ScheduleWidgetService.EXTRA_ACTION_KEY, ScheduleWidgetService.ACTION_REFRESH);
            ScheduleWidgetService.startWithAction(context, action);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        ScheduleWidgetService.stop(context);
    }
}
