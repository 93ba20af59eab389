package com.zalvira.music.media.api.protocol.core.base;

/** The protocol's byte helpers: the SDK's ByteUtil under the name that the Bluetooth link imports. */
public class Util extends com.zalvira.music.sdk.util.ByteUtil {
}
