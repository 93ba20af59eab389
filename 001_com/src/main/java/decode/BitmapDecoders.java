package decode;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

import provider.DecoderSet;

import load.DecodeFormat;
import load.Encoder;
import decode.ResourceDecoder;
import load.ResourceEncoder;

import recycle.BitmapPool;

import stream.StreamEncoder;

import file.FileDecoder;

/**
 * Supplies the bitmap stream and file codecs as one set. The file decoder wraps the same stream
 * decoder, so both decode with the same pool and format.
 */
public class BitmapDecoders implements DecoderSet<InputStream, Bitmap> {
	public final StreamEncoder streamEncoder;
	public final ChannelFactory bitmapEncoder;
	public final StreamBitmapDecoder streamDecoder;
	public final FileDecoder<Bitmap> fileDecoder;
	
	public BitmapDecoders(BitmapPool p, DecodeFormat decodeFormat) {
		streamEncoder = new StreamEncoder();
		streamDecoder = new StreamBitmapDecoder (p, decodeFormat);
		bitmapEncoder = new ChannelFactory();
		// Must stay after streamDecoder is assigned. Otherwise FileDecoder receives a null stream
		// decoder.
		fileDecoder = new FileDecoder<Bitmap>(streamDecoder);
	}
	
	@Override
	public Encoder<InputStream> getStreamEncoder() {
		return streamEncoder;
	}

	@Override
	public ResourceEncoder<Bitmap> getBitmapEncoder() {
		return bitmapEncoder;
	}
	
	@Override
	public ResourceDecoder<InputStream, Bitmap> getStreamDecoder() {
		return streamDecoder;
	}

	@Override
	public ResourceDecoder<File, Bitmap> getFileDecoder() {
		return fileDecoder;
	}
}
