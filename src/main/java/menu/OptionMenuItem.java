package menu;

/**
 * One row of an option menu: its label, its icon and the action that runs when it is chosen.
 */
public class OptionMenuItem {
    public final String title;
    public final int iconRes;
    public final Runnable action;

    public OptionMenuItem(String title, int iconRes, Runnable action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Runnable getAction() {
        return action;
    }
}
