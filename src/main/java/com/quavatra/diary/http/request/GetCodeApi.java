/*
 * Describes the "code/get" request, carrying a phone number that is set through a chainable setter
 * returning this.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    /** 手机号 */
    public String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/get";
    }
}
