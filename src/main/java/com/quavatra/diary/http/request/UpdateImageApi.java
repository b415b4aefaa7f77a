/*
 * Describes the "update/image" request, which carries a File rather than text values and is
 * attached through a chainable setter.
 */
package com.quavatra.diary.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    /** 图片 */
    public File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
