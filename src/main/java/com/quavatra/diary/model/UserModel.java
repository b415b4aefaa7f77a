/*
 * Holds one user's login and profile data as public mutable fields, extending BaseOrmModel; every
 * field starts non-null, with strings empty, sex 0 and isvip false.
 */
package com.quavatra.diary.model;

import com.quavatra.diary.db.BaseOrmModel;

public class UserModel extends BaseOrmModel {
    public String userid = "";
    public String logintype = "";
    public String loginSelect = "";
    public String logintoken = "";
    public String usermac = "";
    public String nickname = "";
    public String photo = "";
    public int sex = 0;
    public String birthday = "";
    public String city = "";
    public String phone = "";
    public String password = "";
    public boolean isvip = false;
}
