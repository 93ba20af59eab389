// Stand-in for Cling 1 (org.teleal, the registry refuses it): what the bound UPnP service hands to the app.
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
