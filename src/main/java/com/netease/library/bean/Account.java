/*
 * Serializable holder for a user's accid and token, nested under the users field.
 */
package com.netease.library.bean;

import java.io.Serializable;

public class Account implements Serializable {

    public UsersBean users;

    public static class UsersBean implements Serializable {
        public String accid;
        public String token;
    }

}
