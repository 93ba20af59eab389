/*
 * Holds an artist's name, follower text and a nullable avatar URL, compared by value.
 */
package app.velrobex.mobile.ui.home

data class HomeArtistItem(
    val name: String,
    val followers: String,
    val avatarUrl: String?
)
