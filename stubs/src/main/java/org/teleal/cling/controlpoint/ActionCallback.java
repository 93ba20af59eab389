// Stand-in for Cling 1 (org.teleal, the registry refuses it): an action that the control point runs, and how it fails.
// Default posts any action of a service as SOAP with the invocation's input and reads the answer's
// arguments into its output.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.types.ErrorCode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class ActionCallback {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    /** Runs the action: each kind of action says how. */
    protected abstract void run();

    /** Fails with the message of the invocation's failure, or of the answer's status. */
    protected void failure(ActionInvocation invocation, UpnpResponse operation) {
        String message = invocation.getFailure() != null ? invocation.getFailure().getMessage()
                : operation != null ? "HTTP " + operation.getStatusCode() + " " + operation.getStatusMessage() : "action failed";
        failure(invocation, operation, message);
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    public static class Default extends ActionCallback {
        public Default(ActionInvocation actionInvocation) {
            super(actionInvocation);
        }

        /** Called when the action went through; its output is set by then. */
        public void success(ActionInvocation invocation) {
        }

        @Override
        public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        }

        @Override
        protected void run() {
            String type = actionInvocation.getService().getServiceType().toString();
            String action = actionInvocation.getActionName();
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                    + "<u:" + action + " xmlns:u=\"" + type + "\">");
            for (Map.Entry<String, Object> input : actionInvocation.getInput().entrySet()) {
                String value = String.valueOf(input.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                body.append('<').append(input.getKey()).append('>').append(value).append("</").append(input.getKey()).append('>');
            }
            body.append("</u:").append(action).append("></s:Body></s:Envelope>");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) actionInvocation.getService().getControlURL().openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                connection.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    actionInvocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, action + " failed: HTTP " + code));
                    failure(actionInvocation, new UpnpResponse(code, connection.getResponseMessage()));
                    return;
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                NodeList answers;
                try (InputStream in = connection.getInputStream()) {
                    answers = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", action + "Response");
                }
                if (answers.getLength() > 0) {
                    NodeList arguments = answers.item(0).getChildNodes();
                    for (int i = 0; i < arguments.getLength(); i++) {
                        Node argument = arguments.item(i);
                        if (argument instanceof Element) {
                            actionInvocation.setOutput(argument.getLocalName(), argument.getTextContent());
                        }
                    }
                }
                success(actionInvocation);
            } catch (Exception e) {
                actionInvocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, action + " failed: " + e, e));
                failure(actionInvocation, null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
