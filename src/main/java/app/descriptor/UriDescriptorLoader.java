/*
 * Makes UriLoader produce ParcelFileDescriptor data by overriding its two fetcher hooks. Asset
 * paths open through the application's AssetManager, and other local Uris open through
 * FileDescriptorLocalUriFetcher. A loader keyed by GlideUrl is passed to the superclass together
 * with the Context. The Context constructor and the Factory both end in the two-argument
 * constructor and differ only in where that GlideUrl loader comes from.
 */
package app.descriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * Supplies UriLoader with fetchers for asset paths and for local Uris, alongside a
 * loader keyed by GlideUrl rather than Uri.
 */
public class UriDescriptorLoader extends UriLoader<ParcelFileDescriptor> implements FileDescriptorModelLoader<Uri> {

    public UriDescriptorLoader(Context context) {
        this(context, Glide.buildFileDescriptorModelLoader(GlideUrl.class, context));
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String assetPath) {
        // Each call builds a new fetcher, and the AssetManager is taken from the application
        // context whichever Context is passed in.
        return new FileDescriptorAssetPathFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri uri) {
        // Local Uris get the Context exactly as given, unlike the asset fetcher above.
        return new FileDescriptorLocalUriFetcher(context, uri);
    }

    public UriDescriptorLoader(Context context, ModelLoader<GlideUrl, ParcelFileDescriptor> modelLoader) {
        super(context, modelLoader);
    }


    public static class Factory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        public Factory() {
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, GenericLoaderFactory options) {
            // The inner loader is keyed by GlideUrl, matching the Context constructor.
            return new UriDescriptorLoader(context, options.buildModelLoader(GlideUrl.class, ParcelFileDescriptor.class));
        }
    }


}
