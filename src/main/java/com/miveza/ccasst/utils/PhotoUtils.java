package com.miveza.ccasst.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.miveza.ccasst.app.constants.APPConstant;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能说明：拍照、相册选图、裁剪
 * Starts the camera, the gallery and the system cropper for a result, and reads the picked image
 * back (as a Bitmap, or as a file path).
 */
public class PhotoUtils {

    /**
     * 拍照
     *
     * @param imageUri    拍照后照片的存储路径
     * @param requestCode 请求码
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to imageUri instead of
        // returning it in the result, so the caller reads the photo from imageUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // A content:// Uri from the FileProvider must be granted for the camera to write into it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册
     *
     * @param requestCode 请求码
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image comes back as a content Uri in the result's data, which getPath or
        // getBitmapFromUri can read.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     * Asks the system cropper for a width x height crop of orgUri written to desUri (a file://
     * Uri). A device without a cropper gets the same crop done here, and the result is delivered
     * to onActivityResult under requestCode all the same.
     *
     * @param orgUri  剪裁原图的Uri
     * @param desUri  剪裁后的图片的Uri
     * @param aspectX X方向的比例
     * @param aspectY Y方向的比例
     * @param width   剪裁图片的宽度
     * @param height  剪裁图片高度
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        // Not every device registers an activity for this action, which is why
        // ActivityNotFoundException is caught below.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // The crop is delivered only through desUri, never as a Bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.i("no cropper, cropping in app");
            // Without a cropper the requested aspect ratio is not used; the crop follows the
            // width:height ratio instead.
            cropInApp(activity, orgUri, desUri, width, height, requestCode);
        }
    }

    /**
     * Centre-crops orgUri to the width:height ratio, scales it to width x height, writes it as a JPEG
     * to desUri's file and sends RESULT_OK for requestCode to the activity.
     */
    private static void cropInApp(Activity activity, Uri orgUri, Uri desUri, int width, int height, int requestCode) {
        Bitmap source = getBitmapFromUri(orgUri, activity);
        // If the source cannot be decoded or desUri has no path, onActivityResult is never called
        // for this request.
        if (source == null || desUri.getPath() == null) {
            return;
        }
        // The larger ratio makes the scaled crop cover width x height in both directions. For
        // example, a 1000x500 source with a 200x200 target gives scale 0.4 and a 500x500 crop
        // starting at x=250, y=0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.round(width / scale);
        int cropHeight = Math.round(height / scale);
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        try (OutputStream out = new FileOutputStream(desUri.getPath())) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e("crop failed", e);
            // A failed write also delivers no result.
            return;
        }
        // FLAG_IMMUTABLE exists only from API 23 (M), so it is added only on those versions.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        try {
            // This reaches the activity's onActivityResult under requestCode, like a cropper's
            // answer would. The data intent is empty, so the caller must read desUri.
            activity.createPendingResult(requestCode, new Intent(), flags).send(Activity.RESULT_OK);
        } catch (PendingIntent.CanceledException e) {
            LogUtils.e("crop result not delivered", e);
        }
    }

    /**
     * 读取 Uri 对应的图片
     *
     * @return null when it cannot be read or decoded
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        if (uri == null) {
            return null;
        }
        // openInputStream throws for a missing or unreadable Uri, and decodeStream returns null
        // for content that is not an image; both cases come back as null.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.e("getBitmapFromUri", e);
            return null;
        }
    }

    /**
     * 由 Uri 得到图片的文件路径
     * file:// gives its path; a media or document Uri gives the file the media store names. When no
     * file is named (or it cannot be read), the content is copied into the app's image folder and
     * that copy's path is returned. null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            // The path is returned as it is, without checking that the file exists.
            return uri.getPath();
        }
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id has the form "type:rest". For external storage, rest is a path
            // relative to the volume; for media documents it is the image's _ID.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped to a path. Other volumes fall through to
                // copying.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download ids that are not numeric leave path null, so the content is copied.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A path is trusted only if the file is readable; otherwise the content is copied.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToImageDir(context, uri);
    }

    /**
     * Returns the DATA column of the first row. Returns null when there is no row, no such column,
     * or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtils.e("getDataColumn", e);
        }
        return null;
    }

    /**
     * Copies the Uri's content to APP_IMG_FILE_PATH under the cache dir (shared by the FileProvider).
     */
    private static String copyToImageDir(Context context, Uri uri) {
        File dir = new File(APPConstant.getDiskCacheDir() + APPConstant.APP_IMG_FILE_PATH);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The name includes a timestamp, so each call writes a new file and no earlier copy is
        // overwritten.
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            LogUtils.e("copy picked image", e);
            // Removes the partly written file so that no truncated image is left behind.
            file.delete();
            return null;
        }
    }
}
