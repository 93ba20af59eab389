package com.zalvira.music.smartlink.common;

import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkParam;
import com.zalvira.music.smartlink.protocol.SmartLinkService;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the description that a smart link server gives of itself. A service list is
 * {@code <services><service id="0xC501" name="DeviceInformation" read="1" write="0" notify="1"/></services>};
 * an action list is {@code <actions><action id="0x1001" name="getManufacturerName" direction="0"
 * returnType="2"><param type="2" name="value"/></action></actions>}. Ids are "0x" and four hex
 * digits; direction 0 reads and 1 writes; types are those of SmartLinkParam (1 bytes, 2 string,
 * 3 uint8, 4 uint16, 5 uint32, 6 song list).
 */
public class XmlParser {

    public static Document getXmlDocument(String xml) throws DocumentException {
        return DocumentHelper.parseText(xml);
    }

    public static List<SmartLinkService> parser2ServiceList(Document document) {
        List<SmartLinkService> list = new ArrayList<SmartLinkService>();
        for (Element element : document.getRootElement().elements("service")) {
            SmartLinkService service = new SmartLinkService();
            service.setID(element.attributeValue("id", ""));
            service.setName(element.attributeValue("name"));
            service.setIsRead("1".equals(element.attributeValue("read")));
            service.setIsWrite("1".equals(element.attributeValue("write")));
            service.setIsNotify("1".equals(element.attributeValue("notify")));
            list.add(service);
        }
        return list;
    }

    public static List<SmartLinkAction> parser2ActionList(Document document) {
        List<SmartLinkAction> list = new ArrayList<SmartLinkAction>();
        for (Element element : document.getRootElement().elements("action")) {
            SmartLinkAction action = new SmartLinkAction();
            action.setID(element.attributeValue("id", ""));
            action.setName(element.attributeValue("name"));
            action.setDirection(Integer.parseInt(element.attributeValue("direction", "0")));
            action.setReturnType(Integer.parseInt(element.attributeValue("returnType", "0")));
            for (Element param : element.elements("param")) {
                action.addParam(new SmartLinkParam(Integer.parseInt(param.attributeValue("type", "0")), param.attributeValue("name")));
            }
            list.add(action);
        }
        return list;
    }
}
