package com.zennenor.empoweredtls.utils;

/**
 * Sorts a MIME type, such as URLConnection.guessContentTypeFromName gives, into the kinds of
 * content that the module screens open online.
 */
public class MimeTypeUtils {

    public enum MimeType { IMAGE, VIDEO, AUDIO, DOCUMENT, OTHER }

    /** A null or unknown type is OTHER; only PDF counts as a document. */
    public static MimeType parseMimeType(String mimeType) {
        if (mimeType == null) {
            return MimeType.OTHER;
        }
        String type = mimeType.toLowerCase();
        if (type.startsWith("image/")) {
            return MimeType.IMAGE;
        } else if (type.startsWith("video/")) {
            return MimeType.VIDEO;
        } else if (type.startsWith("audio/")) {
            return MimeType.AUDIO;
        } else if (type.equals("application/pdf")) {
            return MimeType.DOCUMENT;
        }
        return MimeType.OTHER;
    }

    public static boolean isImage(MimeType mimeType) {
        return mimeType == MimeType.IMAGE;
    }

    public static boolean isVideo(MimeType mimeType) {
        return mimeType == MimeType.VIDEO;
    }

    public static boolean isAudio(MimeType mimeType) {
        return mimeType == MimeType.AUDIO;
    }

    /** Video or audio. */
    public static boolean isMedia(MimeType mimeType) {
        return isVideo(mimeType) || isAudio(mimeType);
    }

    public static boolean isDocument(MimeType mimeType) {
        return mimeType == MimeType.DOCUMENT;
    }
}
