/*
 * Describes the "user/login" request. Phone and password are public fields filled through setters
 * that return this, so a call reads new LoginApi().setPhone(p).setPassword(pw).
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class LoginApi implements IRequestApi {

    /**
     * 手机号
     */
    public String phone;

    /**
     * 密码
     */
    public String password;

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }
}
