/*
 * Empty response type, so any data parsed into it is dropped.
 */
package com.quavatra.diary.http.response;

public final class UserInfoBean {

}
