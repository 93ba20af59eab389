// Stand-in for Cling 1 (org.teleal, the registry refuses it): the containers and items that a Browse answers with.
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {
    private final List<Container> mContainers = new ArrayList<>();
    private final List<Item> mItems = new ArrayList<>();

    public List<Container> getContainers() {
        return mContainers;
    }

    public List<Item> getItems() {
        return mItems;
    }
}
