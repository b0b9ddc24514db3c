/*
 * User profile with survey progress, survey answers keyed by long ids, download credits, a picture
 * and a date read from canal_cga_expiry.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;

public class UserProfile {

    public String canalId;
    public String name;
    public int currentSurveyQuestion;
    public HashMap<Long, String> surveyAnswers;
    public int freeDownloadCredits;
    public String profilePic;
    public boolean accountUsed;
    @SerializedName("canal_cga_expiry")
    public Date canalCGAExpiry;
}
