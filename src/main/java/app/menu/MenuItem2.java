/*
 * Mutable holder for a menu entry's long id, String title and int type, with plain getters and
 * setters. MenuPageAdapter stores a decimal string resource id in title and a drawable resource id
 * in type.
 */
package app.menu;

public class MenuItem2 {

    public long id;
    public String title;
    public int type;

    public MenuItem2(long id, String title, int type)
    {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
