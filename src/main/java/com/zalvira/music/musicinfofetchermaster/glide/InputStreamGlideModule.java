/*
 * Configures Glide and registers two model loaders. applyOptions sets ARGB_8888 decoding and a 500
 * MiB disk cache in an AlbumArt folder under the app's external files. It also sizes the memory
 * cache and the bitmap pool at one eighth of the maximum heap each. registerComponents lets an
 * already open InputStream be loaded as a model through a passthrough fetcher and routes MusicInfo
 * models to MusicInfoModelLoader. ContentLengthInputStream wraps a stream to count bytes against
 * an expected length and carries the source id that the passthrough fetcher reports.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        // maxMemory is cast to int before the division: a 256 MiB heap (268435456) gives 33554432
        // bytes, used separately by the memory cache and the bitmap pool.
        int preferredCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.setDiskCache(new DiskLruCacheFactory(new DiskLruCacheFactory.CacheDirectoryGetter() {
                                           @Override
                                           public File getCacheDirectory() {
                                               // Creates the AlbumArt folder on first use and
                                               // returns null when mkdirs fails.
                                               String bas = context.getExternalFilesDir(null).getPath() + File.separator + "AlbumArt";
                                               File file = new File(bas);
                                               if (!file.exists()) {
                                                   if (file.mkdirs()) {
                                                       return file;
                                                   }
                                                   return null;
                                               }
                                               return file;
                                           }
                                       },
                500 * 1024 * 1024));
        builder.setMemoryCache(new LruResourceCache(preferredCacheSize));
        builder.setBitmapPool(new LruBitmapPool(preferredCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide imageLoader) {
        // Lets Glide take an open InputStream as the model; PassthroughFetcherFactory hands it
        // back unchanged.
        imageLoader.register(InputStream.class, InputStream.class, new PassthroughFetcherFactory.PassthroughLoaderFactory());
        // A track's MusicInfo loads its cover through MusicInfoModelLoader (the play service's cover).
        imageLoader.register(com.zalvira.music.musicinfofetchermaster.model.MusicInfo.class, InputStream.class, new MusicInfoModelLoader.MusicInfoModelLoaderFactory());
    }

    public static class PassthroughFetcherFactory implements com.bumptech.glide.load.model.stream.StreamModelLoader<InputStream> {
        @Override
        public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(final InputStream stream, int width, int height) {
            return new com.bumptech.glide.load.data.DataFetcher<InputStream>() {
                @Override
                public void cleanup() {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("PassthroughDataFetcher", "Cannot clean up after stream", e);
                    }
                }

                @Override
                public InputStream loadData(Priority loadPriority) throws Exception {
                    return stream;
                }

                // The stream is already open, so there is nothing for cancel() to abort.
                @Override
                public void cancel() {
                }

                @Override
                public String getId() {
                    // The id is Glide's cache key. A ContentLengthInputStream reports its
                    // sourceUrl, which is null if none was set; any other stream reports the
                    // current time in milliseconds, tying its key to when the load ran.
                    String id = null;
                    if (stream instanceof ContentLengthInputStream) {
                        ContentLengthInputStream myInput = (ContentLengthInputStream) stream;
                        id = myInput.sourceUrlOf(myInput);
                    } else {
                        id = String.valueOf(System.currentTimeMillis());
                    }
                    return id;
                }
            };
        }

        public static class PassthroughLoaderFactory implements com.bumptech.glide.load.model.ModelLoaderFactory<InputStream, InputStream> {
            @Override
            public void teardown() {
            }

            @Override
            public com.bumptech.glide.load.model.ModelLoader<InputStream, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory loaderFactory) {
                // Builds a new stateless loader each time; teardown has nothing to release.
                return new InputStreamGlideModule.PassthroughFetcherFactory();
            }
        }
    }

    public static class ContentLengthInputStream extends FilterInputStream {
        public static final String TAG = "ContentLengthStream";
        public static final int UNKNOWN_LENGTH = -1;
        /**
         * UNKNOWN_LENGTH (-1) when the size is unknown; then available() and onBytesRead rely on
         * the wrapped stream alone.
         */
        public final long expectedLength;
        public int bytesRead;
        public String sourceUrl;

        public static InputStream wrap(InputStream in, long contentLength) {
            return new InputStreamGlideModule.ContentLengthInputStream(in, contentLength);
        }

        public static InputStream wrapWithLengthHeader(InputStream in, String contentLengthValue) {
            long expectedLength = parseContentLength(contentLengthValue);
            return wrap(in, expectedLength);
        }

        /**
         * Returns -1 for an empty or non-numeric header, including values too large for int:
         * "2048" gives 2048, while "abc" and "3000000000" give -1.
         */
        public static int parseContentLength(String contentLengthHeader) {
            if (!TextUtils.isEmpty(contentLengthHeader)) {
                try {
                    return Integer.parseInt(contentLengthHeader);
                } catch (NumberFormatException e) {
                    // The failure is logged only when debug logging is enabled for the tag.
                    if (Log.isLoggable("ContentLengthStream", Log.DEBUG)) {
                        Log.d("ContentLengthStream", "failed to parse content length header: " + contentLengthHeader, e);
                    }
                }
            }

            return -1;
        }
        public static String sourceUrlOf(ContentLengthInputStream inputStream) {
            return inputStream.sourceUrl;
        }

        public ContentLengthInputStream(InputStream in, long expectedLength) {
            super(in);
            this.expectedLength = expectedLength;
        }

        @Override
        public synchronized int available() throws IOException {
            // Reports the larger of the bytes still expected and what the wrapped stream reports:
            // expected 5000 with 1200 read and in.available() 0 gives 3800.
            return (int) Math.max(this.expectedLength - (long) this.bytesRead, (long) this.in.available());
        }

        @Override
        public synchronized int read() throws IOException {
            int value = super.read();
            // a single-byte read counts as one byte, not as the byte's value
            this.onBytesRead(value >= 0 ? 1 : -1);
            return value;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // Routed through the three-argument read so the bytes are counted once, there.
            return this.read(buffer, 0, buffer.length);
        }

        @Override
        public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            return this.onBytesRead(super.read(buffer, byteOffset, byteCount));
        }

        /**
         * Adds non-negative counts to bytesRead. At end of stream (-1) it throws if fewer than
         * expectedLength bytes were read, e.g. 5000 expected but 4096 read. Otherwise the count is
         * returned unchanged.
         */
        public final int onBytesRead(int read) throws IOException {
            if (read >= 0) {
                this.bytesRead += read;
            } else if (this.expectedLength - (long) this.bytesRead > 0L) {
                throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
            }

            return read;
        }

        public String getSourceUrl() {
            return this.sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }
    }
}
