/*
 * Lists the operations a host offers for a SlidingMenu: getting the menu, setting front and behind
 * views, enabling sliding, setting the touch mode, and showing or toggling content and menus.
 */
package app.menu2;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface SlidingMenuControl {
    SlidingMenu getMenu();
    void setBehindContentView(View content);
    void setContentView(View v, ViewGroup.LayoutParams params);
    void setSlidingEnabled(boolean enabled);
    void setTouchModeAbove(int mode);
    void showContent();
    void showMenu();
    void showSecondaryMenu();
    void toggle();
}
