/*
 * Declares a shared player control contract. The presenter handles play, next, previous,
 * playlist-add, share, play-mode and output-info clicks, plus fragment create and destroy and
 * start and stop calls. Broadcast registration comes as a register/unregister pair. The view
 * reports the play position and cover bitmap and shows favorite, playing and buffering state.
 * NowPlayingPresenter and both of its views build on this contract.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;

public interface PlayerControlPresenter {
    void onFragmentCreateView();
    void onFragmentDestroy();
    void setView(PlayerControlView playerControlView, Activity activity);
    void onClickPlayButton();
    void onClickNextSongButton();
    void onClickPrevSongButton();
    void onClickPlaylistAddButton();
    void onClickSharedButton();
    void onClickPlayModeButton();
    void onClickOutputAudioInfoLayout();
    void onStart();
    void onStop();
    void registerBroadcast();
    void unregisterBroadcast();

    interface PlayerControlView {
        /**
         * The position is a long read from the view, so the presenter gets it from the UI side.
         */
        long getPlayPosition();

        Bitmap getCoverBitmap();
        void setFavorite(boolean isFavorite);
        void refreshPlayState();

        void setPlaying(boolean isPlaying);

        void setBuffering(boolean isBuffering);
    }
}
