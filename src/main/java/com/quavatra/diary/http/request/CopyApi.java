/*
 * Request description with no fields and an empty endpoint path.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

}
