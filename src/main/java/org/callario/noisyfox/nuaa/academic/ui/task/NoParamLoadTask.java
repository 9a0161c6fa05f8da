/*
 * Adapts AsyncLoadTask for loads that take no parameter: the parameter is always null, and
 * subclasses implement only load.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

public abstract class NoParamLoadTask<Result> extends AsyncLoadTask<Object, Result> {
    @Override
    protected final Object createParam() {
        return null;
    }

    @Override
    protected final Result doInBackground(AcademicCalendar term, UserData user, Object param) {
        return load(term, user);
    }

    protected abstract Result load(AcademicCalendar term, UserData user);
}
