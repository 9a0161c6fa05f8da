/*
 * Adapts a list screen to the generic load task. The task's load step fetches the owner's data for
 * the chosen term and user, and its callbacks drive the owner's loading indicator, its shown items
 * and its error display.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.ui.task.NoParamLoadTask;

/**
 * Loads the owner's list for the current term and shows it.
 */
class ListLoader<T> extends NoParamLoadTask<DataList<T>> {
    final ListDataActivity<T> owner;

    ListLoader(ListDataActivity<T> owner) {
        this.owner = owner;
    }

    @Override
    protected DataList<T> load(AcademicCalendar term, UserData user) {
        return owner.fetchData(user, term);
    }

    @Override
    protected void onStart(AcademicCalendar term) {
        owner.setLoading(true);
        // Clears the previous term's items while the new term loads, so they are not left on
        // screen under the spinner.
        owner.showItems(null);
    }

    @Override
    protected void onResult(DataList<T> result) {
        owner.setLoading(false);
        owner.showItems(result);
    }

    @Override
    protected void onNoResult() {
        owner.showLoadError();
    }

    @Override
    protected void onPreExecute() {
        owner.setLoading(false);
    }
}
