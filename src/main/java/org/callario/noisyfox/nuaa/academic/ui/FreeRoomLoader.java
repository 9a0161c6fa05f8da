/*
 * Free-room query for FreeRoomActivity as an AsyncLoadTask with a RoomQuery parameter. createParam
 * reads the campus spinner, the date and the section range from the activity. doInBackground
 * passes them to AcademicApi.getFreeRooms with the campus URL-encoded. onStart and onResult switch
 * the activity's loading state and fill roomAdapter, and onNoResult shows a toast.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.RoomInfo;
import org.callario.noisyfox.nuaa.academic.ui.task.AsyncLoadTask;

/**
 * Queries the free rooms of the chosen campus, date and sections.
 */
class FreeRoomLoader extends AsyncLoadTask<FreeRoomActivity.RoomQuery, DataList<RoomInfo>> {
    final FreeRoomActivity activity;

    FreeRoomLoader(FreeRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FreeRoomActivity.RoomQuery createParam() {
        String campus = activity.campusAdapter.getItem(activity.campusSpinner.getSelectedItemPosition()).toString();
        // The section range is inclusive: a start of 3 with a count of 2 gives sections 3 to 4,
        // and a count of 1 gives a single section.
        return activity.new RoomQuery(activity.isoDate(), campus, activity.sectionStart,
                activity.sectionStart + activity.sectionCount - 1);
    }

    @Override
    protected DataList<RoomInfo> doInBackground(AcademicCalendar term, UserData user, FreeRoomActivity.RoomQuery query) {
        try {
            // The campus text is URL-encoded as UTF-8, so a space becomes "+".
            return AcademicApi.getFreeRooms(user, URLEncoder.encode(query.campus, "UTF-8"),
                    query.sectionStart, query.sectionEnd, query.encodedDate);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java runtime must support, so this branch is not reached in
            // practice.
            return null;
        }
    }

    @Override
    protected void onStart(AcademicCalendar term) {
        activity.setLoading(true);
    }

    @Override
    protected void onResult(DataList<RoomInfo> rooms) {
        activity.setLoading(false);
        // The rooms replace whatever the adapter showed for the previous query.
        activity.roomAdapter.setRooms(rooms);
    }

    @Override
    protected void onNoResult() {
        Toast.makeText(activity, "查询失败，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {
        activity.setLoading(false);
    }
}
