package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.drawable.Drawable}s into byte arrays by
 * either delegating to the GIF transcoder or by converting {@link android.graphics.drawable.BitmapDrawable}s to
 * {@link android.graphics.Bitmap}s and passing them to the bitmap transcoder.
 */
public final class c_2 implements ResourceTranscoder<Drawable, byte[]> {
  private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool a;
  private final ResourceTranscoder<Bitmap, byte[]> b;
  private final ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, byte[]> c;

  public c_2(
      com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, byte[]> gifTranscoder) {
    a = bitmapPool;
    b = bitmapTranscoder;
    c = gifTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();
    // BitmapDrawables go to the bitmap transcoder after BitmapResource.obtain with the pool, and GifDrawables go
    // to the GIF transcoder. Any other Drawable type returns null, so callers must handle a null
    // result.
    if (drawable instanceof BitmapDrawable) {
      return b.transcode(
          com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), a), options);
    } else if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
      // a(toTranscode) is the static cast helper below, not this method; the instanceof check
      // above is what makes the cast hold.
      return c.transcode(a(toTranscode), options);
    }

    return null;
  }

  // Only called after an instanceof check on the wrapped drawable.
  @SuppressWarnings("unchecked")
  private static Resource<com.bumptech.glide.load.resource.gif.GifDrawable> a(Resource<Drawable> resource) {
    return (Resource<com.bumptech.glide.load.resource.gif.GifDrawable>) (Resource) resource;
  }
}
