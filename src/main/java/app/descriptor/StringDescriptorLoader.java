/*
 * Builds ParcelFileDescriptor loaders for String models by wrapping a loader keyed by Uri in
 * StringLoader. The Context constructor gets that Uri loader from Glide's static helper. The
 * Factory instead asks the GenericLoaderFactory handed to build, and its teardown does nothing.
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
import com.bumptech.glide.load.model.StringLoader;

/**
 * Loads a ParcelFileDescriptor for a String model by handing a loader keyed by Uri to
 * StringLoader; no Context is kept.
 */
public class StringDescriptorLoader extends StringLoader<ParcelFileDescriptor> implements FileDescriptorModelLoader<String> {

    public StringDescriptorLoader(Context context) {
        this(Glide.buildFileDescriptorModelLoader(Uri.class, context));
    }

    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, GenericLoaderFactory options) {
            // The Context passed to build is not used; only the Uri loader from options reaches
            // the new instance.
            return new StringDescriptorLoader(options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
