// Stand-in for Cling 1 (org.teleal, the registry refuses it): one call of a service's action, its
// arguments in and out, and its failure.
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.Service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {
    private final Service mService;
    private final String mAction;
    private ActionException mFailure;
    private final Map<String, Object> mInput = new LinkedHashMap<>();
    private final Map<String, String> mOutput = new HashMap<>();

    public ActionInvocation(Service service, String action) {
        mService = service;
        mAction = action;
    }

    public void setFailure(ActionException failure) {
        mFailure = failure;
    }

    public ActionException getFailure() {
        return mFailure;
    }

    public Service getService() {
        return mService;
    }

    public String getActionName() {
        return mAction;
    }

    /** Arguments are sent in the order that they are set. */
    public void setInput(String argumentName, Object value) {
        mInput.put(argumentName, value);
    }

    public Map<String, Object> getInput() {
        return mInput;
    }

    public void setOutput(String argumentName, String value) {
        mOutput.put(argumentName, value);
    }

    /** The value that the answer gave for argumentName, or null. */
    public String getOutput(String argumentName) {
        return mOutput.get(argumentName);
    }
}
