package app.velrobex.mobile.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object EmbeddedMusicSource {

    suspend fun importPlaylist(url: String): ImportedTracks = withContext(Dispatchers.IO) {
        ensureInit()
        // Redirects are resolved first so shortened links match by their final host.
        val resolved = resolveUrlRedirects(url.trim())
        when {
            resolved.contains("soundcloud.com") -> importSoundcloud(resolved)
            resolved.contains("spotify.com") -> importSpotify(resolved)
            else -> importYoutube(resolved)
        }
    }

    // Looks up each (title, artist) pair in parallel, first restricted, then unrestricted,
    // and adds every hit found to the shared result list.
    private suspend fun resolveSpotifyBatch(
        batch: List<Pair<String, String>>,
        resolved: MutableList<Track>,
    ) {
        coroutineScope {
            batch.map { (title, artist) ->
                async(Dispatchers.IO) {
                    // runCatching turns a throwing lookup into null, so it falls through to the
                    // unrestricted search instead of cancelling sibling lookups in this scope.
                    runCatching { rawSearch("$artist $title", true, 1).firstOrNull() }.getOrNull()
                        ?: runCatching { rawSearch("$artist $title", false, 1).firstOrNull() }.getOrNull()
                }
            }.awaitAll().forEach { track ->
                if (track != null) {
                    synchronized(resolved) { resolved.add(track) }
                }
            }
        }
    }

    // Runs block over items on the IO dispatcher, limit items at a time;
    // an item whose block throws contributes nothing.
    private fun <T, R> fanOut(items: List<T>, limit: Int, block: (T) -> List<R>): List<R> = runBlocking {
        // Each chunk is awaited before the next starts, so at most limit blocks run at once.
        // Results keep input order, and chunked needs a positive limit.
        coroutineScope {
            items.chunked(limit).flatMap { chunk ->
                chunk.map { item ->
                    async(Dispatchers.IO) { runCatching { block(item) }.getOrDefault(emptyList()) }
                }.awaitAll().flatten()
            }
        }
    }
}
