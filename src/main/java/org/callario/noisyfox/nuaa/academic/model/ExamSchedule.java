/*
 * Turns a raw ExamInfo into an exam entry ready for display. The constructor copies every base
 * field, splits the address into campus and room, and rewrites the date, while getStartTime later
 * joins date and start time into an epoch value computed once and cached. A missing campus, room
 * or date becomes a fixed placeholder string, and the exceed flag is only stored for callers to
 * set and read.
 */
package org.callario.noisyfox.nuaa.academic.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamSchedule extends ExamInfo {

    // Address of the form "campus,...building（...）,room"
    private static Pattern PTN_LOCATION = Pattern.compile("(.*),.*\u5e62\uff08.*\uff09,(.*)");

    /**
     * Input date form; mDateToFormat rewrites it as yyyy-MM-dd, and mDateFormat parses that
     * together with an HH:mm start.
     */
    private static final SimpleDateFormat mDateFromFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static final SimpleDateFormat mDateToFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private boolean mExceed = false;
    /**
     * -1 means not yet computed; see getStartTime.
     */
    private long mStartTime = -1;
    private String examDate;
    private String examTime;
    private String campus;
    private String roomId;

    public ExamSchedule(ExamInfo base) {
        this.setCourseName(base.getCourseName());
        this.setTeacherName(base.getTeacherName());
        this.setCourseNo(base.getCourseNo());
        this.setCourseId(base.getCourseId());
        this.setCourseClass(base.getCourseClass());
        this.setPeriod(base.getPeriod());
        this.setCredit(base.getCredit());
        this.setCourseCharacter(base.getCourseCharacter());
        this.setTime(base.getTime());
        this.setAddress(base.getAddress());
        this.setInvigilator(base.getInvigilator());

        String loc = getAddress();
        String[] parts;
        Matcher m = PTN_LOCATION.matcher(loc);
        if (m.matches()) {
            parts = new String[]{m.group(1), m.group(2)};
        } else {
            // The fallback split keeps the first two parts, e.g. A,B,C gives campus A and room B,
            // and a single part leaves the room empty.
            parts = getAddress().split(",");
            if (parts.length == 0) {
                parts = new String[]{"", ""};
            } else if (parts.length == 1) {
                parts = new String[]{parts[0], ""};
            }
        }

        campus = empty(parts[0]);
        roomId = empty(parts[1]);

        // Date and range are the first two space-separated tokens; any further tokens are ignored.
        parts = getTime().split(" ");
        examTime = parts[1];

        try {
            examDate = mDateToFormat.format(mDateFromFormat.parse(parts[0]));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date is stored as the placeholder text.
            examDate = "\u672a\u77e5";
        }
    }

    private static String empty(String s) {
        if (s.isEmpty()) {
            return "\u672a\u77e5";
        }
        return s;
    }

    public long getStartTime() {
        if (mStartTime == -1) {
            // Set before parsing so that a failed parse also stays cached, at a value larger than
            // any real start time.
            mStartTime = Long.MAX_VALUE;
            String[] times = examTime.split("-");
            // Happens only when examTime consists solely of hyphens.
            if (times.length == 0) {
                return mStartTime;
            }
            String full = examDate + " " + times[0];
            try {
                Date date = mDateFormat.parse(full);
                mStartTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mStartTime;
    }

    public boolean isExceed() {
        return mExceed;
    }

    public void setExceed(boolean exceed) {
        mExceed = exceed;
    }

    public String getCampus() {
        return campus;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamTime() {
        return examTime;
    }
}
