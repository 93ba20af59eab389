/*
 * Turns a per-item content-type function into an index-based one whose result may be null.
 */
package app.velrobex.mobile.ui.settings

internal class BackgroundsGridItemsDefault4(private val contentType: (String) -> Any?,
                                   private val items: List<String>): (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
