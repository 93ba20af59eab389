package com.zalvira.music.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalvira.music.playback.PlaybackTest.mainScreenPlaying;
import static com.zalvira.music.playback.PlaybackTest.wav;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.SmartLinkControllerActivity;
import com.zalvira.music.Activity.SmartLinkScanServerActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Cayin.CayinLocaSongInfoActivity;
import com.zalvira.music.Cayin.NetWorkActivity;
import com.zalvira.music.Cayin.TelroTraActivity;
import app.cover2.TelroTraSettingsFragment;
import dsp.LinkItem;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.common.ByteTools;
import com.zalvira.music.smartlink.protocol.ProtocolPackage;
import com.zalvira.music.smartlink.server.ConnectSwitcher;
import com.zalvira.music.smartlink.server.wifi.WifiServer;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.smartlink.service.MediaCtrlService;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SmartLinkPeer;

/** SmartLink over Wi-Fi: to the stand-in peer (connect, browse its songs, play one), and to this player serving. */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkTest {
    private SmartLinkPeer peer;
    private File storage;
    private ActivityController<SmartLinkControllerActivity> controller;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/smartlink-test/sdcard").getAbsoluteFile());
        peer = new SmartLinkPeer("Living room");
        peer.addSong("All", "u-1", "Morning", "Ann");
        peer.addSong("All", "u-2", "Evening", "Bo");
        peer.addSong("All", "u-3", "Night", "Cy");
    }

    @After
    public void tearDown() throws Exception {
        ControllerModelImpl.getInstance().disconnect();
        if (controller != null) {
            controller.destroy();
        }
        ConnectSwitcher.getInstance().stopAdvertise(true);
        peer.close();
        Host.resetBus();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void connectsBrowsesThePeersSongsAndPlaysOne() throws Exception {
        // the start as the launcher makes it: the players, the link's among them, are set up
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        final Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        final ControllerModelImpl ctrl = ControllerModelImpl.getInstance();
        Address address = new Address();
        address.setType(2);
        address.setName("Living room");
        address.setAddress(peer.address());
        ctrl.initDevice(RuntimeEnvironment.getApplication(), address);
        assertTrue(ctrl.connect());
        // the services and their actions are found, then the first reads come back
        await(() -> ctrl.getAction(50436, 4866) != null && "SmartLinkPeer".equals(ctrl.getDeviceInfo().getManufacturerName()));

        MediaListInfoService.getPlaylistItemsFromRemote("All", 1, 2);
        await(() -> ctrl.getMediaListInfo().getSongList() != null && ctrl.getMediaListInfo().getSongList().size() == 2);
        List<BriefSongInfo> songs = ctrl.getMediaListInfo().getSongList();
        assertEquals("Evening", songs.get(0).getSongName());
        assertEquals("u-3", songs.get(1).getUuid());

        TelroTraPlayer player = (TelroTraPlayer) PlayerManager.getInstance().getPlayer(TelroTraPlayer.MY_ID);
        BriefSongInfo night = songs.get(1);
        assertTrue(player.playAudio(new TelroTraAudioInfo(night.getUuid(), "All", night.getSerialNumber(),
                night.getSongName(), night.getArtist(), night.getQuality(), night.getSampleRate(), night.getSampleBits(),
                MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID))));
        await(() -> "u-3".equals(ctrl.getMediaInfo().getCurPlayUuid()) && ctrl.getMediaInfo().getPlayState() == 1);
        assertEquals("u-3", peer.playingUuid());

        // the player's settings page, with its texts in the app's language, comes from the peer
        peer.putConfig("ui_main", "{\"item\":[{\"type\":\"Menu\",\"name\":\"main\",\"title\":\"<s_title>\","
                + "\"data\":[{\"title\":\"<s_gain>\",\"link\":\"gain\",\"value\":\"1\"}]}]}");
        peer.putConfig("ui_main#&#" + DspUtil.getInstance().getAPPLanguageCurrent(main), "{\"s_title\":\"Output\",\"s_gain\":\"Gain\"}");
        final TelroTraSettingsFragment settings = new TelroTraSettingsFragment();
        main.getSupportFragmentManager().beginTransaction().add(settings, "link-settings").commitNow();
        await(() -> settings.viewLoaded);
        assertEquals(1, settings.container.getChildCount());
        ListView rows = settings.container.findViewById(R.id.lv_dsp_state);
        assertEquals("Gain", ((LinkItem) rows.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aPeerThatOffersNoServicesIsReportedAsFailingItsDescription() throws Exception {
        final Boolean[] described = new Boolean[1];
        ControllerModelImpl ctrl = ControllerModelImpl.getInstance();
        ctrl.addOnStateEventListener(new ControllerModelImpl.OnSmartLinkSimpleListener() {
            @Override
            public void onGetDescription(boolean is2125) {
                described[0] = is2125;
            }
        });
        peer.offerNoServices();
        Address address = new Address();
        address.setType(2);
        address.setAddress(peer.address());
        ctrl.initDevice(RuntimeEnvironment.getApplication(), address);
        assertTrue(ctrl.connect());
        await(() -> described[0] != null);
        assertFalse(described[0]);
    }

    @Test
    public void aControllerFindsThisPlayerServingOverWifiAndDrivesIt() throws Exception {
        // the device is on a Wi-Fi network: its address is this machine's
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // this player plays the first of its songs, in order
        File morning = wav(storage, "Morning.wav", 30), evening = wav(storage, "Evening.wav", 30), night = wav(storage, "Night.wav", 30);
        mainScreenPlaying(morning, evening, night);
        PlayerManager player = PlayerManager.getInstance();
        player.setPlayMode(PlayMode.ORDER);
        Activity network = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        network.findViewById(R.id.lan_network_layout2).performClick();
        Activity link = Robolectric.buildActivity(TelroTraActivity.class, shadowOf(network).getNextStartedActivity()).setup().get();

        // the server role: this player waits for a controller
        link.findViewById(R.id.hiby_link_server).performClick();
        Robolectric.buildActivity(CayinLocaSongInfoActivity.class, shadowOf(link).getNextStartedActivity()).setup();

        // the client role goes on to the search, which finds the server; picking it connects
        link.findViewById(R.id.hiby_link_client).performClick();
        Activity client = Robolectric.buildActivity(CayinLocaSongInfoActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        Activity scan = Robolectric.buildActivity(SmartLinkScanServerActivity.class, shadowOf(client).getNextStartedActivity()).setup().get();
        final ListView servers = scan.findViewById(R.id.localServerList);
        await(() -> servers.getAdapter().getCount() > 0);
        Address found = (Address) servers.getAdapter().getItem(0);
        assertEquals("127.0.0.1", found.getAddress());
        assertEquals(Build.MODEL, found.getName());
        assertEquals(scan.getString(R.string.search), ((TextView) scan.findViewById(R.id.searchBtn)).getText().toString());
        servers.performItemClick(servers.getAdapter().getView(0, null, servers), 0, 0);
        controller = Robolectric.buildActivity(SmartLinkControllerActivity.class, shadowOf(scan).getNextStartedActivity()).setup();
        final SmartLinkControllerActivity remote = controller.get();
        final TextView title = remote.findViewById(R.id.a_medianame), audio = remote.findViewById(R.id.af_audio_info);
        // the controller shows this player's song
        await(() -> "Morning".equals(title.getText().toString()) && audio.getText().toString().startsWith("8KHz|8bits"));

        // next and previous change this player's song, play/pause its state
        remote.findViewById(R.id.audio_player_next).performClick();
        await(() -> evening.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && "Evening".equals(title.getText().toString()));
        remote.findViewById(R.id.audio_player_prev).performClick();
        await(() -> morning.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && "Morning".equals(title.getText().toString()));
        await(() -> player.isPlaying() && ControllerModelImpl.getInstance().getMediaInfo().getPlayState() == 1);
        remote.findViewById(R.id.circularSeekBar2).performClick();
        await(() -> player.currentPlayState() == MediaPlayer.PlayerState.PAUSE);

        // the mode button steps through the play modes
        remote.findViewById(R.id.a_mode).performClick();
        await(() -> player.currentPlayMode() == PlayMode.LIST_LOOP && ControllerModelImpl.getInstance().getMediaInfo().getPlayMode() == 2);
        remote.findViewById(R.id.a_mode).performClick();
        await(() -> player.currentPlayMode() == PlayMode.SINGLE);

        // the list menu lists this player's lists, then the songs of the one playing; a tap plays one
        remote.findViewById(R.id.a_playlist).performClick();
        final ListView lists = remote.findViewById(R.id.playlist_list);
        await(() -> lists.getAdapter().getCount() > 0);
        assertEquals(ControllerModelImpl.getInstance().getMediaInfo().getPlaylistName(), lists.getAdapter().getItem(0));
        lists.performItemClick(null, 0, 0);
        final ListView songs = remote.findViewById(R.id.songlist_list);
        await(() -> songs.getAdapter().getCount() == 3);
        assertEquals("Night", ((BriefSongInfo) songs.getAdapter().getItem(2)).getSongName());
        songs.performItemClick(null, 2, 2);
        await(() -> night.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && "Night".equals(title.getText().toString()));
        // a song that the list does not hold is not played, and not reported as played
        assertEquals(-1, MediaCtrlService.playUuid(ControllerModelImpl.getInstance().getMediaInfo().getPlaylistName(), "no-such-song"));

        // this player stops serving: the controller sees the link close, and leaves
        ConnectSwitcher.getInstance().stopAdvertise(true);
        await(remote::isFinishing);
    }

    @Test
    public void requestsSharingOneReadOrSplitOverTwoAreEachAnsweredByThisPlayerServing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectSwitcher.getInstance().setConnectType(2, app);
        ConnectSwitcher.getInstance().startAdvertise(true);
        // a controller's request for the service list, with the newline that ends each packet on Wi-Fi
        ProtocolPackage.setIsServer(false);
        ProtocolPackage.packageGetServiceList(true);
        byte[] ask = Arrays.copyOf(ProtocolPackage.getBasePacket(), 14);
        ask[13] = 0x0a;
        try (Socket socket = link()) {
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // two requests that arrive together are both answered
            out.write(concat(ask, ask));
            readServiceLists(in, 2);
            // and so is one whose end comes with the next read
            out.write(concat(ask, Arrays.copyOf(ask, 3)));
            Thread.sleep(500);
            out.write(Arrays.copyOfRange(ask, 3, ask.length));
            readServiceLists(in, 2);
        }
        // the controller left without a word: soon this player waits for the next, and answers it
        Thread.sleep(500);
        try (Socket socket = link()) {
            socket.getOutputStream().write(ask);
            readServiceLists(new DataInputStream(socket.getInputStream()), 1);
            ConnectSwitcher.getInstance().stopAdvertise(true);
        }
    }

    /** A connection to this player serving, once it waits for one. */
    private static Socket link() throws Exception {
        final Socket[] link = new Socket[1];
        await(() -> {
            try {
                link[0] = new Socket("127.0.0.1", WifiServer.port);
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        link[0].setSoTimeout(10000);
        return link[0];
    }

    private static void readServiceLists(DataInputStream in, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            byte[] head = new byte[8];
            in.readFully(head);
            assertEquals(0x08, head[2]);
            in.readFully(new byte[(int) ByteTools.fourBytes2Long(Arrays.copyOfRange(head, 4, 8)) + 1]);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    @Test
    public void aPeerThatDoesNotAnswerLeavesTheControllerDisconnected() throws Exception {
        final ActionMsg[] reason = new ActionMsg[1];
        ControllerModelImpl ctrl = ControllerModelImpl.getInstance();
        ctrl.addOnStateEventListener(new ControllerModelImpl.OnSmartLinkSimpleListener() {
            @Override
            public void onDisconnected(ActionMsg actionMsg) {
                reason[0] = actionMsg;
            }
        });
        String gone = peer.address();
        peer.close();
        Address address = new Address();
        address.setType(2);
        address.setAddress(gone);
        ctrl.initDevice(RuntimeEnvironment.getApplication(), address);
        assertFalse(ctrl.connect());
        assertEquals(ActionMsg.Disconnect_No_Response, reason[0]);
        assertFalse(ctrl.checkIsConnect());
        assertNull(ctrl.getAction(50436, 4866));
    }
}
