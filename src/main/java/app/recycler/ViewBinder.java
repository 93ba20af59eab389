/*
 * Lets each item type claim matching items, supply its layout ID, and fill a ViewHolder2.
 */
package app.recycler;

public interface ViewBinder<T> {

	/** 判断是否需要绑定当前子View
	 */
    public boolean isForViewType(T item, int position);
    
    /**返回子View的布局ID
     */
    public int getItemViewType();
    
    /** 当找到相应的View时，需要对子View绑定数据。
     */
    void bind(ViewHolder2 viewHolder, T item, int position);
}
