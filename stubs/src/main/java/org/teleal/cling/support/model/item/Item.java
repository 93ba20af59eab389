// Stand-in for Cling 1 (org.teleal, the registry refuses it): a file of a content directory.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {
}
