/*
 * Inherits ReleaseServer's path and body type and overrides only the host.
 */
package com.quavatra.diary.http.server;

public class TestServer extends ReleaseServer {

    @Override
    public String getHost() {
        return "https://www.baidu.com/";
    }
}
