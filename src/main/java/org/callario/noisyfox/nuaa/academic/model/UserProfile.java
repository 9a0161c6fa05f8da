/*
 * Holds a user account profile and parcels it between Android components: group codes and level,
 * names, note type, password, role names, user id and name, plus department and student codes. All
 * thirteen fields are Strings with paired getters and setters, and writeToParcel and the protected
 * Parcel constructor walk them in one fixed order. Teacher extends this class and appends its own
 * fields after these, so changing the order or count here shifts Teacher's layout too.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements Parcelable {
    private String G_Code;

    private String GroupCode;

    private String GroupID;

    private String GroupLevel;

    private String Name;

    private String NoteType;

    private String Password;

    private String RoleNames;

    private String U_CName;

    private String UserID;

    private String UserName;

    /**
     * Exposed as getDepartmentCode and setDepartmentCode.
     */
    private String fyh;

    /**
     * Exposed as getStudentNumber and setStudentNumber.
     */
    private String xsh;

    public String getDepartmentCode() {
        return fyh;
    }

    public String getGCode() {
        return G_Code;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public String getGroupId() {
        return GroupID;
    }

    public String getGroupLevel() {
        return GroupLevel;
    }

    public String getName() {
        return Name;
    }

    public String getNoteType() {
        return NoteType;
    }

    public String getPassword() {
        return Password;
    }

    public String getRoleNames() {
        return RoleNames;
    }

    public String getUCName() {
        return U_CName;
    }

    public String getUserId() {
        return UserID;
    }

    public String getUserName() {
        // Strips surrounding whitespace on every read; UserName must be non-null here, since trim
        // on null throws NullPointerException.
        return UserName.trim();
    }

    public String getStudentNumber() {
        return xsh;
    }

    public void setDepartmentCode(String fyh) {
        this.fyh = fyh;
    }

    public void setGCode(String g_Code) {
        G_Code = g_Code;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public void setGroupId(String groupId) {
        GroupID = groupId;
    }

    public void setGroupLevel(String groupLevel) {
        GroupLevel = groupLevel;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNoteType(String noteType) {
        NoteType = noteType;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setRoleNames(String roleNames) {
        RoleNames = roleNames;
    }

    public void setUCName(String UCName) {
        U_CName = UCName;
    }

    public void setUserId(String userId) {
        UserID = userId;
    }

    public void setUserName(String userName) {
        // Stored untrimmed; trimming happens only in getUserName.
        UserName = userName;
    }

    public void setStudentNumber(String xsh) {
        this.xsh = xsh;
    }

    /**
     * Leaves every field null, so getUserName fails until setUserName is called.
     */
    public UserProfile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, mirrored field for field by the Parcel constructor
        // below.
        dest.writeString(this.G_Code);
        dest.writeString(this.GroupCode);
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupLevel);
        dest.writeString(this.Name);
        dest.writeString(this.NoteType);
        dest.writeString(this.Password);
        dest.writeString(this.RoleNames);
        dest.writeString(this.U_CName);
        dest.writeString(this.UserID);
        dest.writeString(this.UserName);
        dest.writeString(this.fyh);
        dest.writeString(this.xsh);
    }

    /**
     * Protected so Teacher can chain to it with super(in).
     */
    protected UserProfile(Parcel in) {
        this.G_Code = in.readString();
        this.GroupCode = in.readString();
        this.GroupID = in.readString();
        this.GroupLevel = in.readString();
        this.Name = in.readString();
        this.NoteType = in.readString();
        this.Password = in.readString();
        this.RoleNames = in.readString();
        this.U_CName = in.readString();
        this.UserID = in.readString();
        this.UserName = in.readString();
        this.fyh = in.readString();
        this.xsh = in.readString();
    }

    /**
     * Android reads this static field by name to rebuild UserProfile objects from a Parcel.
     */
    public static final Parcelable.Creator<UserProfile> CREATOR = new UserProfileCreator();
}
