package app.descriptor;

import com.bumptech.glide.Glide;

import fetcher.AssetFetcher;
import fetcher.ContentUriFetcher;
import fetcher.DataFetcher;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.AssetModel;
import loader.BaseUriDescriptorLoader;
import loader.LoaderOptions;
import loader.ModelLoader;
import loader.ModelLoaderFactory;

/**
 * Supplies BaseUriDescriptorLoader with fetchers for asset paths and for local Uris, alongside a
 * loader keyed by AssetModel rather than Uri.
 */
public class UriDescriptorLoader extends BaseUriDescriptorLoader<ParcelFileDescriptor> implements DescriptorLoader<Uri> {

    public UriDescriptorLoader(Context context) {
        this(context, Glide.buildFileDescriptorModelLoader(AssetModel.class, context));
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String assetPath) {
        // Assets come from the application context, so the fetcher is tied to no shorter-lived
        // Context.
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri uri) {
        // Unlike the asset fetcher, this gets the Context exactly as passed in.
        return new ContentUriFetcher(context, uri);
    }

    public UriDescriptorLoader(Context context, ModelLoader<AssetModel, ParcelFileDescriptor> modelLoader) {
        super(context, modelLoader);
    }


    public static class Factory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        public Factory() {
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, LoaderOptions options) {
            // The inner loader is keyed by AssetModel, matching the Context constructor.
            return new UriDescriptorLoader(context, options.buildModelLoader(AssetModel.class, ParcelFileDescriptor.class));
        }
    }


}
