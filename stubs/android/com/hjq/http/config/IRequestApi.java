// Stand-in for the request library (com.hjq.http), which no registry serves: a request's path.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
