/*
 * Resolves audio URLs for the first eight ids concurrently on the IO dispatcher, one Result per
 * id.
 */
package app.velrobex.mobile.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun preloadAll(ids: List<String>, quality: AudioQuality): List<Result<String>> = coroutineScope {
    // Results keep input order, and a failing id becomes a failure Result without cancelling the
    // others.
    ids.take(8).map { id ->
        async(Dispatchers.IO) { runCatching { EmbeddedMusicSource.resolveAudioUrl(id, quality) } }
    }.awaitAll()
}
