package app.event;

/**
 * One row of the play ranking: a track name and how many times it was played.
 */
public class RankItem {
    public String title;
    public int count;

    public RankItem(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
