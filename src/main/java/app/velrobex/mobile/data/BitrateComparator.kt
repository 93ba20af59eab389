/*
 * Orders audio streams by average bitrate, ascending, so sorted lists end with the highest
 * bitrate.
 */
package app.velrobex.mobile.data

import org.schabi.newpipe.extractor.stream.AudioStream

private class BitrateComparator : Comparator<AudioStream> {
    override fun compare(left: AudioStream, right: AudioStream) =
        compareValues(left.averageBitrate, right.averageBitrate)
}
