/*
 * Lets a logged-in user pick a campus, a date and a range of class sections, then query free
 * classrooms and show them in a grid. onCreate sends the user to the login screen when no user
 * data arrived. Otherwise it fills the campus spinner from two fixed entries, restores the saved
 * campus, sets today's date and attaches roomLoader. The chosen date lives in year, month and day,
 * and the sections in sectionStart and sectionCount. updateDateButton and updateSectionButton
 * redraw the buttons from these fields. The query button runs roomLoader, and onStop and onRestart
 * hand the loader lifecycle signals.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.RoomInfo;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;
import org.callario.noisyfox.nuaa.academic.ui.controls.RefreshOnlyLayout;
import org.callario.noisyfox.nuaa.academic.ui.task.AsyncLoadTask;
import org.callario.noisyfox.nuaa.academic.ui.task.RefreshDelayController;

public class FreeRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent; when absent the activity finishes inside onCreate.
     */
    UserData userData;

    Spinner campusSpinner;
    private GridView roomGrid;
    private Button dateButton;
    private Button sectionButton;

    SimpleListAdapter campusAdapter;
    RoomAdapter roomAdapter;
    private View noContentView;
    private View firstView;


    /**
     * month is 1-based (1 to 12); every Calendar or picker call subtracts one, so March is stored
     * as 3 and passed as 2.
     */
    int year;
    int month;
    int day;

    /**
     * The range is kept as start plus count; the last section is sectionStart + sectionCount - 1,
     * so the defaults give sections 1 to 2.
     */
    int sectionStart = 1;
    int sectionCount = 2;

    private RefreshDelayController refreshDelayController;

    /**
     * Reused by displayDate to turn year/month/day into a Date for dateFormat, which prints a
     * two-digit year and the weekday name.
     */
    private final GregorianCalendar calendar = new GregorianCalendar();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd EEE");

    /**
     * Built with this activity during field initialization; it is attached to userData only at the
     * end of onCreate.
     */
    private final AsyncLoadTask<RoomQuery, DataList<RoomInfo>> roomLoader = new FreeRoomLoader(this);

    public static void start(Activity parent, UserData ud) {
        Intent i = new Intent(parent, FreeRoomActivity.class);
        i.putExtra("userData", ud);
        parent.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial GUI
        setContentView(R.layout.activity_free_room);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);


        // Initial data
        userData = getIntent().getParcelableExtra("userData");
        if (userData == null) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here skips all view setup, so no listener or loader is wired for an
            // activity that is closing.
            return;
        }

        campusSpinner = findViewById(R.id.spinner_campus);
        roomGrid = findViewById(R.id.gridView_rooms);
        RefreshOnlyLayout refreshOnlyLayout = findViewById(R.id.swipeRefreshLayout);
        noContentView = findViewById(R.id.textView_noContent);
        firstView = findViewById(R.id.textView_first);

        // All refresh-spinner changes go through this controller, via setLoading.
        refreshDelayController = new RefreshDelayController(refreshOnlyLayout);

        roomGrid.setEmptyView(findViewById(R.id.emptyView));

        campusAdapter = new SimpleListAdapter(this);
        ArrayList<String> campuses = new ArrayList<String>();

        campuses.add("将军路");
        campuses.add("明故宫");

        campusAdapter.setItems(campuses);
        campusSpinner.setAdapter(campusAdapter);
        // The saved campus index defaults to 0, the first entry, when no preference is stored.
        campusSpinner.setSelection(UserPreferences.getInstance().getInt("free_room_campus", 0));
        campusSpinner.setOnItemSelectedListener(new CampusSelectedListener(this));

        roomAdapter = new RoomAdapter();

        roomGrid.setAdapter(roomAdapter);

        dateButton = findViewById(R.id.btn_time);
        sectionButton = findViewById(R.id.btn_section);

        dateButton.setOnClickListener(this);
        sectionButton.setOnClickListener(this);

        findViewById(R.id.btn_query).setOnClickListener(this);

        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to match the 1-based month field.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        updateDateButton();
        updateSectionButton();

        // Attached last, after every view and the initial date and sections are set.
        roomLoader.attach(userData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Signals the loader before the activity stops; onRestart calls resumeIfPending to
        // continue from that point.
        roomLoader.prepare();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        roomLoader.resumeIfPending();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_time:
                showDatePicker();
                break;
            case R.id.btn_section:
                showSectionPicker();
                break;
            case R.id.btn_query:
                queryRooms();
                break;
        }
    }

    final String isoDate() {
        // Zero-pads month and day to two digits, so month 3 and day 5 become "03" and "05". The
        // year is padded with spaces to width four.
        return String.format("%4d-%02d-%02d", year, month, day);
    }

    private String displayDate() {
        // The time of day left in calendar does not matter, because dateFormat prints only the
        // date and the weekday.
        calendar.set(year, month - 1, day);
        return dateFormat.format(calendar.getTime());
    }

    final void updateDateButton() {
        dateButton.setText(displayDate());
    }

    final void updateSectionButton() {
        // Shows the inclusive range, e.g. start 3 with count 4 reads "3-6".
        sectionButton.setText(String.format("%d-%d", sectionStart, sectionStart + sectionCount - 1));
    }

    private void showDatePicker() {
        // From Lollipop on, the platform date dialog is used with the Dialog style. Older versions
        // get CostumeDialog wrapping an inflated DatePicker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new DatePickerDialog(this, R.style.Dialog, new FreeRoomDateListener(this), year, month - 1, day).show();
        } else {
            CostumeDialog.Builder builder = new CostumeDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_date_selection, null);
            DatePicker datePicker = v.findViewById(R.id.datePicker);

            // The picker takes a zero-based month, like Calendar.
            datePicker.updateDate(year, month - 1, day);

            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new FreeRoomDateDialogListener(this, datePicker));

            builder.setView(v);
            builder.show();
        }
    }

    private void showSectionPicker() {
        CostumeDialog.Builder builder = new CostumeDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_section_selection, null);

        NumberPicker startPicker = v.findViewById(R.id.numberPicker_sectionStart);
        NumberPicker endPicker = v.findViewById(R.id.numberPicker_sectionEnd);

        // Both pickers allow sections 1 to 10.
        startPicker.setMaxValue(10);
        startPicker.setMinValue(1);

        endPicker.setMaxValue(10);
        endPicker.setMinValue(1);

        startPicker.setValue(sectionStart);
        // The end picker shows the inclusive last section, derived from start and count.
        endPicker.setValue(sectionStart + sectionCount - 1);

        // The start picker's listener receives the end picker, so a start change can act on the
        // end picker.
        startPicker.setOnValueChangedListener(new FreeRoomMinValueListener(this, endPicker));

        builder.setNegativeButton("取消", null);
        // The confirm listener gets both pickers so it can read the chosen range when the dialog
        // is accepted.
        builder.setPositiveButton("确定", new FreeRoomRangeDialogListener(this, startPicker, endPicker));

        builder.setView(v);
        builder.setTitle("请选择节次");
        builder.show();
    }

    final void setLoading(boolean b) {
        refreshDelayController.setRefreshing(b);
        // The no-content text is hidden while loading and shown afterwards. The first-time hint is
        // hidden on every call and never shown again.
        noContentView.setVisibility(b ? View.GONE : View.VISIBLE);
        firstView.setVisibility(View.GONE);
    }

    private void queryRooms() {
        roomLoader.execute();
    }

    /**
     * Immutable parameters for one room query; the date is stored URL-encoded.
     */
    class RoomQuery {
        public final String encodedDate;
        public final String campus;
        public final int sectionStart;
        public final int sectionEnd;

        public RoomQuery(String date, String campus, int sectionStart, int sectionEnd) {
            String d = date;
            try {
                // Encodes the date as a UTF-8 URL component. If encoding throws, the raw date is
                // kept.
                d = URLEncoder.encode(date, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            encodedDate = d;
            this.campus = campus;
            this.sectionStart = sectionStart;
            this.sectionEnd = sectionEnd;
        }
    }

    class RoomAdapter extends BaseAdapter {
        /**
         * The adapter owns this list; setRooms empties it and copies in the new rows, so a null
         * result leaves an empty grid.
         */
        private final ArrayList<RoomInfo> rooms = new ArrayList<RoomInfo>();

        /**
         * Private, so only FreeRoomActivity creates the adapter.
         */
        private RoomAdapter() {}

        public void setRooms(DataList<RoomInfo> roomList) {
            rooms.clear();
            if (roomList != null) {
                rooms.addAll(roomList.getDbTable());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A freshly inflated row gets a holder in its tag; recycled rows reuse that holder
            // instead of looking up the TextView again.
            if (view == null) {
                view = LayoutInflater.from(FreeRoomActivity.this).inflate(R.layout.item_free_room, parent, false);
                holder = new ViewHolder();
                view.setTag(holder);

                holder.roomName = view.findViewById(R.id.textView_room);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each cell shows only the room id.
            holder.roomName.setText(rooms.get(position).getRoomId());

            return view;
        }

        private class ViewHolder {
            TextView roomName;
        }
    }
}
