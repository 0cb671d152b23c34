/*
 * Checks that parsed MIME types fall into the image, video, media and document groups that decide
 * the viewer, that a null type parses without error and is not media, and that a zip is not a
 * document.
 */
package com.zennenor.empoweredtls.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MimeTypeUtilsTest {

    @Test
    public void guessedTypesPickTheViewer() {
        assertTrue(MimeTypeUtils.isImage(MimeTypeUtils.parseMimeType("image/png")));
        assertTrue(MimeTypeUtils.isVideo(MimeTypeUtils.parseMimeType("video/mp4")));
        assertTrue(MimeTypeUtils.isMedia(MimeTypeUtils.parseMimeType("audio/mpeg")));
        assertTrue(MimeTypeUtils.isDocument(MimeTypeUtils.parseMimeType("application/pdf")));
        assertFalse(MimeTypeUtils.isMedia(MimeTypeUtils.parseMimeType(null)));
        assertFalse(MimeTypeUtils.isDocument(MimeTypeUtils.parseMimeType("application/zip")));
    }
}
