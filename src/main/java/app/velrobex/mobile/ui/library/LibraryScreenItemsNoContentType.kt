/*
 * Serves as a content-type function that returns null for every item.
 */
package app.velrobex.mobile.ui.library

public class LibraryScreenItemsNoContentType : (Any?) -> Nothing?  {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    /**
     * INSTANCE lets callers share one stateless object instead of creating new ones.
     */
    public companion object {
        @JvmField
        public val INSTANCE: LibraryScreenItemsNoContentType = LibraryScreenItemsNoContentType()
    }

}
