/*
 * Drives the playlist dialog. It builds a CommonDialog from a playlist layout, looks up its views,
 * and binds a PlaylistPanel to the list, adapter and presenter. Showing the dialog attaches the
 * panel and arms pendingRefresh. The panel's size-changed callback then resizes the container,
 * refreshes the list and counter, and makes one scroll to the current item. Cancelling detaches
 * the panel, restores the saved interface position and tells dismissListener. show() rebuilds
 * dialog, views and panel when the landscape state differs from the last build, and adjustLayout
 * sizes the container by orientation and item count.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StatusBarUtil;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

public class PlaylistDialogController implements AdapterView.OnItemClickListener {



    public View contentView;

    /**
     * Replaced whenever show() switches layouts, so any reference held elsewhere may point at the
     * old dialog.
     */
    public CommonDialog dialog;
    public Context context;
    public PlaylistAdapter adapter;
    public View stopView;
    public DragSortListView listView;

    public PlaylistPanel controller;

    public AudioPlayActivityPresenter presenter;
    public Button                     cancelButton;
    /**
     * True only after show() built the landscape layout, which happens only when context is an
     * AudioPlayActivity.
     */
    public boolean                    wasLandscape;

    public interface OnPanelDismissListener
    {

        void onDismiss();
    }

    public OnPanelDismissListener dismissListener       = null;
    /**
     * Set on show and cleared on hide or by the first size change, so the scroll to the current
     * item happens once per showing.
     */
    public boolean                pendingRefresh        = false;

    public final void updateCounter()
    {
        // The counter is looked up on each call because contentView changes with the layout; when
        // the layout has no counter, nothing happens.
        TextView mNumber = contentView.findViewById( R.id.tv_dialog_play_playlistCounter );
        if( mNumber == null )
            return;

        Playlist pl = SydaVik.getInstance().getCurrentPlayingList();
        if( pl == null ) {
            mNumber.setText( "" );
            mNumber.setVisibility( View.GONE );
            return;
        }

        mNumber.setVisibility( View.VISIBLE );
        // This prints the position one-based over the size; for example, position 2 of 10 shows
        // "3/10".
        mNumber.setText( String.format( "%d/%d", pl.getPosition() + 1, pl.size() ) );
    }

    public final void onHidden()
    {
        pendingRefresh = false;
        // Detaching here pairs with attach in onDialogShown.
        controller.detach();

        InterfacePositionHelper.getInstance().restoreLastPosition();

        if( dismissListener != null )
            dismissListener.onDismiss();
    }

    public final void onDialogShown()
    {
        pendingRefresh = true;

        controller.attach();
        updateStopButton();
        InterfacePositionHelper.getInstance().setWaitPlaySongListPosition(
                PlayerManager.getInstance().currentPlaylistName() );

        // A null list leaves the portrait height as it is and only applies the status-bar clamp,
        // or the landscape width rule.
        adjustLayout( contentView.findViewById( R.id.id_layout_playlist_container ), null );
    }

    public void dismiss()
    {
        // Skips a dialog that is null or hidden, unlike the cancel button, which calls
        // dialog.dismiss directly.
        if( dialog == null || !dialog.isShowing() )
            return;

        dialog.dismiss();
    }

    public void show()
    {
        if( dialog == null )
            return;
        //横屏时屏幕一侧只能显示播放列表
        if( Util.checkIsLanShow( context )
                || isLandscape() ) {
            // The order matters here. initViews needs the new contentView, and initController
            // binds the listView and adapter that initViews just set. The old panel is detached
            // before it is replaced.
            if( context instanceof AudioPlayActivity && !wasLandscape ) {
                dialog.dismiss();
                createDialog( R.layout.dialog_playlist_landscape );
                initViews();
                if( controller != null ) {
                    controller.detach();
                }
                initController( context );
                wasLandscape = true;
            }
        } else {
            // Returns to the portrait layout only when the last build was landscape; otherwise the
            // existing dialog is reused.
            if( wasLandscape ) {
                dialog.dismiss();
                createDefaultDialog();
                initViews();
                if( controller != null ) {
                    controller.detach();
                }
                initController( context );
                wasLandscape = false;
            }
        }
        dialog.show();
        postCounterUpdate();
    }

    public void postCounterUpdate()
    {
        // Posted rather than called directly, so callers need not be on the UI thread.
        SydaVikApplication.runOnUiThread( this::updateCounter );
    }

    public PlaylistDialogController( Context context, AudioPlayActivityPresenter presenter )
    {
        this.presenter = presenter;
        this.context   = context;
        // The one-argument constructor below runs the same build steps but leaves presenter null,
        // and that null is passed to the panel's bind.
        createDefaultDialog();
        initViews();
        initController( context );
    }

    public void setDismissListener( OnPanelDismissListener listener )
    {
        dismissListener = listener;
    }

    public PlaylistDialogController( Context context )
    {
        this.context = context;
        createDefaultDialog();
        initViews();
        initController( context );
    }

    public CommonDialog getDialog()
    {
        return dialog;
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int index, long l )
    {
        // The clicked row index goes straight to the panel.
        controller.playItem( index );
    }

    public final int getTitleRes()
    {
        // The style resource returned here is passed to CommonDialog as its theme.
        if( Util.checkIsLanShow( context ) ) {
            return R.style.notitlepanel;
        }
        return R.style.panel;
    }

    public final void initViews()
    {
        listView = contentView.findViewById( R.id.id_listview_playlist );
        TextView title = contentView.findViewById( R.id.tv_dialog_play_playlistTitle );
        stopView = contentView.findViewById( R.id.id_layout_playlist_delete_layout );
        // The click is read from controller when it happens, so after initController replaces the
        // panel, clicks use the new one.
        stopView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                controller.addToPlaylist();
            }
        } );

        cancelButton = (Button)contentView.findViewById( R.id.id_btn_playlist_cancel );
        cancelButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                dialog.dismiss();
            }
        } );

        title.setText( context.getResources().getString( R.string.playlist_string_title ) );
        postCounterUpdate();
        adapter = new PlaylistAdapter( context );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( this );
        // In this mode a click on the whole custom view dismisses the dialog. adjustLayout stops
        // clicks inside the panel from reaching it.
        if( Util.checkIsLanShow( context ) ) {
            dialog.getCustomView().setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick( View v )
                {
                    dialog.dismiss();
                }
            } );
        }
    }

    public final void createDefaultDialog()
    {
        createDialog( R.layout.dialog_playlist );
    }

    public final void createDialog( int id )
    {
        // Each call creates a new dialog and resets contentView, so initViews must run again
        // before the views are used.
        dialog = new CommonDialog( context, getTitleRes(), 97 );
        dialog.setOnDialogShowListener( () -> onDialogShown() );
        // Cancelling, including a touch outside, leads to onHidden.
        dialog.setCancelListener( () -> onDismissed() );
        dialog.setOnWindowFocusChangedListener( ( b ) -> onWindowFocusChanged( b ) );
        dialog.setCanceledOnTouchOutside( true );

        dialog.addContentView( id );
        contentView = dialog.getCustomView();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout for the TelroTraPlayer
     * player.
     */
    public final void updateStopButton()
    {
        // With no current player the button is shown. It is made INVISIBLE only when the current
        // player's id equals TelroTraPlayer.MY_ID.
        IXModule player = PlayerManager.getInstance().currentPlayer();
        if( player == null || !player.myId().equals( TelroTraPlayer.MY_ID ) )
            stopView.setVisibility( View.VISIBLE );
        else
            stopView.setVisibility( View.INVISIBLE );
    }

    public final void initController( Context context )
    {
        controller = new PlaylistPanel( context );
        controller.bind( listView, adapter, presenter );
        controller.setSizeChangedCallback( new MediaListOnChangeListener() {

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list)
            {
                adjustLayout(
                        contentView.findViewById( R.id.id_layout_playlist_container ), list );
                adapter.notifyDataSetChanged();
                postCounterUpdate();
                // pendingRefresh is cleared first so that later size changes during the same
                // showing do not scroll again. The second scroll runs from the list's message
                // queue, after the layout work already queued by notifyDataSetChanged.
                if( pendingRefresh ) {
                    pendingRefresh = false;
                    controller.scrollToCurrent();
                    if( listView != null )
                        listView.post( () -> onScrollRequested() );
                }
            }

            public final void onScrollRequested()
            {
                controller.scrollToCurrent();
            }
        } );
    }

    public final boolean isLandscape()
    {
        return context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void adjustLayout( View layout, MediaList list )
    {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        SkinManager.getInstance().applyBackgroundColor( cancelButton,
                R.drawable.select_feature_backgroundselector );

        //竖屏时改变播放列表的高度
        //横屏时控制播放列表的宽度
        if( Util.checkIsLanShow( context )
                || isLandscape() ) {
            // Integer arithmetic is used; for example, a 1080 px screen gives a 432 px wide panel.
            lp.width = getScreenWidth() * 2 / 5;

            // Set as cutout mode
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                Window window = dialog.getWindow();
                if( window != null ) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Applied only from API 28 on and only when the dialog has a window; the value
                    // 1 is passed as given.
                    DisplayCutoutHelper.setCutoutMode( attributes, 1 );
                    window.setAttributes( attributes );
                }
            }

            layout.setLayoutParams( lp );
            // The empty listener stops taps inside the panel from reaching the dismiss-on-click
            // listener on the custom view.
            layout.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick( View view )
                {
                    // Consume clicks inside the panel
                }
            } );
        } else {
            if( list != null ) {
                int mediaCount = list.size();
                // For more than 7 items the height is fixed at 540 dp; otherwise it is 60 dp per
                // item plus 104 dp. For example, 5 items give 404 dp, and 8 would give 584 dp, so
                // they are capped at 540.
                if( mediaCount > 7 ) {
                    lp.height   = GetSize.dip2px( context, 540f );
                } else {
                    lp.height   = GetSize.dip2px( context,
                                                  60f ) * mediaCount + GetSize.dip2px( context,
                                                                                      104f );
                }
            }
            //防止播放列表超出屏幕外
            if( lp.height
                    + StatusBarUtil.getStatusBarHeight( context ) > Util.getDeviceHeight( context ) ) {
                // The height is clamped to the device height minus the status bar; for example,
                // 2100 on a 2000 px device with an 80 px bar becomes 1920.
                lp.height = Util.getDeviceHeight( context )
                        - StatusBarUtil.getStatusBarHeight( context );
            }
            layout.setLayoutParams( lp );
        }

    }

    public final int getScreenWidth()
    {
        // The cast needs context to be an Activity; the width comes from the default display in
        // pixels.
        WindowManager wm = ((Activity)context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public final void onDismissed()
    {
        onHidden();
    }

    public final void refreshController()
    {
        controller.scrollToCurrent();
    }

    public final void onWindowFocusChanged( boolean hasFocused )
    {
        // This scrolls now and again after queued layout, because the list may not be laid out yet
        // when focus arrives.
        controller.scrollToCurrent();
        if( this.listView != null )
            listView.post( () -> refreshController() );
    }

}
