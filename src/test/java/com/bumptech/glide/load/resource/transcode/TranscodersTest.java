/*
 * Robolectric tests of Glide's transcoders with native graphics, so compressing and decoding
 * produce real image bytes. BitmapBytesTranscoder gives JPEG by default or PNG when asked.
 * BitmapDrawableTranscoder wraps a bitmap. DrawableBytesTranscoder picks the bitmap or GIF
 * transcoder by the drawable's kind and gives null for other kinds. Bitmaps come from a shared
 * LruBitmapPool, and gif() decodes the GIF bytes through ByteBufferGifDecoder.
 */
package com.bumptech.glide.load.resource.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscodersTest {
    /**
     * Decoded by gif(), and expected back byte for byte from the GIF path of
     * DrawableBytesTranscoder.
     */
    private static final byte[] GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A 1024 * 1024 byte pool, far larger than the small bitmaps the tests make.
     */
    private final BitmapPool pool = new LruBitmapPool(1024 * 1024);
    private final Options options = new Options();

    private Bitmap bitmap() {
        // Width 4 and height 3 differ, so the width and height assertions cannot pass by mixing
        // them up.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        return bitmap;
    }

    private GifDrawable gif() throws Exception {
        ByteBufferGifDecoder decoder = new ByteBufferGifDecoder(context,
                Collections.singletonList(Glide.get(context).getRegistry().getImageHeaderParsers().get(0)),
                pool, new LruArrayPool());
        return decoder.decode(ByteBuffer.wrap(GIF), 1, 1, options).get();
    }

    @Test
    public void bitmapBecomesJpegOrPngBytes() {
        // The no-argument transcoder writes JPEG, whose data begins with the bytes 0xFF 0xD8.
        byte[] jpeg = new BitmapBytesTranscoder().transcode(BitmapResource.obtain(bitmap(), pool), options).get();
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // PNG is lossless and ignores the quality argument. Its signature has 'P' as the second
        // byte, and decoding it back gives the width 4.
        byte[] png = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 0).transcode(BitmapResource.obtain(bitmap(), pool), options).get();
        assertEquals('P', png[1]);
        assertEquals(4, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void bitmapBecomesDrawable() {
        Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(context.getResources()).transcode(BitmapResource.obtain(bitmap(), pool), options);
        assertEquals(3, drawable.get().getBitmap().getHeight());
    }

    @Test
    public void drawableBecomesBytesByItsKind() throws Exception {
        DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(pool, new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 0), new GifDrawableBytesTranscoder());
        byte[] fromBitmap = transcoder.transcode(new SimpleResource<Drawable>(new BitmapDrawable(context.getResources(), bitmap())), options).get();
        assertEquals(4, BitmapFactory.decodeByteArray(fromBitmap, 0, fromBitmap.length).getWidth());
        // A GifDrawable goes to GifDrawableBytesTranscoder, which hands back the GIF's source
        // bytes unchanged.
        assertArrayEquals(GIF, transcoder.transcode(new SimpleResource<Drawable>(gif()), options).get());
        // A ColorDrawable is neither a BitmapDrawable nor a GifDrawable, so the transcoder returns
        // no resource at all.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable(0)), options));
    }
}
