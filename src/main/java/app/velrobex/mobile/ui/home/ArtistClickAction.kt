/*
 * Wraps one artist into a no-argument click handler that opens it by name.
 */
package app.velrobex.mobile.ui.home

internal class ArtistClickAction(
    private val onOpenArtist: (String) -> Unit,
    private val artist: HomeArtistItem
) : () -> Unit {
    override fun invoke() {
        artistClick()
    }

    fun artistClick() {
        onOpenArtist(artist.name)
    }
}
