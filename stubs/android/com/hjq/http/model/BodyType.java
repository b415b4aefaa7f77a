// Stand-in for the request library (com.hjq.http), which no registry serves: how a body is sent.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
