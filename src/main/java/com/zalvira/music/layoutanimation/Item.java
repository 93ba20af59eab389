package com.zalvira.music.layoutanimation;

/** One entry of the drag-and-drop menu grid: its position, its name and its icon. */
public class Item {
    private final long id;
    private final String name;
    private final int drawable;

    public Item(long id, String name, int drawable) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }
}
