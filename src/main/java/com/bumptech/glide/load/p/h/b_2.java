package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources a;

  /**
   * The same Resources instance, passed to Preconditions.checkNotNull before it is stored, is used for every transcode.
   */
  public b_2(Resources resources) {
    Preconditions.checkNotNull(resources);
    a = resources;
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, com.bumptech.glide.load.Options options) {
    // options is not used.
    return LazyBitmapDrawableResource.obtain(a, toTranscode);
  }
}
