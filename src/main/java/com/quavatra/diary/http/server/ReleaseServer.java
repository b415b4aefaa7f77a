/*
 * Server settings for requests: a fixed host plus the "api/" path prefix, with the body type left
 * at the IRequestServer default.
 */
package com.quavatra.diary.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return "https://www.baidu.com/";
    }

    @Override
    public String getPath() {
        return "api/";
    }

    @Override
    public BodyType getType() {
        return IRequestServer.super.getType();
    }
}
