package org.callario.noisyfox.nuaa.academic.ui;

public class ScheduleWidgetServiceTest {
    static final int ACTION_PREV_DAY = 4;
}
