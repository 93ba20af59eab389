package lib.player.core.model;

/** The scroll state of a folder list: its first visible row and that row's top offset. */
public class FileMeta {
    public int position;
    public int top;

    public FileMeta(int position, int top) {
        this.position = position;
        this.top = top;
    }
}
