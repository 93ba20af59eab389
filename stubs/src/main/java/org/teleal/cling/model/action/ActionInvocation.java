// Stand-in for Cling 1 (org.teleal, the registry refuses it): one call of a service's action, and its failure.
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.Service;

public class ActionInvocation {
    private final Service mService;
    private final String mAction;
    private ActionException mFailure;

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
}
