// Stand-in for Cling 1 (org.teleal, the registry refuses it): an action that the control point runs, and how it fails.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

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
}
