/*
 * Describes the "user/password" request, carrying phone, password and verification code as public
 * string fields.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class PasswordApi implements IRequestApi {
    /**
     * 手机号
     */
    public String phone;

    /**
     * 密码
     */
    public String password;

    /**
     * 验证码
     */
    public String code;

    /**
     * Each setter returns this, so the three values can be set in one chain in any order. Any
     * field left unset stays null.
     */
    public PasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/password";
    }
}
