package com.zalvira.music.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.view.View;

import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.local.DocumentsUtils;

import java.io.OutputStream;
import java.lang.ref.WeakReference;

import app.dialog.CommonDialog;

/**
 * File operations on removable storage (SD cards, USB drives), which from Lollipop on the app may
 * only change through a document tree that the user granted. When no tree covers a path, the user
 * is asked to pick the storage's root; MainMusicActivity hands the pick back (request 33) to
 * getRequestContentProviderCallBack, which keeps it.
 */
public class FileFitVersionTool {
    private static final int REQUEST_OPEN_DOCUMENT_TREE = 33;
    private static FileFitVersionTool mInstance;
    private static WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    private static Handler mHandler;

    public boolean isDialogShowing = false;
    private CommonDialog mChooseDialog;

    public static void initTool(Activity activity, Handler handler) {
        mActivity = new WeakReference<Activity>(activity);
        mHandler = handler;
    }

    public static FileFitVersionTool getInstance() {
        if (mInstance == null) {
            mInstance = new FileFitVersionTool();
        }
        return mInstance;
    }

    private static Context context() {
        Activity activity = mActivity.get();
        return activity != null ? activity.getApplicationContext() : SydaVikApplication.getAppContext();
    }

    /** Keeps the tree the user picked, under the root path of the storage it stands for. */
    public MainMusicActivity.ProviderResultCallback getRequestContentProviderCallBack() {
        return new MainMusicActivity.ProviderResultCallback() {
            @Override
            public void createProvicerResult(Intent data) {
                Uri tree = data.getData();
                if (tree != null) {
                    String volume = DocumentsContract.getTreeDocumentId(tree).split(":")[0];
                    DocumentsUtils.saveTreeUri(context(), "/storage/" + volume, tree);
                }
            }
        };
    }

    /** True where removable storage is written through document trees rather than as files. */
    public boolean checkErrorVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The document uri of path inside a granted tree of its storage ("/storage/VOLUME/..."); null
     * when no granted tree holds it, and the user is then asked to grant one.
     */
    public Uri getDocumentUri(String path) {
        for (UriPermission permission : context().getContentResolver().getPersistedUriPermissions()) {
            Uri tree = permission.getUri();
            String treeId = DocumentsContract.getTreeDocumentId(tree);
            String volume = treeId.split(":")[0];
            String root = "/storage/" + volume;
            if (path.equals(root) || path.startsWith(root + "/")) {
                String relative = path.length() > root.length() ? path.substring(root.length() + 1) : "";
                return DocumentsContract.buildDocumentUriUsingTree(tree, volume + ":" + relative);
            }
        }
        showChooseDialog(true);
        return null;
    }

    /** A new file name in the folder parent, opened for writing; null when it cannot be made. */
    public OutputStream createFile(Uri parent, String name) {
        if (parent == null) {
            return null;
        }
        try {
            ContentResolver resolver = context().getContentResolver();
            Uri file = DocumentsContract.createDocument(resolver, parent, "application/octet-stream", name);
            return file == null ? null : resolver.openOutputStream(file);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean createDirectory(Uri parent, String name) {
        if (parent == null) {
            return false;
        }
        try {
            return DocumentsContract.createDocument(context().getContentResolver(), parent, DocumentsContract.Document.MIME_TYPE_DIR, name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean deleteFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            return DocumentsContract.deleteDocument(context().getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean renameTo(Uri uri, String name) {
        if (uri == null) {
            return false;
        }
        try {
            return DocumentsContract.renameDocument(context().getContentResolver(), uri, name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows (on the main screen's handler) or closes the dialog that asks for the storage's root. */
    public void showChooseDialog(final boolean show) {
        final Activity activity = mActivity.get();
        if (activity == null || mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    if (mChooseDialog != null) {
                        mChooseDialog.dismiss();
                    }
                    isDialogShowing = false;
                    return;
                }
                if (isDialogShowing) {
                    return;
                }
                mChooseDialog = new CommonDialog(activity);
                mChooseDialog.titleView.setText(R.string.modify_path_extsdcard);
                mChooseDialog.firstText.setText(R.string.ensure);
                mChooseDialog.secondText.setText(R.string.cancel);
                mChooseDialog.firstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChooseDialog(false);
                        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_OPEN_DOCUMENT_TREE);
                    }
                });
                mChooseDialog.secondText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChooseDialog(false);
                    }
                });
                isDialogShowing = true;
                mChooseDialog.show();
            }
        });
    }
}
