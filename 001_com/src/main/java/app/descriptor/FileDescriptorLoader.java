package app.descriptor;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.ModelLoaderFactory;
import loader.LoaderOptions;
import loader.ModelLoader;
import loader.BaseUriLoader;

import java.io.File;

/**
 * Loads a ParcelFileDescriptor for a File model by handing a loader keyed by Uri to BaseUriLoader.
 */
public class FileDescriptorLoader extends BaseUriLoader<ParcelFileDescriptor> implements DescriptorLoader<File> {
    public FileDescriptorLoader(Context context) {
        this(Glide.buildFileDescriptorModelLoader(Uri.class, context));
    }

    public FileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<File, ParcelFileDescriptor> {
        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, LoaderOptions options) {
            // The Uri loader comes from the options passed to build, not from the static
            // Glide helper the Context constructor uses.
            return new FileDescriptorLoader(options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
