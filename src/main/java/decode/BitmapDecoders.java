/*
 * Supplies Glide with a load provider that turns InputStream sources into Bitmaps. A single
 * StreamBitmapDecoder decodes source streams, and the same decoder, wrapped in
 * FileToStreamDecoder, reads cached files, so both paths use the pool and decode format given to
 * the constructor. StreamEncoder writes the source data to the cache, and BitmapEncoder writes the
 * decoded bitmaps.
 */
package decode;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.provider.DataLoadProvider;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import com.bumptech.glide.load.resource.file.FileToStreamDecoder;

public class BitmapDecoders implements DataLoadProvider<InputStream, Bitmap> {
	public final StreamEncoder streamEncoder;
	public final BitmapEncoder bitmapEncoder;
	public final StreamBitmapDecoder streamDecoder;
	public final FileToStreamDecoder<Bitmap> fileDecoder;
	
	public BitmapDecoders(BitmapPool p, DecodeFormat decodeFormat) {
		streamEncoder = new StreamEncoder();
		streamDecoder = new StreamBitmapDecoder (p, decodeFormat);
		bitmapEncoder = new BitmapEncoder();
		// Wrapping streamDecoder makes a cache file go through the same stream decoding as a fresh
		// source.
		fileDecoder = new FileToStreamDecoder<Bitmap>(streamDecoder);
	}
	
	@Override
	public Encoder<InputStream> getSourceEncoder() {
		return streamEncoder;
	}

	@Override
	public ResourceEncoder<Bitmap> getEncoder() {
		return bitmapEncoder;
	}
	
	@Override
	public ResourceDecoder<InputStream, Bitmap> getSourceDecoder() {
		return streamDecoder;
	}

	@Override
	public ResourceDecoder<File, Bitmap> getCacheDecoder() {
		return fileDecoder;
	}
}
