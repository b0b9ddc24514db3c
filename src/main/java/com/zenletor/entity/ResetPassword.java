/*
 * Password reset request carrying an email and a username.
 */
package com.zenletor.entity;

public class ResetPassword {
    public String email;
    public String username;
}
