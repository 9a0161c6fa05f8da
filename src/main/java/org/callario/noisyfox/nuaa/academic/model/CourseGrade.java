/*
 * Read-only grade row for one course taken by a student, with year and term, course identifiers,
 * category, hours, credit, exam score and grade points. The terse field names are kept as stored
 * and reached through descriptive getters. Nothing in this file assigns them, so they keep null or
 * 0 defaults until set reflectively.
 */
package org.callario.noisyfox.nuaa.academic.model;

public class CourseGrade {

    private String cxh;

    private String cxm;

    private String cbh;

    private String cxn;

    private String cxq;

    private String ckcm;

    private String cjsm;

    private String ckcxh;

    private String ckch;

    private String ckclb;

    private String csubkclb;

    private float cxs;

    private float cxf;

    private String cksxz;

    /**
     * The score is kept as text, so it may hold a non-numeric grade; only the grade-point fields
     * are floats.
     */
    private String ckscj;

    private String cwcjyy;

    /**
     * Both grade-point values default to 0 when absent, which cannot be told apart from a real
     * zero.
     */
    private float cjdxs;

    private float ckccjjd;

    private String cbz;

    public String getScoreId() {
        return cxh;
    }

    public String getStudentName() {
        return cxm;
    }

    public String getClassNumber() {
        return cbh;
    }

    public String getAcademicYear() {
        return cxn;
    }

    public String getAcademicTerm() {
        return cxq;
    }

    public String getCourseName() {
        return ckcm;
    }

    public String getGradeDescription() {
        return cjsm;
    }

    public String getCourseSerialNo() {
        return ckcxh;
    }

    public String getCourseNumber() {
        return ckch;
    }

    public String getCourseCategory() {
        return ckclb;
    }

    public String getSubCourseCategory() {
        return csubkclb;
    }

    public float getCreditHours() {
        return cxs;
    }

    public float getCredit() {
        return cxf;
    }

    public String getExamProperty() {
        return cksxz;
    }

    public String getExamScore() {
        return ckscj;
    }

    public String getRetakeReason() {
        return cwcjyy;
    }

    public float getGradePoint() {
        return cjdxs;
    }

    public float getCourseGradePoint() {
        return ckccjjd;
    }

    public String getClassGroupName() {
        return cbz;
    }
}
