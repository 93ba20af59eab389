package app.velrobex.mobile.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Maps items on the IO dispatcher, at most [limit] at a time; a failed item maps to null. */
internal suspend fun <T, R> mapParallel(items: List<T>, limit: Int, block: (T) -> R?): List<R?> =
    coroutineScope {
        // Chunks run one after another, and the output keeps the order and size of items. limit
        // must be positive.
        items.chunked(limit).flatMap { chunk ->
            chunk.map { async(Dispatchers.IO) { runCatching { block(it) }.getOrNull() } }.awaitAll()
        }
    }
