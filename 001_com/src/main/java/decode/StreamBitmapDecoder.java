package decode;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

import load.DecodeFormat;
import decode.ResourceDecoder;

import engine.Resource;

import recycle.BitmapPool;

import imageloader.ImageLoader;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * Decodes an InputStream through the downsampler into a pooled Bitmap resource, sized by the
 * requested width and height.
 */
public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
	public static final String ID_PREFIX = "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
	public BitmapPool bitmapPool;
	public DecodeFormat decodeFormat;
	public final Downsampler downsampler;
	public String cachedId;
	
    public StreamBitmapDecoder(Context context){
		this(ImageLoader.get(context).getBitmapPool());
    }

    public StreamBitmapDecoder(Context context, DecodeFormat decodeFormat){
       this(ImageLoader.get(context).getBitmapPool(), decodeFormat);
    }
    
	public StreamBitmapDecoder(BitmapPool bitmapPool) {
		this(bitmapPool, DecodeFormat.DEFAULT);
	}
	
	public StreamBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
		this(Downsampler.d, bitmapPool, decodeFormat);
    }
	
	public StreamBitmapDecoder(Downsampler d, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
		this.downsampler = d;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
	}

	@Override
	public Resource<Bitmap> decode(InputStream source, int width, int height) {
		 Bitmap bitmap = this.downsampler.decode(source, this.bitmapPool, width, height, this.decodeFormat);
	     return Album2.obtain(bitmap, this.bitmapPool); 
	}

	@Override
	public String getId() {
		// The id is built on the first call and reused. decodeFormat is a public field, so
		// reassigning it afterwards leaves the returned id unchanged.
		if (this.cachedId == null) {
			// The id is ID_PREFIX, then the downsampler id, then the enum name. With
			// DecodeFormat.DEFAULT it ends in "DEFAULT".
			this.cachedId = ID_PREFIX + this.downsampler.getId() + this.decodeFormat.name();
		}
		return this.cachedId;
	}
}
