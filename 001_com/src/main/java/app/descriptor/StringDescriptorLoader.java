package app.descriptor;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.ModelLoaderFactory;
import loader.LoaderOptions;
import loader.ModelLoader;
import loader.BaseStringLoader;

/**
 * Loads a ParcelFileDescriptor for a String model by handing a loader keyed by Uri to
 * BaseStringLoader; no Context is kept.
 */
public class StringDescriptorLoader extends BaseStringLoader<ParcelFileDescriptor> implements DescriptorLoader<String> {

    public StringDescriptorLoader(Context context) {
        this(Glide.buildFileDescriptorModelLoader(Uri.class, context));
    }

    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, LoaderOptions options) {
            // The Uri loader comes from the options; the Context argument is not used.
            return new StringDescriptorLoader(options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
