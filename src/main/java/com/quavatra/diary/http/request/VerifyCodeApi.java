/*
 * Describes the "code/checkout" request, pairing a phone number with a verification code. Both
 * setters return this for chaining.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {

    /** 手机号 */
    public String phone;

    /** 验证码 */
    public String code;

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/checkout";
    }
}
