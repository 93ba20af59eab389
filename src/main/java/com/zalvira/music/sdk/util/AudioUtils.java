package com.zalvira.music.sdk.util;

/** The Roon output's audio track helpers, under the name that the player services import. */
public class AudioUtils extends com.zalvira.music.roon.util.AudioUtils {
}
