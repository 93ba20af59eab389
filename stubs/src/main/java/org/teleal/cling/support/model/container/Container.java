// Stand-in for Cling 1 (org.teleal, the registry refuses it): a folder of a content directory.
package org.teleal.cling.support.model.container;

import org.teleal.cling.support.model.DIDLObject;

public class Container extends DIDLObject {
}
