package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.u;

/**
 * An {@link e_2} that converts {@link android.graphics.drawable.Drawable}s into byte arrays by
 * either delegating to the GIF transcoder or by converting {@link android.graphics.drawable.BitmapDrawable}s to
 * {@link android.graphics.Bitmap}s and passing them to the bitmap transcoder.
 */
public final class c_2 implements e_2<Drawable, byte[]> {
  private final com.bumptech.glide.load.n.z.e_2 a;
  private final e_2<Bitmap, byte[]> b;
  private final e_2<com.bumptech.glide.load.p.g.c_2, byte[]> c;

  public c_2(
      com.bumptech.glide.load.n.z.e_2 bitmapPool,
      e_2<Bitmap, byte[]> bitmapTranscoder,
      e_2<com.bumptech.glide.load.p.g.c_2, byte[]> gifTranscoder) {
    a = bitmapPool;
    b = bitmapTranscoder;
    c = gifTranscoder;
  }

  @Override
  public u<byte[]> a(u<Drawable> toTranscode, i options) {
    Drawable drawable = toTranscode.a();
    // BitmapDrawables go to the bitmap transcoder after d_2.a with the pool, and c_2 drawables go
    // to the GIF transcoder. Any other Drawable type returns null, so callers must handle a null
    // result.
    if (drawable instanceof BitmapDrawable) {
      return b.a(
          com.bumptech.glide.load.p.c.d_2.a(((BitmapDrawable) drawable).getBitmap(), a), options);
    } else if (drawable instanceof com.bumptech.glide.load.p.g.c_2) {
      // a(toTranscode) is the static cast helper below, not this method; the instanceof check
      // above is what makes the cast hold.
      return c.a(a(toTranscode), options);
    }

    return null;
  }

  // Only called after an instanceof check on the wrapped drawable.
  @SuppressWarnings("unchecked")
  private static u<com.bumptech.glide.load.p.g.c_2> a(u<Drawable> resource) {
    return (u<com.bumptech.glide.load.p.g.c_2>) (u) resource;
  }
}
