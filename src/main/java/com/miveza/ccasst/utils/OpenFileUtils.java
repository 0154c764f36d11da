package com.miveza.ccasst.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.miveza.ccasst.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能说明：打开本地文件
 * Opens a downloaded file in another app with ACTION_VIEW, typed by the file's suffix (".pdf",
 * "docx", ...); picks the list icon for a suffix.
 */
public class OpenFileUtils {

    /**
     * FileProvider authority declared in the manifest (the same one the avatar and update code use).
     */
    private static final String AUTHORITY = "com.miveza.ccasst.fileprovider";

    /**
     * Suffixes whose MIME type the system table may lack; others fall back to MimeTypeMap.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Keys are lower case and have no dot, because getSuffix normalises the lookup that way.
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    private static OpenFileUtils instance;

    public static OpenFileUtils getInstance() {
        if (instance == null) {
            synchronized (OpenFileUtils.class) {
                if (instance == null) {
                    instance = new OpenFileUtils();
                }
            }
        }
        return instance;
    }

    private OpenFileUtils() {
    }

    /**
     * 打开文件
     *
     * @param context  上下文
     * @param fileType 文件后缀，如 ".pdf"
     * @param file     本地文件
     */
    public void openFile(Context context, String fileType, File file) {
        // A missing path or a directory shows a toast instead of starting an activity.
        if (file == null || !file.isFile()) {
            ToastUtils.showToast(context, R.string.knowledge_open_file_missing);
            return;
        }
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From N on a file:// Uri may not leave the app; the FileProvider grants read access instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException for a file outside the paths
            // configured for AUTHORITY.
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // With no fileType, the suffix is taken from the file's own name.
        intent.setDataAndType(uri, getMimeType(TextUtils.isEmpty(fileType) ? file.getName() : fileType));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.knowledge_open_file_no_app);
        }
    }

    /**
     * MIME type of a suffix or file name, e.g. ".docx" or "a.docx"; the wildcard type when unknown.
     */
    public static String getMimeType(String fileType) {
        String suffix = getSuffix(fileType);
        String mimeType = MIME_TYPES.get(suffix);
        if (mimeType == null) {
            // MimeTypeMap expects the extension without a dot. An unknown or empty one gives null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        }
        // The wildcard type lets the system offer any app that views files.
        return mimeType == null ? "*/*" : mimeType;
    }

    /**
     * 文件图标
     *
     * @param fileType 文件后缀，如 ".pdf"
     */
    @DrawableRes
    public static int getFileIcon(String fileType) {
        // Never null: getSuffix returns "" for null or empty input, which falls to the default
        // icon.
        switch (getSuffix(fileType)) {
            case "doc":
            case "docx":
                return R.drawable.knowledge_icon_word;
            case "xls":
            case "xlsx":
                return R.drawable.knowledge_icon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.knowledge_icon_ppt;
            case "pdf":
                return R.drawable.knowledge_icon_pdf;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.knowledge_icon_image;
            case "txt":
                return R.drawable.knowledge_icon_txt;
            default:
                return R.drawable.knowledge_icon_other;
        }
    }

    /**
     * Lower-case text after the last dot, or the whole text when it has none; "" for null.
     */
    private static String getSuffix(String fileType) {
        if (TextUtils.isEmpty(fileType)) {
            return "";
        }
        // With no dot, lastIndexOf gives -1 and the whole text is kept. ".PDF " gives "pdf", and
        // "a.tar.gz" gives "gz".
        int dot = fileType.lastIndexOf('.');
        return fileType.substring(dot + 1).trim().toLowerCase(Locale.ROOT);
    }
}
