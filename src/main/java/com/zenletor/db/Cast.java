package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Cast extends RealmObject {
    @PrimaryKey
    private long id;
    private int status;
    private int popular;
    private String firstName;
    private String lastName;
    private String roleType;
    private String bio;
    private String gender;
    private ProfileImage profileImage;

    public Cast() {
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public int getPopular() {
        return popular;
    }

    public void setPopular(final int popular) {
        this.popular = popular;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(final String roleType) {
        this.roleType = roleType;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(final String bio) {
        this.bio = bio;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public ProfileImage getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(final ProfileImage profileImage) {
        this.profileImage = profileImage;
    }
}
