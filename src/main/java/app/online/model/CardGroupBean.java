package app.online.model;

import com.zalvira.music.onlinesource.tidal.uibean.CardGroupUIBean;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;

import java.util.List;

/**
 * A named group of cards that is loaded page by page; index is the offset of the next page.
 */
public class CardGroupBean extends CardGroupUIBean {
    private int index;

    public CardGroupBean(int groupType, String title, List<CardUIBean> items) {
        super(groupType, title, items);
    }

    public String getTitle() {
        return getCardGroupName();
    }

    public List<CardUIBean> getItems() {
        return getCardUIBeanList();
    }

    public void clearItems() {
        getCardUIBeanList().clear();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
