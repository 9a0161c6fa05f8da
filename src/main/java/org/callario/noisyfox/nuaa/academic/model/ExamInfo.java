/*
 * Plain record of one exam as raw text: course identifiers and name, teacher, class, period,
 * credit, course character, time, address and invigilator. Every field is a String with a getter
 * and setter, even credit and period, and nothing is parsed here. ExamSchedule copies all of these
 * through the getters and derives date, time range, campus and room from time and address.
 */
package org.callario.noisyfox.nuaa.academic.model;

public class ExamInfo {
    private String courseName;
    private String teacherName;
    private String courseNo;
    private String courseId;
    private String courseClass;
    private String period;
    private String credit;
    private String courseCharacter;
    /**
     * ExamSchedule expects a date in MM/dd/yyyy form, a space, then a start-end range split on a
     * hyphen.
     */
    private String time;
    /**
     * Comma-separated; ExamSchedule takes the campus from the first part and the room from the
     * second.
     */
    private String address;
    private String invigilator;

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseClass() {
        return courseClass;
    }

    public String getPeriod() {
        return period;
    }

    public String getCredit() {
        return credit;
    }

    public String getCourseCharacter() {
        return courseCharacter;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getInvigilator() {
        return invigilator;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseClass(String courseClass) {
        this.courseClass = courseClass;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setCourseCharacter(String courseCharacter) {
        this.courseCharacter = courseCharacter;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setInvigilator(String invigilator) {
        this.invigilator = invigilator;
    }
}
