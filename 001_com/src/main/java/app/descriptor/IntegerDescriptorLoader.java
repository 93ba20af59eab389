package app.descriptor;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.ModelLoaderFactory;
import loader.LoaderOptions;
import loader.ModelLoader;
import loader.BaseContextLoader;

/**
 * Loads a ParcelFileDescriptor for an Integer model; unlike the File and String loaders it keeps a
 * Context, handed to BaseContextLoader with the Uri loader.
 */
public class IntegerDescriptorLoader extends BaseContextLoader<ParcelFileDescriptor> implements DescriptorLoader<Integer> {


    public IntegerDescriptorLoader(Context context) {
        this(context, Glide.buildFileDescriptorModelLoader(Uri.class, context));
    }

    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        public Factory() {
        }

        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, LoaderOptions options) {
            // The Context given to build goes to the loader together with the Uri loader from the
            // options.
            return new IntegerDescriptorLoader(context, options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
