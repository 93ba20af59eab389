/*
 * Builds a query whose conditions live in TelroTraWhere clauses and flattens them into a cached
 * list of key/value elements on first use. elements() concatenates the elements of every clause in
 * mWhere, in order. Only clone clears the cache, so clauses added after the first call do not show
 * in the list.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import java.util.ArrayList;
import java.util.List;

public class TelroTraQuery  extends Query{
    private List<Where.QueryElement> elements;

    public TelroTraQuery(Class<? extends IMediaInfo> infoClazz, MediaProvider provider) {
        super(infoClazz, provider);
        addWhere(new TelroTraWhere(this));
    }

    /**
     * This constructor adds no TelroTraWhere clause.
     */
    public TelroTraQuery(String dummy) {
        super(dummy);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own TelroTraWhere and drops the cached list. It then rebuilds its
        // elements from its own clauses instead of sharing the original's list.
        TelroTraQuery n = (TelroTraQuery) super.clone();
        n.addAndSetCurrentWhere(new TelroTraWhere(n));
        n.elements = null;
        return n;
    }

    public List<Where.QueryElement> elements() {
        if (elements == null) {
            elements = new ArrayList<Where.QueryElement>();
            for (Where w : mWhere.whereList()) {
                List<Where.QueryElement> localElements = w.elements();
                for (Where.QueryElement qelement : localElements) {
                    elements.add(qelement);
                }
            }
        }

        return elements;
    }

    /**
     * Linear search that returns the first element with a matching key, or null; key must not be
     * null.
     */
    public Where.QueryElement getElement(String key) {
        for (Where.QueryElement e : elements()) {
            if (key.equals(e.key())) {
                return e;
            }
        }

        return null;
    }

    public int getWhereSize() {
        return elements().size();
    }

    public boolean isWhereEmpty() {
        return elements().size() == 0;
    }
    @Override
    public String toString() {
        // Prints the cached field directly, so it shows null until elements() has been called.
        return "TelroTraQuery{" +
                "elements=" + elements +
                '}';
    }

    @Override
    public <E extends IMediaInfo>  TelroTraQueryResult<E> done() {
        // The result is returned right after the asynchronous load starts, so its contents may not
        // be ready yet.
        TelroTraQueryResult<E> r = new TelroTraQueryResult<>(TelroTraQuery.this);
        r.loadAsync();
        return r;
    }
}
