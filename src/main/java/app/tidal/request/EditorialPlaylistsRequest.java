/*
 * Loads one page of editorial playlists for a list type and category through the shared manager,
 * and supplies a title and a view. fetch sets the state to loading before the call and to success
 * or error inside the callback, then tells the listener, passing itself as the request. request
 * asks for the first 20 playlists from offset 0.
 */
package app.tidal.request;

import android.content.Context;
import android.view.View;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;

import java.lang.reflect.Type;

public class EditorialPlaylistsRequest extends Request2  {
    private static final String TAG = "TidalEditorialPlaylistsRequest";
    /**
     * Read in fetch for its path and in getTitle for its name, so it must be set before either
     * runs.
     */
    private EditorialClassify classify;
    String listType;
    private View view;

    public EditorialPlaylistsRequest(View view,String listType, EditorialClassify classify) {
        super(0);
        this.classify = classify;
        this.listType = listType;
        this.view = view;
    }

    /**
     * A null listType throws here; "master" and "rising" get fixed titles, and anything else is
     * prefixed with the category name.
     */
    public String getTitle(Context ctx) {
        if (this.listType.equals("master")) {
            return "Master Quality Audio Playlists";
        }
        if (this.listType.equals("rising")) {
            return "Rising Playlists";
        }
        return this.classify.getName() + " Playlists";
    }

    /**
     * The key is a constant, so all playlist requests share it.
     */
    public String getCacheKey() {
        return TAG;
    }

    public Type getResultType() {
        return TidalPlaylistListBean.class;
    }

    public View getView() {
        return this.view;
    }

    public void fetch(int limit, int offset, final Request2.RequestListener listener) {
        String offsetStr = "" + offset;
        String limitStr = "" + limit;
        // Loading is marked before the asynchronous call so getState reports 1 while the page is
        // outstanding.
        this.state = 1;
        TidalManager.getInstance().getEditorialPathInfo(this.listType, this.classify.getPath(), "playlists", limitStr, offsetStr, new ResultCallback<IdNamePair>() {

            @Override
            public void onSuccess(IdNamePair result) {
                EditorialPlaylistsRequest.this.state = 0;
                listener.onSuccess(EditorialPlaylistsRequest.this, result);
            }

            @Override
            public void onError(Throwable t) {
                EditorialPlaylistsRequest.this.state = -2;
                listener.onError(EditorialPlaylistsRequest.this, t);
            }
        });
    }

    private int state = -1;

    @Override
    public int getState() {
        return state;
    }

    public void request(Request2.RequestListener listener) {
        fetch(20, 0, listener);
    }
}
