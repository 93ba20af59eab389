package com.zalvira.music.helpers;

import org.w3c.dom.Element;

/** One XML element of a Last.fm answer; lastfm.ItemFactory builds items from it. */
public class DomElement {
    private final Element element;

    public DomElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
