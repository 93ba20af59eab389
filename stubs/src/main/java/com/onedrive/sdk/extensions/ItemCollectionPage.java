// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): one page of a folder's children.
package com.onedrive.sdk.extensions;

import java.util.ArrayList;
import java.util.List;

public class ItemCollectionPage {
    private final List<Item> mItems = new ArrayList<>();

    public List<Item> getCurrentPage() {
        return mItems;
    }
}
