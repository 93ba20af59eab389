/*
 * Declares the callbacks a grid adapter provides for drag reordering: the move itself, a
 * per-position permission check and the column count.
 */
package com.zalvira.music.ui.widgets.DragGridView;

public interface DynamicGridAdapterInterface {

	public void reorderItems(int originalPosition, int newPosition);

	public boolean canReorder(int pos);
	
	public int getColumnCount();

}
