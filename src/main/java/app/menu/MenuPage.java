/*
 * Holds one page of MenuItem2 entries as a List that callers can read, replace, reorder or shrink
 * by index.
 */
package app.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuPage {

    public List<MenuItem2> items;

    public MenuPage()
    {
        items = new ArrayList<>();
    }
    public void addItem(MenuItem2 item)
    {
        items.add(item);
    }

    public void removeItem(int index)
    {
        items.remove(index);
    }

    public List<MenuItem2> getItems() {

        return items;
    }

    /**
     * Returns the removed item. An out-of-range index throws from List.get before anything is
     * removed.
     */
    public MenuItem2 popItem(int index)
    {
        MenuItem2 item = items.get(index);
        items.remove(index);

        return  item;
    }

    /**
     * Keeps the given list itself, so later changes made through this page also change the
     * caller's list. MenuPageAdapter depends on this by passing its shared items list.
     */
    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }

    public void swapItems(int indexStart, int indexEnd) {
        Collections.swap(items, indexStart, indexEnd);
    }

}
