/*
 * Saves the free-room campus spinner's chosen position to user preferences, so the choice can be
 * read back later under the same key; clearing the selection leaves the stored value as it was.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import org.callario.noisyfox.nuaa.academic.UserPreferences;

class CampusSelectedListener implements AdapterView.OnItemSelectedListener {
    final FreeRoomActivity activity;

    CampusSelectedListener(FreeRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences.Editor editor = UserPreferences.getInstance().edit();
        editor.putInt("free_room_campus", position);
        // apply() writes the change in the background, so the selection callback does not block on
        // storage.
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
