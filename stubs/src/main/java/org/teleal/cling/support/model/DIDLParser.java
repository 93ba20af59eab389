// Stand-in for Cling 1 (org.teleal, the registry refuses it): reads DIDL-Lite XML, the content
// that a ContentDirectory Browse answers with, into containers and items.
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public final class DIDLParser {
    private DIDLParser() {
    }

    public static DIDLContent parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        DIDLContent content = new DIDLContent();
        NodeList children = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String name = e.getLocalName();
            if ("container".equals(name)) {
                content.getContainers().add(fill(new Container(), e));
            } else if ("item".equals(name)) {
                String upnpClass = child(e, "class");
                if (upnpClass != null && upnpClass.startsWith("object.item.audioItem.musicTrack")) {
                    MusicTrack track = fill(new MusicTrack(), e);
                    track.setAlbum(child(e, "album"));
                    content.getItems().add(track);
                } else {
                    content.getItems().add(fill(new Item(), e));
                }
            }
        }
        return content;
    }

    private static <T extends DIDLObject> T fill(T object, Element e) {
        object.id = e.getAttribute("id");
        object.parentID = e.getAttribute("parentID");
        object.title = child(e, "title");
        object.creator = child(e, "creator");
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && "res".equals(node.getLocalName())) {
                Element res = (Element) node;
                Res r = new Res(new ProtocolInfo(res.getAttribute("protocolInfo")), res.getTextContent().trim());
                r.setSize(size(res.getAttribute("size")));
                object.resources.add(r);
            }
        }
        return object;
    }

    private static Long size(String value) {
        try {
            return value.isEmpty() ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String child(Element e, String localName) {
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return node.getTextContent().trim();
            }
        }
        return null;
    }
}
