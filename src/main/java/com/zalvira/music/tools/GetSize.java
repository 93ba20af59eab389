package com.zalvira.music.tools;

/** The screen-size helpers under the tools name that the older screens import. */
public class GetSize extends com.zalvira.music.sydavik.utils.GetSize {
}
