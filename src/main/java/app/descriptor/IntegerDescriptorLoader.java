/*
 * Builds ParcelFileDescriptor loaders for Integer models on top of ResourceLoader, which receives
 * both a Context and a loader keyed by Uri. The Context constructor gets that Uri loader from
 * Glide's static helper, and the Factory gets it from the GenericLoaderFactory passed to build.
 * Both routes end in the two-argument constructor.
 */
package app.descriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ResourceLoader;

/**
 * Loads a ParcelFileDescriptor for an Integer model; unlike the File and String loaders it keeps a
 * Context, handed to ResourceLoader with the Uri loader.
 */
public class IntegerDescriptorLoader extends ResourceLoader<ParcelFileDescriptor> implements FileDescriptorModelLoader<Integer> {


    public IntegerDescriptorLoader(Context context) {
        // Delegates to the two-argument constructor, so ResourceLoader is set up in one place.
        this(context, Glide.buildFileDescriptorModelLoader(Uri.class, context));
    }

    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        public Factory() {
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, GenericLoaderFactory options) {
            // The Context given to build is passed on here, while the File and String factories
            // drop it.
            return new IntegerDescriptorLoader(context, options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
