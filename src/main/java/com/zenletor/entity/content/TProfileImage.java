/*
 * Wraps a single TProfilePhoto, reached from TCast.profileImage through Data.
 */
package com.zenletor.entity.content;

public class TProfileImage {
    public TProfilePhoto profilePhoto;
}
