package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import c.a.a.t.i;

import com.bumptech.glide.load.n.u;
import com.bumptech.glide.load.p.c.q;

/**
 * An {@link e_2} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class b_2 implements e_2<Bitmap, BitmapDrawable> {
  private final Resources a;

  /**
   * The same Resources instance, passed to i.a before it is stored, is used for every transcode.
   */
  public b_2(Resources resources) {
    i.a(resources);
    a = resources;
  }

  @Override
  public u<BitmapDrawable> a(u<Bitmap> toTranscode, com.bumptech.glide.load.i options) {
    // options is not used.
    return q.a(a, toTranscode);
  }
}
