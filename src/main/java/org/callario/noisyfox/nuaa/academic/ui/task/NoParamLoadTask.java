package org.callario.noisyfox.nuaa.academic.ui.task;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

/**
 * For loads that need no extra input. The parameter is always null.
 */
public abstract class NoParamLoadTask<Result> extends AsyncLoadTask<Object, Result> {
    @Override
    protected final Object createParam() {
        return null;
    }

    @Override
    protected final Result doInBackground(AcademicCalendar date, UserData term, Object data) {
        return load(date, term);
    }

    protected abstract Result load(AcademicCalendar date, UserData term);
}
