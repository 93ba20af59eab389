package com.zalvira.music.layoutanimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of the drag-and-drop menu grid. */
public class Page {
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Item removeItem(int index) {
        return items.remove(index);
    }

    public void deleteItem(int index) {
        items.remove(index);
    }

    public void swapItems(int index1, int index2) {
        Collections.swap(items, index1, index2);
    }
}
