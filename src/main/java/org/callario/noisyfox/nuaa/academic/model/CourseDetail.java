/*
 * Read-only record of a course's catalogue details: key, name, hours, credit, type text and codes,
 * teacher and exam form.
 */
package org.callario.noisyfox.nuaa.academic.model;

/**
 * With no setters or constructor arguments, the fields keep their defaults (null or 0) until
 * filled reflectively, as a Gson-style deserializer does.
 */
public class CourseDetail {
    private CourseKey course;

    private String courseName;

    private float creditHour;

    private float credit;

    private String courseType;

    /**
     * Sits beside courseType; unlike Course, this record carries a sub-type and an exam form.
     */
    private String subCourseType;

    private int courseTypeEnum;

    private int lectureTypeEnum;

    private String teacherName;

    private String examForm;

    public CourseKey getCourse() {
        return course;
    }

    public String getCourseName() {
        return courseName;
    }

    public float getCreditHour() {
        return creditHour;
    }

    public float getCredit() {
        return credit;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getSubCourseType() {
        return subCourseType;
    }

    public int getCourseTypeEnum() {
        return courseTypeEnum;
    }

    public int getLectureTypeEnum() {
        return lectureTypeEnum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getExamForm() {
        return examForm;
    }
}
