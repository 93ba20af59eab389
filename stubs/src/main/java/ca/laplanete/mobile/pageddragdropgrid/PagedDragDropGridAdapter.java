// Stand-in for PagedDragDropGrid (not published on a registry): what the grid asks its adapter.
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {
    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    Object getItemAt(int page, int index);

    int rowCount();

    int columnCount();

    /** The width of a page in pixels; 0 or less means the grid's own width. */
    int getPageWidth(int page);

    void printLayout();

    void swapItems(int page, int index1, int index2);

    void moveItemToPreviousPage(int page, int index);

    void moveItemToNextPage(int page, int index);

    void deleteItem(int page, int index);

    int deleteDropZoneLocation();

    boolean showRemoveDropZone();

    boolean disableZoomAnimationsOnChangePage();
}
