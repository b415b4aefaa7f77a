/*
 * Describes the "user/info" request, which sends no fields.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

}
