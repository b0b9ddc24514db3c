/*
 * Holds the signed-in user's token in memory and persists it in SharedPreferences under
 * USER_TOKEN, USER_ID and LOGIN_TIME. The constructor restores a saved token and takes the user id
 * from the JWT subject.
 */
package com.zenletor.logic;

import android.content.SharedPreferences;

import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.zenletor.entity.Token;

import java.util.Calendar;

public class TokenStore {

    private final SharedPreferences preferences;

    private Token token;
    private long loginTime;

    public TokenStore(SharedPreferences preferences) {
        this.preferences = preferences;
        String token = preferences.getString("USER_TOKEN", null);
        long userId = 0;
        if (preferences.contains("USER_ID")) {
            try {
                // the stored id is read but not used; the id comes from the token
                preferences.getLong("USER_ID", 0);
            } catch (ClassCastException e) {
            }
        }
        if(token != null){
            try {
                // A token that fails to decode, or whose subject is missing or not a number, keeps
                // id 0 but is still restored.
                userId = Long.parseLong(new JWT(token).getSubject());
            } catch (DecodeException | NumberFormatException e) {
            }

            this.token = new Token();
            this.token.token = token;
            this.token.id = userId;
        }
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
        // Clearing removes the token and id but keeps LOGIN_TIME.
        if (token == null) {
            this.preferences.edit()
                    .remove("USER_TOKEN")
                    .remove("USER_ID")
                    .apply();
        } else {
            // Saving stamps the current time as the login time; apply writes asynchronously.
            this.preferences.edit()
                    .putString("USER_TOKEN", token.token)
                    .putLong("USER_ID", token.id)
                    .putLong("LOGIN_TIME", Calendar.getInstance().getTimeInMillis())
                    .apply();
        }
    }

    public long getLoginTime() {
        // Zero means not loaded, so the value is reread while it stays 0. Once a value is cached,
        // a later setToken does not change what this returns. A stored value that is not a long is
        // treated as 0.
        if (this.loginTime == 0) {
            try {
                this.loginTime = this.preferences.getLong("LOGIN_TIME", 0);
            } catch (ClassCastException e) {
                e.printStackTrace();
                this.loginTime = 0;
            }
        }

        return this.loginTime;
    }
}
