package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.u;

import java.nio.ByteBuffer;

/**
 * An {@link e_2} that converts {@link
 * com.bumptech.glide.load.p.g.c_2} into bytes by obtaining
 * the original bytes of the GIF from the {@link com.bumptech.glide.load.p.g.c_2}.
 */
public class d_2 implements e_2<com.bumptech.glide.load.p.g.c_2, byte[]> {
  /**
   * No encoding happens here: the result wraps whatever c.a.a.t.a_2.b builds from gifData.b().
   * options is ignored.
   */
  @Override
  public u<byte[]> a(u<com.bumptech.glide.load.p.g.c_2> toTranscode, i options) {
    com.bumptech.glide.load.p.g.c_2 gifData = toTranscode.a();
    ByteBuffer byteBuffer = gifData.b();
    return new com.bumptech.glide.load.p.d.b_2(c.a.a.t.a_2.b(byteBuffer));
  }
}
