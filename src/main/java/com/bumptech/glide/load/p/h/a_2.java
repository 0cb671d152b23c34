package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into byte arrays using
 * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class a_2 implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat a;
  private final int b;

  /**
   * Defaults to JPEG at quality 100, the top of the 0 to 100 range that Bitmap.compress accepts;
   * PNG ignores the quality value.
   */
  public a_2() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  /**
   * Creates a transcoder from the given format and quality.
   *
   * @param format Format used as second parameter in
   * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat,
   * int, java.io.OutputStream)}
   * @param quality Quality used as third parameter in
   * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat,
   * int, java.io.OutputStream)}
   */
  public a_2(Bitmap.CompressFormat format, int quality) {
    a = format;
    b = quality;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    toTranscode.get().compress(a, b, os);
    // Keep this call after compress, which has finished reading the bitmap into os by this point.
    toTranscode.recycle();
    return new com.bumptech.glide.load.resource.bytes.BytesResource(os.toByteArray());
  }
}
