/*
 * Uploads a photo file to Qiniu cloud storage under a key built from pathId and the current time,
 * running the upload on ThreadPool. The key is returned at once, before the upload finishes, so a
 * caller can store it but cannot tell whether the upload succeeded; failures are only printed.
 */
package com.quavatra.diary.other;

import com.google.gson.Gson;
import com.qiniu.common.QiniuException;
import com.qiniu.common.Zone;
import com.qiniu.http.Response;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.DefaultPutRet;
import com.qiniu.util.Auth;

import java.io.File;

public class QiNiuUtils {

    public static String  uploadPhoto(String pathId,File file){
        //构造一个带指定Zone对象的配置类
        Configuration cfg = new Configuration(Zone.autoZone());
        UploadManager uploadManager = new UploadManager(cfg);
        // The millisecond timestamp makes keys for the same pathId differ between uploads made at
        // different milliseconds.
        String key = "photo/"+pathId+"/"+System.currentTimeMillis()+".jpg";

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String upToken = Auth.create("YOUR_QINIU_ACCESS_KEY","YOUR_QINIU_SECRET_KEY").uploadToken("YOUR_QINIU_BUCKET");
                try {
                    Response response = uploadManager.put(file, key, upToken);
                    //解析上传成功的结果
                    DefaultPutRet putRet = new Gson().fromJson(response.bodyString(),DefaultPutRet.class);
                } catch (QiniuException ex) {
                    ex.printStackTrace();
                }
            }
        });
        return key;
    }

}
