/*
 * Pulls a single frame from a video file descriptor as a Bitmap, using a MediaMetadataRetriever
 * made by a replaceable factory. A non-negative frame value is passed to getFrameAtTime as the
 * time in microseconds. DEFAULT_FRAME, which is -1, lets the retriever pick its own frame. decode
 * ignores the pool, size and format arguments. It releases the retriever and closes the source
 * descriptor before returning the frame.
 */
package decode;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapDecoder;

public class VideoBitmapDecoder implements BitmapDecoder<ParcelFileDescriptor> {
	private static final String ID = "VideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
	public static final RetrieverFactory DEFAULT_FACTORY = new RetrieverFactory();
    public static final int DEFAULT_FRAME = -1;
	
    public RetrieverFactory factory;
    public int frame;
    
    /**
     * The factory decides which retriever decode uses, so supplying another factory changes how
     * frames are extracted.
     */
    public static class RetrieverFactory {
    	public MediaMetadataRetriever create() {
    		return new MediaMetadataRetriever();
    	}
    }
    
    public VideoBitmapDecoder() {
    	this(DEFAULT_FACTORY, DEFAULT_FRAME);
    }
    
    /**
     * Negative values are rejected here, so DEFAULT_FRAME is only reached through the other
     * constructors.
     */
    public VideoBitmapDecoder(int frame) {
    	this(DEFAULT_FACTORY, validateFrame(frame));
    }
    
    public VideoBitmapDecoder(RetrieverFactory factory) {
        this(factory, DEFAULT_FRAME);
    }
    
  	@Override
	public Bitmap decode(ParcelFileDescriptor source, BitmapPool pool, int outWidth, int outHeight, DecodeFormat decodeFormat) throws IOException {
		 MediaMetadataRetriever mediaMetadataRetriever = factory.create();
	     mediaMetadataRetriever.setDataSource(source.getFileDescriptor());
	     Bitmap result;
	     if (frame >= 0) {
	            result = mediaMetadataRetriever.getFrameAtTime(frame);
	     } else {
	            result = mediaMetadataRetriever.getFrameAtTime();
	     }
	     // The retriever is released and the source descriptor closed before returning, so the
	     // caller can't read from the descriptor again.
	     mediaMetadataRetriever.release();
	     source.close();
		 return result;
	}

	@Override
	public String getId() {
		return ID;
	}
    
    public VideoBitmapDecoder(RetrieverFactory factory, int frame) {
        this.factory = factory;
        this.frame = frame;
    }
    
    /**
     * Returns the value unchanged when it is zero or more. For example, 0 returns 0, while -1
     * throws IllegalArgumentException.
     */
    public static int validateFrame(int frame) {
      if (frame < 0) {
          throw new IllegalArgumentException("Requested frame must be non-negative");
      }
      return frame;
  }
}
