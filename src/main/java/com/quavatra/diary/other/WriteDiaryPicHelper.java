package com.quavatra.diary.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.hjq.base.listener.ILoginListener;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A diary's pictures. Its content is text with {@code <img src="mipmap://emoji_N"/>},
 * {@code <img src="file://PATH"/>} and, after a sync, {@code <img src="http(s)://..."/>} tags; on
 * screen each tag keeps its text under an ImageSpan, so the text saved back is the tagged content.
 */
public final class WriteDiaryPicHelper {

    /**
     * Only this exact form matches: double quotes and "/>" with no space. Other forms stay plain
     * text.
     */
    public static final Pattern IMG_TAG = Pattern.compile("<img src=\"([^\"]*)\"/>");
    public static final String EMOJI = "mipmap://";
    public static final String FILE = "file://";
    public static final int EMOJI_DP = 25;
    public static final int PICTURE_DP = 300;

    /** Where pictures are kept: saved crops, camera photos and downloaded remote pictures. */
    public static String picDir;
    public static Uri cameraUri;
    public static Uri cropUri;

    /** Called by the application at start-up. */
    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "diary_pic");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        picDir = dir.getPath() + File.separator;
        cameraUri = Uri.fromFile(new File(dir, "camera.jpg"));
        cropUri = Uri.fromFile(new File(dir, "crop.jpg"));
    }

    /**
     * Shows content with its tags as pictures: emoji always, other pictures only when
     * showPictures; a remote picture not on disk yet is fetched, and listener hears when it is.
     */
    public static void setRichText(TextView view, String content, boolean showPictures, OnImgDownloadListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Matcher matcher = IMG_TAG.matcher(content == null ? "" : content);
        int last = 0;
        while (matcher.find()) {
            // Text between tags is copied unchanged.
            text.append(content, last, matcher.start());
            last = matcher.end();
            String src = matcher.group(1);
            // A skipped tag adds no text at all, so the view's text then lacks that tag.
            if (!showPictures && !src.startsWith(EMOJI)) {
                continue;
            }
            int start = text.length();
            // The span covers the tag's own text, so the text read back still holds the tag.
            text.append(matcher.group());
            Drawable drawable = loadDrawable(view.getContext(), src, listener);
            // With no drawable (unknown emoji, file not there yet), the tag shows as plain text.
            if (drawable != null) {
                text.setSpan(new ImageSpan(drawable), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Appends the text after the last tag. Null content leaves the view empty.
        if (content != null) {
            text.append(content, last, content.length());
        }
        view.setText(text);
    }

    /** Fills a list row and reports the path of the content's first picture, or null. */
    public static void bindContent(TextView view, String content, boolean showPictures,
            OnImgDownloadListener downloadListener, ILoginListener pictureListener) {
        setRichText(view, content, showPictures, downloadListener);
        String path = null;
        Matcher matcher = IMG_TAG.matcher(content == null ? "" : content);
        // Takes the first tag whose file is on disk. Emoji give no path and are passed over.
        while (path == null && matcher.find()) {
            String file = localPath(matcher.group(1));
            if (file != null && new File(file).exists()) {
                path = file;
            }
        }
        // Always called, with null when no picture is found. The second argument is always 0.
        pictureListener.onResult(path, 0);
    }

    /** The file a picture tag's source is kept in; null for an emoji. */
    private static String localPath(String src) {
        if (src.startsWith(FILE)) {
            return src.substring(FILE.length());
        }
        if (src.startsWith("http")) {
            // A remote picture's file is named by the URL's String.hashCode. The same URL always
            // maps to one file, and a negative hash gives a name like "-123".
            return picDir + src.hashCode();
        }
        return null;
    }

    private static Drawable loadDrawable(Context context, String src, OnImgDownloadListener listener) {
        if (src.startsWith(EMOJI)) {
            int id = context.getResources().getIdentifier(src.substring(EMOJI.length()), "mipmap", context.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            int size = ModTimeUtil.dp2px(context, EMOJI_DP);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        }
        String path = localPath(src);
        if (path == null) {
            return null;
        }
        // While the file is missing, every call starts a new download and returns null for now.
        if (!new File(path).exists()) {
            if (src.startsWith("http")) {
                DownLoadUtils download = new DownLoadUtils();
                download.setListener(listener);
                download.startDownload(src);
            }
            return null;
        }
        return decode(context, path);
    }

    /** The picture at path, scaled to PICTURE_DP wide; null when it can't be read. */
    private static Drawable decode(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = ModTimeUtil.dp2px(context, PICTURE_DP);
        // Keeps the aspect ratio. If dp2px gives 900 px, a 1200x800 picture becomes 900x600. The
        // max calls guard a zero width and keep at least 1 px of height.
        int height = Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /** Asks the user for a picture from the gallery (request 0) or a new photo (request 1). */
    public static void choosePicture(Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"相册", "拍照"}, (dialog, which) -> {
                    Intent intent;
                    if (which == 0) {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size photo to cameraUri, not into the result
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    }
                    start(activity, intent, which);
                })
                .show();
    }

    /** Asks for the picture at uri cropped into cropUri (request 2). */
    public static void cropImage(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        start(activity, intent, 2);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, a toast shows instead of a crash.
            ToastUtils.show("没有可用的应用");
        }
    }

    /** Writes the picture to a new file under picDir; its path, or null when it can't be written. */
    public static String saveBitmap(Bitmap bitmap) {
        // Named by the time in milliseconds; two saves in the same millisecond write to the same
        // file.
        File file = new File(picDir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. Returns null when compress reports failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Builds the span showing the saved picture at path and hands it to callback. */
    public static void createImageSpan(Context context, String path, IOnSpanCallback callback) {
        Drawable drawable = decode(context, path);
        // If the file can't be read, callback is never called.
        if (drawable != null) {
            callback.onSpanClick(new ImageSpan(drawable));
        }
    }
}
