/*
 * Loads one page of editorial tracks for a list type and category through the shared manager and
 * reports it to a listener. Its state moves from idle (-1) to loading (1) when fetch starts, then
 * to success (0) or error (-2) in the callback before the listener is told. It asks to be shown
 * full width, and request loads only the first 5 tracks.
 */
package app.tidal.request;

import android.content.Context;
import android.view.View;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;

import java.lang.reflect.Type;

public class EditorialTracksRequest extends Request2  {
    private static final String TAG = "TidalEditorialAlbumsRequest";
    private EditorialClassify classify;
    String listType;
    private View view;

    public EditorialTracksRequest(View view,String listType, EditorialClassify classify) {
        super(0);
        this.classify = classify;
        this.listType = listType;
        this.view = view;
    }

    /**
     * listType must not be null; only when it is neither "master" nor "rising" is the category
     * name used, for example "Jazz Tracks".
     */
    public String getTitle(Context ctx) {
        if (this.listType.equals("master")) {
            return "Master Quality Audio Tracks";
        }
        if (this.listType.equals("rising")) {
            return "Rising Tracks";
        }
        return this.classify.getName() + " Tracks";
    }

    /**
     * Unlike the album and playlist requests, the key includes the list type and the category
     * path, so different lists get different keys; a null category adds an empty path, for example
     * listType "new" gives the tag plus "_new_".
     */
    public String getCacheKey() {
        return TAG + "_" + this.listType + "_" + (this.classify == null ? "" : this.classify.getPath());
    }

    public Type getResultType() {
        return TidalTrackListBean.class;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Overrides the base default of false.
     */
    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * Offset and limit go to the manager as decimal strings, for example limit 5 becomes "5";
     * classify must be non-null here even though getCacheKey tolerates null.
     */
    public void fetch(int limit, int offset, final Request2.RequestListener listener) {
        String offsetStr = "" + offset;
        String limitStr = "" + limit;
        this.state = 1;
        TidalManager.getInstance().getEditorialPathInfo(this.listType, this.classify.getPath(), "tracks", limitStr, offsetStr, new ResultCallback<IdNamePair>() {

            @Override
            public void onSuccess(IdNamePair result) {
                EditorialTracksRequest.this.state = 0;
                listener.onSuccess(EditorialTracksRequest.this, result);
            }

            @Override
            public void onError(Throwable t) {
                EditorialTracksRequest.this.state = -2;
                listener.onError(EditorialTracksRequest.this, t);
            }
        });
    }

    private int state = -1;

    @Override
    public int getState() {
        return state;
    }

    public void request(Request2.RequestListener listener) {
        fetch(5, 0, listener);
    }
}
