/*
 * Login details handed between screens as a Parcelable. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them, so a new field goes into both methods at
 * the same position.
 */
package org.callario.noisyfox.nuaa.academic;

import android.os.Parcel;
import android.os.Parcelable;

import org.callario.noisyfox.nuaa.academic.model.Student;

/**
 * 登录用户的信息，通过 "userData" extra 在界面间传递
 */
public class UserData implements Parcelable {
    public String username;
    public String password;
    /**
     * The login answer: the user type as a JSON string, e.g. "\"学生\"".
     */
    public String type;
    public String userInfo;
    public String name;
    public Student student;

    public UserData() {
    }

    protected UserData(Parcel in) {
        username = in.readString();
        password = in.readString();
        type = in.readString();
        userInfo = in.readString();
        name = in.readString();
        // The Student class loader is passed so its own creator can be found when the object is
        // rebuilt.
        student = in.readParcelable(Student.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(userInfo);
        dest.writeString(name);
        dest.writeParcelable(student, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new UserDataCreator();
}
