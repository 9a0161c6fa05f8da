/*
 * Implements Parcelable.Creator for Student by delegating to helpers that call the protected
 * Parcel constructor and allocate typed arrays; an instance backs Student.CREATOR.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StudentCreator implements Parcelable.Creator<Student> {
    public Student newStudent(Parcel in) {
        return new Student(in);
    }

    public Student[] newStudentArray(int size) {
        return new Student[size];
    }

    @Override
    public Student createFromParcel(Parcel source) {
        return newStudent(source);
    }

    @Override
    public Student[] newArray(int size) {
        return newStudentArray(size);
    }
}
