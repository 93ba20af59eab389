// Stand-in for Cling 1 (org.teleal, the registry refuses it): the ContentDirectory Browse action.
// It posts the SOAP request to the service's control URL and hands the DIDL-Lite answer, read into
// containers and items, to received(); an HTTP or SOAP error goes to failure().
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLParser;
import org.teleal.cling.support.model.SortCriterion;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class Browse extends ActionCallback {
    private final Service mService;
    protected final String objectId;
    protected final BrowseFlag flag;
    protected final String filter;
    protected final long firstResult;
    protected final Long maxResults;
    protected final SortCriterion[] orderBy;

    public Browse(Service service, String objectId, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        super(new ActionInvocation(service, "Browse"));
        mService = service;
        this.objectId = objectId;
        this.flag = flag;
        this.filter = filter;
        this.firstResult = firstResult;
        this.maxResults = maxResults;
        this.orderBy = orderBy;
    }

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);

    public enum Status {
        NO_CONTENT, LOADING, OK
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    protected void run() {
        updateStatus(Status.LOADING);
        StringBuilder sort = new StringBuilder();
        for (SortCriterion criterion : orderBy) {
            if (criterion != null) {
                sort.append(sort.length() > 0 ? "," : "").append(criterion);
            }
        }
        String type = mService.getServiceType().toString();
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:Browse xmlns:u=\"" + type + "\">"
                + "<ObjectID>" + escape(objectId) + "</ObjectID><BrowseFlag>" + flag + "</BrowseFlag>"
                + "<Filter>" + escape(filter) + "</Filter><StartingIndex>" + firstResult + "</StartingIndex>"
                + "<RequestedCount>" + (maxResults == null ? 0 : maxResults) + "</RequestedCount>"
                + "<SortCriteria>" + escape(sort.toString()) + "</SortCriteria></u:Browse></s:Body></s:Envelope>";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) mService.getControlURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + type + "#Browse\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                failure(actionInvocation, new UpnpResponse(code, connection.getResponseMessage()),
                        "Browse failed: HTTP " + code + " " + connection.getResponseMessage());
                return;
            }
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                answer = bytes.toByteArray();
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
            NodeList result = doc.getElementsByTagNameNS("*", "Result");
            if (result.getLength() == 0) {
                result = doc.getElementsByTagName("Result");
            }
            DIDLContent didl = result.getLength() == 0 ? new DIDLContent() : DIDLParser.parse(result.item(0).getTextContent());
            received(actionInvocation, didl);
            updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
        } catch (Exception e) {
            failure(actionInvocation, null, "Browse failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
