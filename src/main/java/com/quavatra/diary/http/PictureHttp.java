/*
 * Fetches pages of image records from the LeanCloud "ImageModel" class into the shared list mList,
 * newest time first, and can also unpack a zip stream into image files plus caption text.
 * loadImages queries rows up to the end of the current UTC day and skips record_page × page_size
 * of them. On each response it replaces mList's contents, advances record_page and sets isLoadMore
 * for the next call, and at most once a day passes the list to CommDao. unzipImages appends one
 * bean per archive to the same list, and isInsideFolder decides which entries it writes.
 */
package com.quavatra.diary.http;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.hjq.base.manager.SPUtil;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.http.response.ImageBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class PictureHttp {
    /**
     * One day in milliseconds, 86,400,000. It rounds the query bound to a day and sets the minimum
     * gap between saves.
     */
    public final long dayTime = 24 * 60 * 60 * 1000L;
    /**
     * Holds the beans of the latest loaded page. Each loadImages response clears and refills it,
     * while unzipImages only appends, so a later response drops beans added by unzipping.
     */
    public List<ImageBean> mList = new ArrayList<>();
    public final int page_size = 10;//每次请求10条数据,
    public int record_page = 0;//记录第几页，//默认从0开始

    public boolean isLoadMore = true;//是否上拉加载更多

    /**
     * Returns true when path plus entryName resolves to a location under the directory that holds
     * path. Example: path "/data/img/" gives the base "/data/img/", so "a.png" passes, while
     * "../x.png" resolves to "/data/x.png" and fails.
     */
    private static boolean isInsideFolder(String path, String entryName) throws IOException {
        // Appending "_" before taking the parent makes a path ending in a separator resolve to
        // that directory itself, and one without a separator resolve to its containing directory.
        String basePath = new File(path + "_").getAbsoluteFile().getParentFile().getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // The canonical form removes "." and ".." segments and resolves links, so the prefix check
        // compares real locations.
        String targetPath = new File(path + entryName).getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    /**
     * Streams a zip archive from the response body into files under path, which is joined to entry
     * names as a plain string and so normally ends with a separator. All entries feed one
     * ImageBean, and later entries overwrite earlier ones: a .txt file sets its text and any other
     * file sets its url. The bean is added to mList only if the whole archive is read without an
     * exception.
     */
    private void unzipImages(ResponseBody body,String path) {
        final int BUFFER = 1024;
        try {
            ZipEntry entry;

            ZipInputStream zis = new ZipInputStream(
                    body.byteStream());
            ImageBean bean = new ImageBean();
            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                String entryName = entry.getName();
                // Entries that would land outside the target directory are skipped without writing
                // anything.
                if (!isInsideFolder(path, entryName)) {
                    zis.closeEntry();
                    continue;
                }
                if (!entry.isDirectory()) {
                    String destination = path;
                    destination += entryName;//文件存放到本地路径
                    File fm = new File(destination);
                    // an entry in a subfolder may come without its folder's own entry
                    fm.getParentFile().mkdirs();
                    fm.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fm);
                    while ((count = zis.read(data)) > 0) {
                        fos.write(data, 0, count);
                    }
                    // The file is read back once its bytes are written, with lines joined and no
                    // separator, so "a\nb" becomes "ab".
                    if (destination.endsWith(".txt")){
                        // The text is decoded as GBK, not as the platform default charset.
                        InputStreamReader isr = new InputStreamReader(new FileInputStream(fm), "gbk");// 考虑到编码格式
                        BufferedReader bufferedReader = new BufferedReader(isr);
                        String lineTxt = null;
                        String text = "";
                        while ((lineTxt = bufferedReader.readLine()) != null) {
                            text += lineTxt;
                        }
                        bufferedReader.close();
                        bean.text =text;
                    }else {
                        bean.url = destination;
                    }
                        fos.close();

                } else {
                    // Directory entry names end with "/", which is dropped before the folder is
                    // created.
                    String fmdir = entryName.substring(0, entryName.length() - 1);
                    File fm = new File(path+ fmdir);
                    fm.mkdirs();
                }
                zis.closeEntry();
            }
            zis.close();
            mList.add(bean);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Requests one page of records. page is zero-based, so page 2 skips 20 rows and asks for the
     * next 10 in descending time order. The result arrives asynchronously, so mList and isLoadMore
     * change after this method returns. An error leaves them as they were, while record_page is
     * set at once.
     */
    public void loadImages(int page) {
        record_page = page;
        // Time of the last store to CommDao, 0 if there was none, so the first non-empty response
        // saves.
        long saveTime = SPUtil.getInstance().getLong("image_save",0L);
        AVQuery<AVObject> avQuery = new AVQuery<>("ImageModel");
        avQuery.orderByDescending("time");
        // 只查询截止到当天(UTC)结束时刻的记录
        long nowTime = System.currentTimeMillis();
        // Rounds down to the last UTC midnight, then adds a day minus 1 ms. Example: nowTime
        // 129,600,000 gives 86,400,000 + 86,400,000 − 1 = 172,799,999.
        long endTime = nowTime - (nowTime % dayTime) + dayTime-1;
        avQuery.whereLessThanOrEqualTo("time",endTime);
        avQuery.limit(page_size);
        avQuery.skip(record_page * page_size);//略过查询的记录
        avQuery.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AVObject> list) {
                // Contents are replaced, not appended, so after a response mList holds just that
                // page even when loading more.
                if (mList!=null){
                    mList.clear();
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ImageBean result = new ImageBean();
                        AVObject avObject = list.get(i);
                        result.date = avObject.getString("date");
                        result.url = avObject.getString("url");
                        result.text = avObject.getString("text");
                        result.time = avObject.getLong("time");
                        mList.add(result);
                    }
                    // Saves the page only if more than a day has passed since the last save. The
                    // new timestamp is written before the store, which gets an empty map as its
                    // second argument.
                    if (System.currentTimeMillis() - saveTime > dayTime){
                        SPUtil.getInstance().putLong("image_save",System.currentTimeMillis());
                        CommDao.saveOrUpdate(mList,new HashMap<String, Object>());
                    }
                    //实现刷新的核心代码
                    if (list.size() == page_size) {
                        // A full page points record_page at the next page. If exactly 10 rows were
                        // left, the next request returns an empty list, which clears mList and
                        // leaves both fields unchanged.
                        record_page++;
                        isLoadMore = true;
                    } else {
                        // A short page marks the end, and record_page stays at the page just
                        // loaded.
                        isLoadMore = false;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
