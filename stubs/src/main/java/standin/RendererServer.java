package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Plain stand-in for a DLNA renderer (a device, not rebuilt): a UPnP MediaRenderer on 127.0.0.1
 * that answers SSDP searches with its description's address, serves that description, and keeps
 * the URI and transport state that AVTransport's SetAVTransportURI, Play, Pause and Stop give it,
 * reporting them to GetTransportInfo and GetPositionInfo. It plays nothing.
 */
public class RendererServer extends NanoHTTPD {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String udn = UUID.randomUUID().toString();
    private final MulticastSocket ssdp;
    private volatile String uri = "";
    private volatile String duration = "00:00:00";
    private volatile String state = "NO_MEDIA_PRESENT";

    public RendererServer() throws IOException {
        super("127.0.0.1", 0);
        ssdp = new MulticastSocket(1900);
        ssdp.joinGroup(InetAddress.getByName("239.255.255.250"));
        Thread thread = new Thread(this::answerSearches, "renderer-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    public String uri() {
        return uri;
    }

    public String state() {
        return state;
    }

    @Override
    public void stop() {
        ssdp.close();
        super.stop();
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                if (!new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) {
                    continue;
                }
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + getListeningPort() + "/description.xml\r\n"
                        + "ST: upnp:rootdevice\r\nUSN: uuid:" + udn + "::upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or a search that could not be answered
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getUri().equals("/description.xml")) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\"?>"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                    + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                    + "<friendlyName>Renderer</friendlyName><UDN>uuid:" + udn + "</UDN><serviceList><service>"
                    + "<serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                    + "<controlURL>/AVTransport/control</controlURL></service></serviceList></device></root>");
        }
        if (!session.getUri().equals("/AVTransport/control") || session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
        }
        String body;
        try {
            Map<String, String> files = new java.util.HashMap<>();
            session.parseBody(files);
            body = files.get("postData");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "");
        }
        Matcher action = Pattern.compile("<u:(\\w+)").matcher(body == null ? "" : body);
        if (!action.find()) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "");
        }
        String name = action.group(1), out = "";
        switch (name) {
            case "SetAVTransportURI":
                uri = unescape(value(body, "CurrentURI"));
                String d = value(unescape(value(body, "CurrentURIMetaData")), "duration=\"([^\"]*)\"");
                duration = d.isEmpty() ? "00:00:00" : d;
                state = "STOPPED";
                break;
            case "Play":
                state = "PLAYING";
                break;
            case "Pause":
                state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                state = "STOPPED";
                break;
            case "Seek":
                break;
            case "GetTransportInfo":
                out = "<CurrentTransportState>" + state + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus>";
                break;
            case "GetPositionInfo":
                out = "<Track>1</Track><TrackDuration>" + duration + "</TrackDuration><TrackURI>" + escape(uri) + "</TrackURI>";
                break;
            default:
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/xml", "");
        }
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=\"utf-8\"", "<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + name + "Response xmlns:u=\""
                + AV_TRANSPORT + "\">" + out + "</u:" + name + "Response></s:Body></s:Envelope>");
    }

    /** The text of element name, or the first group of pattern name when it holds a group. */
    private static String value(String xml, String name) {
        Matcher m = Pattern.compile(name.contains("(") ? name : "<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
