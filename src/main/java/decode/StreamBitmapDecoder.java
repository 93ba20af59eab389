/*
 * Decodes an InputStream into a pooled Bitmap resource by way of a Downsampler, using a BitmapPool
 * and a DecodeFormat. The constructors all chain down to the three-argument one. They default to
 * the app-wide Glide pool when given a Context, to DecodeFormat.DEFAULT, and to
 * Downsampler.AT_LEAST. getId builds the cache key from the prefix, the downsampler's id and the
 * format name.
 */
package decode;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
	public static final String ID_PREFIX = "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
	public BitmapPool bitmapPool;
	public DecodeFormat decodeFormat;
	public final Downsampler downsampler;
	public String cachedId;
	
    public StreamBitmapDecoder(Context context){
		this(Glide.get(context).getBitmapPool());
    }

    public StreamBitmapDecoder(Context context, DecodeFormat decodeFormat){
       this(Glide.get(context).getBitmapPool(), decodeFormat);
    }
    
	public StreamBitmapDecoder(BitmapPool bitmapPool) {
		this(bitmapPool, DecodeFormat.DEFAULT);
	}
	
	public StreamBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
		this(Downsampler.AT_LEAST, bitmapPool, decodeFormat);
    }
	
	public StreamBitmapDecoder(Downsampler d, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
		this.downsampler = d;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
	}

	@Override
	public Resource<Bitmap> decode(InputStream source, int width, int height) {
		 // The downsampler scales toward the requested width and height, reusing bitmaps from the
		 // pool where it can.
		 Bitmap bitmap = this.downsampler.decode(source, this.bitmapPool, width, height, this.decodeFormat);
	     // The bitmap is wrapped together with the pool, so the resource is tied to the pool it
	     // came from.
	     return BitmapResource.obtain(bitmap, this.bitmapPool); 
	}

	@Override
	public String getId() {
		// The id is built on the first call and reused afterwards. A later change to the public
		// decodeFormat field doesn't change the returned id.
		if (this.cachedId == null) {
			this.cachedId = ID_PREFIX + this.downsampler.getId() + this.decodeFormat.name();
		}
		return this.cachedId;
	}
}
