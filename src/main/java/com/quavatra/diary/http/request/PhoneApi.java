/*
 * Describes the "user/phone" request with three string fields: phone, preCode and code.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class PhoneApi implements IRequestApi {

    /**
     * 手机号
     */
    public String phone;

    public String preCode;

    /**
     * 验证码
     */
    public String code;


    /**
     * Setters return this and can be chained in any order. A field whose setter is never called
     * stays null.
     */
    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }

    @Override
    public String getApi() {
        return "user/phone";
    }
}
