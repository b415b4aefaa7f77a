// Stand-in for the request library (com.hjq.http), which no registry serves: where requests go.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {

    String getHost();

    String getPath();

    default BodyType getType() {
        return BodyType.FORM;
    }
}
