/*
 * Holds one academic term's calendar record as strings and answers whether a moment falls inside
 * that term, widened to whole Monday-to-Sunday weeks. Every field is a String read and written
 * through plain accessors. Only isInWeek interprets any of them: it parses the begin and end dates
 * in yyyy-MM-dd form into a millisecond range and checks the caller's timestamp against it.
 */
package org.callario.noisyfox.nuaa.academic.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AcademicCalendar {
    /**
     * Exposed as getAcademicYear and joined with xq by toString.
     */
    private String xn;

    /**
     * Exposed as getAcademicTerm.
     */
    private String xq;

    private String BeginDate;

    private String EndDate;

    private String Remark;

    private String OrderSet;

    private String Active;

    private String Schedule;

    private String VacationDate;

    private String Plan;

    private String Normal;

    public String getActive() {
        return Active;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getNormal() {
        return Normal;
    }

    public String getOrderSet() {
        return OrderSet;
    }

    public String getPlan() {
        return Plan;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSchedule() {
        return Schedule;
    }

    public String getVacationDate() {
        return VacationDate;
    }

    public String getAcademicYear() {
        return xn;
    }

    public String getAcademicTerm() {
        return xq;
    }

    public void setActive(String active) {
        Active = active;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setNormal(String normal) {
        Normal = normal;
    }

    public void setOrderSet(String orderSet) {
        OrderSet = orderSet;
    }

    public void setPlan(String plan) {
        Plan = plan;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSchedule(String schedule) {
        Schedule = schedule;
    }

    public void setVacationDate(String vacationDate) {
        VacationDate = vacationDate;
    }

    public void setAcademicYear(String xn) {
        this.xn = xn;
    }

    public void setAcademicTerm(String xq) {
        this.xq = xq;
    }

    @Override
    public String toString() {
        // Joins year and term with an underscore; a null part prints as the text null, e.g.
        // null_1.
        return xn + "_" + xq;
    }

    /**
     * Shared by every instance; parsed dates land on local midnight.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // True if the timestamp lies between the Monday of the begin week and the end of the Sunday of the end week
    public boolean isInWeek(long timestamp){
        try {
            Date startDate = mDateFormat.parse(getBeginDate());
            Date endDate = mDateFormat.parse(getEndDate());
            Calendar sCalendar = Calendar.getInstance();
            // Monday-first weeks keep the later DAY_OF_WEEK sets inside the week of the given
            // date, so Sunday moves forward to the week's end rather than back to the Sunday
            // before.
            sCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            sCalendar.setTime(startDate);
            Calendar eCalendar = Calendar.getInstance();
            eCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            eCalendar.setTime(endDate);
            // Snaps both ends to week boundaries, e.g. a begin date on a Wednesday moves back two
            // days to that week's Monday.
            sCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            eCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            long start = sCalendar.getTimeInMillis();
            // Adds one day in milliseconds minus one so the range ends at the last millisecond of
            // that Sunday, not its midnight start.
            long end = eCalendar.getTimeInMillis() + 60 * 60 * 24 * 1000L - 1;
            return timestamp >= start && timestamp <= end;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
