/*
 * Classifies media types for the logging interceptor. isParseable accepts the text top-level type
 * and subtypes containing plain, json, x-www-form-urlencoded, html or xml. notParseable flags APK,
 * octet-stream, PNG, JPG and JPEG as binary. The two checks are independent, so a type such as
 * audio/mpeg fails both.
 */
package com.miveza.ccasst.data.remote.interceptor;

import okhttp3.MediaType;

public class ContentType {

    private static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
    private static final String PNG_CONTENT_TYPE = "image/png";
    private static final String JPG_CONTENT_TYPE = "image/jpg";
    private static final String JPEG_CONTENT_TYPE = "image/jpeg";
    private static final String STREAM_CONTENT_TYPE = "application/octet-stream";

    /**
     * A suffix type such as application/problem+json passes because its subtype contains "json".
     */
    public static boolean isParseable(MediaType mediaType) {
        return mediaType != null &&
                mediaType.type() != null &&
                (isText(mediaType)
                        || isPlain(mediaType)
                        || isJson(mediaType)
                        || isForm(mediaType)
                        || isHtml(mediaType)
                        || isXml(mediaType));
    }

    public static boolean notParseable(MediaType mediaType) {
        // A missing type returns false, so a body without a declared type is not treated as
        // binary.
        if (mediaType == null || mediaType.type() == null) {
            return false;
        }
        // The comparison uses the full string, parameters included, so "image/png; q=1" does not
        // match and returns false.
        String str = mediaType.toString();
        if (str.equals(APK_CONTENT_TYPE)) {
            return true;
        } else if (str.equals(STREAM_CONTENT_TYPE)) {
            return true;
        } else if (str.equals(PNG_CONTENT_TYPE)) {
            return true;
        } else if (str.equals(JPG_CONTENT_TYPE)) {
            return true;
        } else if (str.equals(JPEG_CONTENT_TYPE)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isText(MediaType mediaType) {
        if (mediaType == null || mediaType.type() == null)
            return false;
        return mediaType.type().equals("text");
    }

    private static boolean isPlain(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null)
            return false;
        // This lower-cased substring match is the same pattern the json, xml, html and form checks
        // use.
        return mediaType.subtype().toLowerCase().contains("plain");
    }

    private static boolean isJson(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null)
            return false;
        return mediaType.subtype().toLowerCase().contains("json");
    }

    private static boolean isXml(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null)
            return false;
        return mediaType.subtype().toLowerCase().contains("xml");
    }

    private static boolean isHtml(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null)
            return false;
        return mediaType.subtype().toLowerCase().contains("html");
    }

    private static boolean isForm(MediaType mediaType) {
        if (mediaType == null || mediaType.subtype() == null)
            return false;
        return mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
    }
}
