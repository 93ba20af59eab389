/*
 * Adapts a per-item content-type lambda into a lookup by index into items.
 */
package app.velrobex.mobile.ui.library

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
