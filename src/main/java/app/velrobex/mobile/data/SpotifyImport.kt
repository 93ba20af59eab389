/*
 * Imports a Spotify playlist by fetching its embed page, reading tracks and name from the
 * __NEXT_DATA__ script, and matching each track by channel and title search.
 */
package app.velrobex.mobile.data

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun spotifyImport(url: String): ImportedTracks {
    // The id is the alphanumeric run after "playlist/".
    val playlistId = Regex("""playlist/([a-zA-Z0-9]+)""").find(url)?.groupValues?.get(1)
        ?: throw IOException("Некорректная ссылка Spotify")
    val page = EmbeddedMusicSource.httpGetString("https://open.spotify.com/embed/playlist/$playlistId")
        ?: throw IOException("Не удалось загрузить страницу плейлиста Spotify")
    // The lazy (.*?) stops at the first </script> after the __NEXT_DATA__ tag.
    val nextData = Regex("""<script[^>]*id="__NEXT_DATA__"[^>]*>(.*?)</script>""")
        .find(page)?.groupValues?.get(1)
        ?: throw IOException("Не удалось извлечь треки из Spotify")
    val tracks = EmbeddedMusicSource.parseSpotifyTrackList(nextData)
    if (tracks.isEmpty()) throw IOException("Не удалось извлечь треки из Spotify")

    // Resolve at most 500 tracks, five at a time.
    val resolved = ArrayList<Track>()
    tracks.take(500).chunked(5).forEach { chunk ->
        coroutineScope {
            // Batches run one after another, searches within a batch run concurrently, and null
            // matches are skipped.
            chunk.map { async(Dispatchers.IO) { EmbeddedMusicSource.searchTrack(it.channel, it.title) } }
                .forEach { resolved += it.await() ?: return@forEach }
        }
    }
    if (resolved.isEmpty())
        throw IOException("По трекам Spotify ничего не найдено")

    val name = EmbeddedMusicSource.parseSpotifyName(nextData) ?: "Spotify плейлист"
    // Duplicate matches keep the first occurrence by id.
    return ImportedTracks(name, resolved.distinctBy { it.id })
}
