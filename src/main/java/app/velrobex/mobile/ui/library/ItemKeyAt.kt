/*
 * Turns a per-item key lambda into a key lookup by list index.
 */
package app.velrobex.mobile.ui.library

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
