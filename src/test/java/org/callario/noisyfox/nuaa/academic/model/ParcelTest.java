/*
 * Round-trips model objects through an Android Parcel under Robolectric and checks that their
 * fields survive. roundTrip writes the object, rewinds, reads a copy with the type's CREATOR and
 * asserts that the read consumed exactly the bytes written. A writer and reader that disagree on
 * the count or order of fields therefore fail, even when the fields being checked happen to match.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // The rewind is required, because reading from the end position would find no data left.
        p.setDataPosition(0);
        T copy = creator.createFromParcel(p);
        assertEquals("all written data read back", p.dataSize(), p.dataPosition());
        p.recycle();
        return copy;
    }

    @Test
    public void courseAndCustomCourseKeepTheirFields() {
        CourseTerm c = new CourseTerm();
        c.setCourseName("英语角");
        c.setTeacherName("吴芳");
        c.setStartEndWeek("1,3");
        c.setDayOfWeek("2");
        c.setSections("7");
        c.setCampus("明故宫");
        c.setRoomId("A3-101");
        c.setId("5");
        c.setYear("2016-2017");
        c.setTerm("2");

        CourseTerm copy = roundTrip(c, CourseTerm.CREATOR);
        assertEquals("英语角", copy.getCourseName());
        assertEquals("A3-101", copy.getRoomId());
        assertEquals("5", copy.getId());
        assertEquals("2016-2017", copy.getYear());
        assertEquals("2", copy.getTerm());

        Course course = new Course();
        course.setTeacherName("吴芳");
        course.setStartEndWeek("1,3");
        Course plain = roundTrip(course, Course.CREATOR);
        assertEquals("吴芳", plain.getTeacherName());
        assertEquals("1,3", plain.getStartEndWeek());
    }

    @Test
    public void teacherKeepsProfileAndOwnFields() {
        Teacher t = new Teacher();
        t.setName("李明");
        t.setUserName(" liming ");
        // The student number is set but never asserted; it still passes through the parcel and is
        // covered by the full-read check.
        t.setStudentNumber("x");
        t.setFaculty("理学院");
        t.setTeacherNumber("T001");

        Teacher copy = roundTrip(t, Teacher.CREATOR);
        assertEquals("李明", copy.getName());
        // The copy's user name has no surrounding spaces, although the setter was given a padded
        // value.
        assertEquals("liming", copy.getUserName());
        assertEquals("理学院", copy.getFaculty());
        assertEquals("T001", copy.getTeacherNumber());
    }
}
