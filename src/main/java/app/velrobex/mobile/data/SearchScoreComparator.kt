/*
 * Sorts tracks by search score against the given words, highest first, because right's score is
 * compared before left's.
 */
package app.velrobex.mobile.data

private class SearchScoreComparator(private val words: List<String>) : Comparator<Track> {
    override fun compare(left: Track, right: Track): Int =
        compareValues(
            EmbeddedMusicSource.searchScore(right, words),
            EmbeddedMusicSource.searchScore(left, words),
        )
}
