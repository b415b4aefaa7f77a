/*
 * Fetches files over HTTP GET and writes them to disk. startDownload skips a url already listed in
 * the static pendingUrls, then runs downloadTask on ThreadPool while holding this instance's lock:
 * it reads the body with downloadBytes, saves it under WriteDiaryPicHelper.picDir through
 * saveBytes, reports to the listener and unlists the url. downloadToFile and downloadFile run on
 * the caller's thread; the first writes a temp file and renames it, the second writes straight to
 * the target.
 */
package com.quavatra.diary.other;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadUtils{
	public OnImgDownloadListener listener;
	/**
	 * Returns the body stream only for HTTP 200 and null for any other status, leaving the
	 * connection open for the caller to read.
	 */
	public InputStream getInputStream(String path) throws Exception {
         URL url = new URL(path);
         HttpURLConnection conn = (HttpURLConnection) url.openConnection();
         conn.setConnectTimeout(5 * 1000);
         conn.setRequestMethod("GET");
         if (conn.getResponseCode() == 200)
             return conn.getInputStream();
         return null;
	}

         public String currentUrl;//当前正在下载的图片的url
         /**
          * Fetches currentUrl, which startDownload sets for each task just before it runs. The file
          * is named by the URL's hashCode.
          */
         public Runnable downloadTask = new Runnable() {
                  
                  @Override
                  public void run() {
                           try {
                                    // When downloadBytes returns null, neither listener method is
                                    // called, but the url is still removed below.
                                    byte[] result = downloadBytes(currentUrl);
                                    if(result != null){
                                             // hashCode can be negative, so a file name may begin
                                             // with "-".
                                             saveBytes(result, String.valueOf(currentUrl.hashCode()));
                                             if(listener != null)
                                             listener.onDownloadSuccess(DownLoadUtils.this, "success");
                                    }
                           } catch (Exception e) {
                                    e.printStackTrace();
                                    if(listener != null)
                                    listener.onDownloadFailed(DownLoadUtils.this, e);
                           }
                           // Runs after success and failure alike, so the same url can be
                           // requested again.
                           pendingUrls.remove(currentUrl);
                  }
         };
         /**
          * Static, so the duplicate check spans every instance, and synchronized for access from
          * pool threads.
          */
         public static List<String> pendingUrls = Collections.synchronizedList(new ArrayList<String>());
         
         public void startDownload(String url){
                  if(pendingUrls.contains(url))
                           return;
                  pendingUrls.add(url);
                  // Each task fetches its own url: one instance downloads one url at a time, as
                  // currentUrl holds one.
                  ThreadPool.execute(() -> {
                           // Inside the lambda this is the DownLoadUtils instance, so tasks of one
                           // instance run one after another and currentUrl cannot change while
                           // downloadTask reads it.
                           synchronized (this) {
                                    currentUrl = url;
                                    downloadTask.run();
                           }
                  });
         }

    public byte[] downloadBytes(String path)throws Exception {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // The stream is opened before the status is checked; for an HTTP error status
            // HttpURLConnection throws IOException here, which downloadTask reports as a failure.
            InputStream inStream = conn.getInputStream();
            if (conn.getResponseCode() == 200) {
            	return readAllBytes(inStream) ;
            }
            return null;
    	}

	public void setListener(OnImgDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Copies the stream to its end in 1024-byte chunks and then closes it, so the caller must not
	 * reuse the stream.
	 */
	public static byte[] readAllBytes(InputStream in)throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		return out.toByteArray();
	}


    private void renameFile(String oldfile, String newfile) {
        File f = new File(oldfile);

        // A missing source or a directory is left alone.
        if (!f.exists() || !f.isFile()) {
            return;
        }
        File n = new File(newfile);
        f.renameTo(n);
    }

    /**
	     * 将图片内容保存到图片缓存目录下
	     * @param data  图片内容
	     * @param url    保存的文件名（下载时为图片url的hashcode）
	     * @throws IOException
	     */
		public  void saveBytes(byte[] data,String url) throws IOException{

			// picDir and the name are joined as plain text, so picDir must end with a separator.
			File dir = new File(WriteDiaryPicHelper.picDir);
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	        File f = new File(WriteDiaryPicHelper.picDir+url);
			// The FileOutputStream below truncates any existing file, so an earlier download of
			// the same url is overwritten.
			f.createNewFile();  // 创建新文件
		    try (FileOutputStream fos = new FileOutputStream(f)) {
		        fos.write(data);
		        fos.flush();
		    }
		}

    /**
     * 下载文件
     * @param downloadUrl  下载链接
     * @param saveDir  保存文件夹
     * @param filename  保存文件名
     * @return  返回下载成功或失败
     */
		public  boolean downloadToFile(String downloadUrl,String saveDir,String filename) {
			URL url = null;
			try {
				url = new URL(downloadUrl);
	    	} catch (MalformedURLException e) {
	        		e.printStackTrace();
	        		return false;
	    	}
			File dir = new File(saveDir);

			// mkdir creates only the last level, so if a parent of saveDir is missing the temp
			// file cannot be opened and the method returns false.
			if (!dir.exists()) {
				//mkdir可以新建一层目录，mkdirs可以新建多层目录
	        	dir.mkdir();
			}

			try {
				URLConnection connection = url.openConnection();
				connection.setConnectTimeout(5 * 1000);
				// Writes to filename plus ".tem" and renames only after the read loop ends, so the
				// final name never holds a half-written file: "dir/" and "a.apk" use
				// "dir/a.apk.tem".
				String tempPath = saveDir + filename + ".tem";
				File temDir = new File(tempPath);
				// Clears a leftover temp entry, file or directory, from an earlier attempt.
				deleteRecursively(temDir);
				// If the server sends no length, total is -1 and the body is read to its end.
				int total = connection.getContentLength();
		        File tempFile = new File(tempPath);
			    try (InputStream inStream = connection.getInputStream();
			         FileOutputStream fileAccessI = new FileOutputStream(tempFile)) {
			    byte[] buffer = new byte[1204];
			    int offset = 0;
			    int len = 0;
			    // Stops at end of stream or once offset reaches the declared length; with total
			    // 3000 and full reads, offset goes 1204, 2408, 3000 and the loop ends.
			    while ((total < 0 || offset < total) && (len = inStream.read(buffer)) != -1) {
					offset += len;
					fileAccessI.write(buffer, 0, len);
				}
			    }
			    renameFile(tempPath, saveDir + filename);
	            return true;
	    	} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    }

	/**
		 *
		 * @param downloadUrl  下载链接
		 * @param filename  保存文件名
		 * @return  返回下载成功或失败
		 */
		public boolean downloadFile(String downloadUrl, String filename) {
			URL url = null;
			try {
				url = new URL(downloadUrl);
	    	} catch (MalformedURLException e) {
	        		e.printStackTrace();
	        		return false;
	    	}
			File dir = new File(WriteDiaryPicHelper.picDir);
			if (!dir.exists()) {
				//mkdir可以新建一层目录，mkdirs可以新建多层目录
	        	dir.mkdir();
			}

			try {
				URLConnection connection = url.openConnection();
	            // Unlike downloadToFile, bytes go straight to the final file and no connect
	            // timeout is set.
	            try (InputStream in = connection.getInputStream();
	                 FileOutputStream fOut = new FileOutputStream(WriteDiaryPicHelper.picDir+filename)) {
	            byte[] buffer = new byte[1204];
	            while (true) {
	                int byteRead = in.read(buffer);
	                if (byteRead == -1) {
	                    break;
	                }
	                fOut.write(buffer, 0, byteRead);
	            }
	            }
	            return true;
	    	} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
	    }

    /**
     * 删除目录及目录下的文件
     * @param dir 要删除的目录的文件路径
     */
		private  void deleteRecursively(File dir) {
	        // Deletes children before their directory, as File.delete fails on a non-empty
	        // directory.
	        if (dir.exists()) {
	            if (dir.isFile())
	                dir.delete();
	            else if (dir.isDirectory()) {
	                File files[] = dir.listFiles();
					for (int i = 0; i < files.length; i++) {
	                    deleteRecursively(files[i]);
	                }
	            }
	            dir.delete();
	        }
	    }

}
