package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that converts {@link
 * com.bumptech.glide.load.resource.gif.GifDrawable} into bytes by obtaining
 * the original bytes of the GIF from the {@link com.bumptech.glide.load.resource.gif.GifDrawable}.
 */
public class d_2 implements ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, byte[]> {
  /**
   * No encoding happens here: the result wraps whatever ByteBufferUtil.toBytes builds from gifData.getBuffer().
   * options is ignored.
   */
  @Override
  public Resource<byte[]> transcode(Resource<com.bumptech.glide.load.resource.gif.GifDrawable> toTranscode, Options options) {
    com.bumptech.glide.load.resource.gif.GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new com.bumptech.glide.load.resource.bytes.BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(byteBuffer));
  }
}
