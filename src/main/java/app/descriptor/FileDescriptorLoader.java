package app.descriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.FileLoader;

import java.io.File;

/**
 * Loads a ParcelFileDescriptor for a File model by handing a loader keyed by Uri to FileLoader.
 */
public class FileDescriptorLoader extends FileLoader<ParcelFileDescriptor> implements FileDescriptorModelLoader<File> {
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
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, GenericLoaderFactory options) {
            // The Uri loader comes from the options passed to build, not from the static
            // Glide helper the Context constructor uses.
            return new FileDescriptorLoader(options.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
