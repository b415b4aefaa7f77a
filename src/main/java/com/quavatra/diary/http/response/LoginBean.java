/*
 * Response type holding a token string that getToken exposes.
 */
package com.quavatra.diary.http.response;

public final class LoginBean {
    public String getToken() {
        return token;
    }

    /** token */
    public String token;

}
