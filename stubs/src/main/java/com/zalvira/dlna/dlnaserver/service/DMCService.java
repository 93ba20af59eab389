// Stand-in for the native DLNA controller (DMC) service (its native library can't be had): finds
// UPnP devices through the project's Cling stand-in's control point (SSDP search, device
// descriptions) and controls a renderer by posting AVTransport SOAP actions to it; after each
// action it reads the renderer's transport state and track duration and reports them.
package com.zalvira.dlna.dlnaserver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvira.dlna.dlnaserver.DlnaDevice;
import com.zalvira.dlna.dlnaserver.IDMCCallback;
import com.zalvira.dlna.dlnaserver.IDMCService;
import com.zalvira.dlna.dlnaserver.RenderStatus;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMCService extends Service {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final List<IDMCCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Registry mRegistry;
    private ControlPoint mControlPoint;

    private final DefaultRegistryListener mListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            DlnaDevice dlnaDevice = toDlnaDevice(device);
            for (IDMCCallback callback : mCallbacks) {
                callback.DeviceNotify(dlnaDevice);
            }
        }
    };

    private final IDMCService.Stub mBinder = new IDMCService.Stub() {
        @Override
        public void start_stop_DMC(boolean start) {
            setRunning(start);
        }

        @Override
        public void addDMCCallback(IDMCCallback callback) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        @Override
        public void removeDMCCallback(IDMCCallback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public void getOnLineDevices(List<DlnaDevice> devices, int deviceType) {
            Registry registry = mRegistry;
            if (registry == null) {
                return;
            }
            for (Device device : registry.getDevices()) {
                DlnaDevice dlnaDevice = toDlnaDevice(device);
                if (dlnaDevice.type == deviceType) {
                    devices.add(dlnaDevice);
                }
            }
        }

        @Override
        public void searchDevice(int deviceType) {
            ControlPoint controlPoint = mControlPoint;
            if (controlPoint != null) {
                controlPoint.search();
            }
        }

        @Override
        public void playControl(String udn, int action, String param) {
            mExecutor.execute(() -> control(udn, action, param));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private synchronized void setRunning(boolean start) {
        if (start && mControlPoint == null) {
            mRegistry = new Registry();
            mRegistry.addListener(mListener);
            mControlPoint = new ControlPoint(mRegistry);
        } else if (!start && mControlPoint != null) {
            mControlPoint.shutdown();
            mRegistry.removeListener(mListener);
            mControlPoint = null;
            mRegistry = null;
        }
    }

    @Override
    public void onDestroy() {
        setRunning(false);
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    private static DlnaDevice toDlnaDevice(Device device) {
        DlnaDevice dlnaDevice = new DlnaDevice();
        dlnaDevice.udnString = device.getIdentity().getUdn().getIdentifierString();
        dlnaDevice.nameString = device.getDetails() != null ? device.getDetails().getFriendlyName() : null;
        dlnaDevice.typeString = device.getType().getType();
        dlnaDevice.type = "MediaRenderer".equals(dlnaDevice.typeString) ? DlnaDevice.DEVICE_TYPE_DMR
                : "MediaServer".equals(dlnaDevice.typeString) ? DlnaDevice.DEVICE_TYPE_DMS : DlnaDevice.DEVICE_TYPE_OTHER;
        org.teleal.cling.model.meta.Service transport = device.findService(new UDAServiceType("AVTransport"));
        if (transport != null) {
            URL url = transport.getControlURL();
            dlnaDevice.baseUrlString = url.getProtocol() + "://" + url.getAuthority();
        }
        return dlnaDevice;
    }

    private void control(String udn, int action, String param) {
        URL controlUrl = controlUrl(udn);
        if (controlUrl == null) {
            return;
        }
        try {
            switch (action) {
                case 0: {
                    String[] parts = param.split("\\$\\$", -1);
                    String metadata = didl(parts);
                    soap(controlUrl, "SetAVTransportURI", "<CurrentURI>" + escape(parts[0]) + "</CurrentURI>"
                            + "<CurrentURIMetaData>" + escape(metadata) + "</CurrentURIMetaData>");
                    break;
                }
                case 1:
                    soap(controlUrl, "Play", "<Speed>1</Speed>");
                    break;
                case 2:
                    soap(controlUrl, "Stop", "");
                    break;
                case 3:
                    soap(controlUrl, "Pause", "");
                    break;
                case 4:
                    soap(controlUrl, "Seek", "<Unit>REL_TIME</Unit><Target>" + escape(param) + "</Target>");
                    break;
                default:
                    return;
            }
            RenderStatus status = new RenderStatus();
            status.stateString = value(soap(controlUrl, "GetTransportInfo", ""), "CurrentTransportState");
            status.durationString = value(soap(controlUrl, "GetPositionInfo", ""), "TrackDuration");
            for (IDMCCallback callback : mCallbacks) {
                callback.PlayStatusNotify(udn, status);
            }
        } catch (IOException e) {
            // The renderer did not answer: nothing to report.
        }
    }

    private URL controlUrl(String udn) {
        Registry registry = mRegistry;
        if (registry == null || udn == null) {
            return null;
        }
        for (Device device : registry.getDevices()) {
            if (udn.equals(device.getIdentity().getUdn().getIdentifierString())) {
                org.teleal.cling.model.meta.Service transport = device.findService(new UDAServiceType("AVTransport"));
                return transport != null ? transport.getControlURL() : null;
            }
        }
        return null;
    }

    /** DIDL-Lite for the fields "uri$$cover$$title$$artist$$album$$index$$duration". */
    private static String didl(String[] parts) {
        String uri = parts[0];
        String cover = parts.length > 1 ? parts[1] : "";
        String title = parts.length > 2 ? parts[2] : "";
        String artist = parts.length > 3 ? parts[3] : "";
        String album = parts.length > 4 ? parts[4] : "";
        String duration = parts.length > 6 ? parts[6] : "";
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">"
                + "<dc:title>" + escape(title) + "</dc:title><upnp:artist>" + escape(artist) + "</upnp:artist>"
                + "<upnp:album>" + escape(album) + "</upnp:album><upnp:albumArtURI>" + escape(cover) + "</upnp:albumArtURI>"
                + "<upnp:class>object.item.audioItem.musicTrack</upnp:class>"
                + "<res protocolInfo=\"http-get:*:*:*\" duration=\"" + escape(duration) + "\">" + escape(uri) + "</res>"
                + "</item></DIDL-Lite>";
    }

    private static String soap(URL controlUrl, String action, String arguments) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\"><InstanceID>0</InstanceID>" + arguments + "</u:" + action + ">"
                + "</s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) controlUrl.openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + AV_TRANSPORT + "#" + action + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(action + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String value(String answer, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(answer);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
