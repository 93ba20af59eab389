// Stand-in for Cling 1 (org.teleal, the registry refuses it): the control point. search() sends an
// SSDP M-SEARCH, reads the description of each device that answers and adds it to the registry;
// execute() runs an action on a background thread.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.registry.Registry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class ControlPoint {
    /** SSDP's multicast group and port, fixed by the UPnP device architecture. */
    private static final String SSDP_GROUP = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    private static final int SEARCH_SECONDS = 3;

    private final Registry mRegistry;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public ControlPoint(Registry registry) {
        mRegistry = registry;
    }

    public Registry getRegistry() {
        return mRegistry;
    }

    public void search() {
        mExecutor.execute(this::searchNow);
    }

    public void execute(ActionCallback callback) {
        mExecutor.execute(callback::run);
    }

    public void shutdown() {
        mExecutor.shutdownNow();
    }

    private void searchNow() {
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_GROUP + ":" + SSDP_PORT + "\r\n"
                + "MAN: \"ssdp:discover\"\r\nMX: " + (SEARCH_SECONDS - 1) + "\r\nST: upnp:rootdevice\r\n\r\n";
        Set<String> locations = new HashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = request.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(SSDP_GROUP), SSDP_PORT));
            socket.setSoTimeout(SEARCH_SECONDS * 1000);
            byte[] buffer = new byte[4096];
            long end = System.currentTimeMillis() + SEARCH_SECONDS * 1000L;
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String location = header(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII), "location");
                if (location != null && locations.add(location)) {
                    mExecutor.execute(() -> addDevice(location));
                }
            }
        } catch (IOException e) {
            // No network to search on: no device is found.
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.US).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** Reads the device description at location and adds its root device to the registry. */
    void addDevice(String location) {
        try {
            URL url = new URL(location);
            Document doc;
            try (InputStream in = url.openStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                doc = factory.newDocumentBuilder().parse(in);
            }
            String base = text(doc.getDocumentElement(), "URLBase");
            URL baseUrl = base != null && !base.isEmpty() ? new URL(base) : url;
            Element device = first(doc.getDocumentElement(), "device");
            if (device == null) {
                return;
            }
            DeviceType type = DeviceType.valueOf(text(device, "deviceType"));
            String udn = text(device, "UDN");
            if (type == null || udn == null) {
                return;
            }
            List<Service> services = new ArrayList<>();
            Element serviceList = first(device, "serviceList");
            NodeList children = serviceList == null ? null : serviceList.getChildNodes();
            for (int i = 0; children != null && i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node instanceof Element && "service".equals(node.getLocalName())) {
                    ServiceType serviceType = ServiceType.valueOf(text((Element) node, "serviceType"));
                    String control = text((Element) node, "controlURL");
                    if (serviceType != null && control != null) {
                        services.add(new Service(serviceType, new URL(baseUrl, control)));
                    }
                }
            }
            mRegistry.addDevice(new RemoteDevice(new DeviceIdentity(new UDN(udn.replaceFirst("^uuid:", ""))), type,
                    new DeviceDetails(text(device, "friendlyName")), services.toArray(new Service[0])));
        } catch (Exception e) {
            // A device whose description can't be read is left out.
        }
    }

    private static Element first(Element parent, String localName) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = first(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }
}
