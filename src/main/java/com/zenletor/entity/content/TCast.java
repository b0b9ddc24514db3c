/*
 * Cast member with name, role, status, gender, bio, billing order and popularity, plus a profile
 * image wrapped in Data.
 */
package com.zenletor.entity.content;

import com.zenletor.entity.Data;

public class TCast {
    public long id;
    public String firstName;
    public String lastName;
    public String roleType;
    public int status;
    public String gender;
    public Data<TProfileImage> profileImage;
    public String bio;
    public int billing_order;
    public int popular;
}
