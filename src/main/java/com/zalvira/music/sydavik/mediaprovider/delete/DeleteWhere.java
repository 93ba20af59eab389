/*
 * Builds the conditions of a delete as an ordered list of elements: comparisons, AND/OR
 * connectors, group parentheses and ordering. Each element appends its own SQL-like fragment
 * through queryString(StringBuilder). Builder methods append one element and return the owning
 * Delete so calls chain. All equalTo and greaterThan overloads and lessThan(int) skip a key
 * already in the list. between, contains, orderBy and the other lessThan overloads always append.
 * clone copies the list element by element, so a copy can be extended without changing the
 * original's list.
 */
package com.zalvira.music.sydavik.mediaprovider.delete;

import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.query.Query;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DeleteWhere implements  Cloneable
{
    public static final String KEY_NAME = "Name";
    public static final String KEY_STYLE = "Style";
    public static final String KEY_ARTIST = "Artist";
    public static final String KEY_ALBUMARTIST = "AlbumArtist";
    public static final String KEY_ALBUM = "Album";
    public static final String KEY_SONGLIST = "Songlist";
    public static final String KEY_CURRNET_LIST = "CurrentList";
    private static final Logger logger   = Logger.getLogger(Query.class);
    /**
     * Owning Delete, returned from the builder methods so chained calls go back through it.
     */
    protected            Delete mDelete;
    /**
     * Elements stay in the order added; connectors and parentheses are separate entries placed
     * between the conditions they join.
     */
    protected LinkedList<DeleteElement> mDeleteElement = new LinkedList();

    public DeleteWhere(Delete delete)
    {
        mDelete = delete;
    }

    public Delete and()
    {
        mDeleteElement.add(new And());
        return mDelete;
    }

    public Delete beginGroup()
    {
        mDeleteElement.add(new BeginGroup());
        return mDelete;
    }

    public Delete between(String key, int left, int right) {
        mDeleteElement.add(new Between(key, left, right));
        return mDelete;
    }

    // Returns true if an element for the given key has already been added.
    public boolean checkField(String field) {
        // Connectors and group markers have a null key, so they never match here; the null check
        // keeps equals from being called on them.
        for (DeleteWhere.DeleteElement deleteElement : this.mDeleteElement) {
            if (deleteElement.key() != null && deleteElement.key().equals(field)) {
                return true;
            }
        }
        return false;
    }

    public Object clone()
            throws CloneNotSupportedException
    {
        // super.clone() is shallow, so the copy would share this list; it gets a fresh list before
        // the elements are copied in.
        DeleteWhere delete = (DeleteWhere) super.clone();
        delete.mDeleteElement = new LinkedList();
        for (DeleteElement element : (LinkedList<DeleteElement>) this.mDeleteElement.clone()) {
            // Element clones copy key and value references, so value objects such as a MediaPath
            // stay shared between the two builders.
            delete.mDeleteElement.add((DeleteWhere.DeleteElement) element.clone());
        }
        return delete;
    }

    public Delete contains(String field, String containedwith) {
        mDeleteElement.add(new Contains(field, containedwith));
        return mDelete;
    }

    /**
     * Base of every list entry: key() names the field a condition tests, and queryString appends
     * the element's fragment to a builder shared across elements.
     */
    public abstract class DeleteElement
            implements Cloneable {
        public DeleteElement() {
        }

        public Object clone()
                throws CloneNotSupportedException {
            // Subclasses implement Cloneable through this class, so Object.clone makes a
            // field-by-field copy here rather than throwing.
            return super.clone();
        }

        public abstract String key();

        public abstract void queryString(StringBuilder paramStringBuilder);
    }

    /**
     * Returns the live list, so changes made through it change this builder's conditions.
     */
    public List<DeleteElement> elements() {
        return mDeleteElement;
    }

    public Delete endGroup()
    {
        mDeleteElement.add(new EndGroup());
        return mDelete;
    }

    public Delete equalTo(String key, MediaPath value) {
        // The first value for a key wins: equalTo("Artist", "A") then equalTo("Artist", "B")
        // leaves a single Artist element with "A".
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, value));
        return mDelete;
    }

    public DeleteWhere.DeleteElement getElement(String keyval) {
        for (DeleteWhere.DeleteElement element : mDeleteElement) {
            // Calling equals on keyval skips the null keys of connectors; a null keyval throws
            // NullPointerException.
            if (keyval.equals(element.key())) {
                return element;
            }
        }
        return null;
    }

    public Delete greaterThan(String key, int value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.GreaterThan(key, Integer.valueOf(value)));
        return mDelete;
    }

    public Delete lessThan(String key, int value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.LessThan(key, Integer.valueOf(value)));
        return mDelete;
    }

    public Delete or()
    {
        mDeleteElement.add(new Or());
        return mDelete;
    }

    public Delete orderBy(String key) {
        mDeleteElement.add(new OrderBy(key));
        return mDelete;
    }

    public Delete between(String key, long left, long right) {
        mDeleteElement.add(new Between(key, Long.valueOf(left), Long.valueOf(right)));
        return mDelete;
    }

    public Delete between(String key, float left, float right) {
        mDeleteElement.add(new Between(key, Float.valueOf(left), Float.valueOf(right)));
        return mDelete;
    }

    public Delete equalTo(String key, String value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, value));
        return mDelete;
    }

    public Delete greaterThan(String key, long value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.GreaterThan(key, Long.valueOf(value)));
        return mDelete;
    }

    public Delete lessThan(String key, long value) {
        mDeleteElement.add(new DeleteWhere.LessThan(key, Long.valueOf(value)));
        return mDelete;
    }

    public Delete between(String key, Date left, Date right) {
        mDeleteElement.add(new DeleteWhere.Between(key, left, right));
        return mDelete;
    }

    public Delete lessThan(String key, float value) {
        mDeleteElement.add(new DeleteWhere.LessThan(key, Float.valueOf(value)));
        return mDelete;
    }

    public Delete equalTo(String key, int value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, Integer.valueOf(value)));
        return mDelete;
    }

    public Delete greaterThan(String key, float value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.GreaterThan(key, Float.valueOf(value)));
        return mDelete;
    }

    public Delete lessThan(String key, Date value) {
        mDeleteElement.add(new DeleteWhere.LessThan(key, value));
        return mDelete;
    }

    public Delete equalTo(String key, long value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, Long.valueOf(value)));
        return mDelete;
    }

    public Delete greaterThan(String key, Date value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.GreaterThan(key, value));
        return mDelete;
    }

    public Delete equalTo(String key, float value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, Float.valueOf(value)));
        return mDelete;
    }

    public Delete equalTo(String key, Date value) {
        if (checkField(key)) return mDelete;
        mDeleteElement.add(new DeleteWhere.EqualsTo(key, value));
        return mDelete;
    }
    public class EqualsTo extends OneValueSqlStatement {
        public  EqualsTo(String key, Object value)
        {
            super(key, value);
        }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        /**
         * Writes key=value with no quoting or escaping; only the StringBuilder overload quotes
         * values.
         */
        public String queryString()
        {
            return key+"=" + value;
        }
        @Override
        public void queryString(StringBuilder sb) {
            sb.append(key);
            // Double quotes inside a String are doubled, so Name with He said "hi" becomes
            // Name="He said ""hi""" with a trailing space.
            if (value instanceof String) {
                sb.append("=\"").append(((String) value).replace("\"", "\"\"")).append("\" ");
            } else if (value instanceof MediaPath) {
                MediaPath path = (MediaPath) value;
                // Path metadata is resolved before it is read. A missing path writes =NULL;
                // otherwise the path is single-quoted with its single quotes doubled.
                path.resolveMetaFromHibyUri();
                String pa = (String) path.meta("path");
                if (pa != null) {
                    sb.append("='").append(pa.replace("'", "''")).append("' ");
                } else {
                    sb.append("=NULL ");
                }
            } else {
                // Numbers are written through toString without quotes, e.g. key Track with 5 gives
                // Track=5 followed by a space.
                sb.append("=").append(value).append(" ");
            }
        }
    }

    public class GreaterThan extends OneValueSqlStatement {
        public  GreaterThan(String key, Object value)
        {
            super(key, value);
        }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return null;
        }
        @Override
        public void queryString(StringBuilder sb) {
            // Appends key>value and a space, e.g. Year with 2000 gives "Year>2000 ".
            sb.append(key).append(">").append(value).append(" ");
        }
    }

    public class LessThan extends OneValueSqlStatement {
        public LessThan(String key, Object value) {
            super(key, value);
        }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return null;
        }
        @Override
        public void queryString(StringBuilder sb) {
            // Appends key<value and a space, with the value in its toString form and no quoting.
            sb.append(key).append("<").append(value).append(" ");
        }
    }
    public class Contains extends OneValueSqlStatement {
        public Contains(String key, Object value)
        {
            super(key, value);
        }
        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return null;
        }
        @Override
        public void queryString(StringBuilder sb) {
            // A non-String value appends nothing. A String is wrapped in % wildcards with single
            // quotes doubled, e.g. Name with O'Neil gives Name like '%O''Neil%'.
            if (!(value instanceof String)) {
                return;
            }
            sb.append(key).append(" like '%").append(((String) value).replace("'", "''")).append("%' ");
        }
    }

    public class Between extends TwoValueSqlStatement {
        public Between(String key, Object value1, Object value2) {
            super(key, value1, value2);
        }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return null;
        }
        @Override
        public void queryString(StringBuilder sb) {
            // Both bounds are written unquoted through toString, e.g. Year with 1990 and 2000
            // gives "Year BETWEEN 1990 AND 2000 ".
            sb.append(key).append(" BETWEEN ").append(value1).append(" AND ").append(value2).append(" ");
        }
    }

    /**
     * Closes a group opened by BeginGroup; nothing here checks that opening and closing entries
     * are balanced.
     */
    public class EndGroup extends NoValueSqlStatement {
        public EndGroup(){ }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return ") ";
        }
        @Override
        public void queryString(StringBuilder sb) {
            sb.append(") ");
        }
    }

    /**
     * Opens a parenthesised group, which callers close with a later EndGroup entry so an OR can be
     * kept inside it.
     */
    public class BeginGroup extends NoValueSqlStatement {
        public BeginGroup(){ }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return "( ";
        }
        @Override
        public void queryString(StringBuilder sb) {
            sb.append("( ");
        }
    }

    /**
     * Connector written with a trailing space, so the next condition's fragment can follow it
     * directly.
     */
    public class And extends NoValueSqlStatement {
        public And() {
        }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return "AND ";
        }
        @Override
        public void queryString(StringBuilder sb) {
            sb.append("AND ");
        }
    }

    public class Or extends NoValueSqlStatement {
        public Or(){ }

        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return "OR ";
        }
        @Override
        public void queryString(StringBuilder sb) {
            sb.append("OR ");
        }
    }

    public class OrderBy extends OneValueSqlStatement {
        public OrderBy(String key) {
            super(key, null);
        }
        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            return super.clone();
        }

        public String queryString()
        {
            return null;
        }
        @Override
        public void queryString(StringBuilder sb) {
            if (!(value instanceof String)) {
                return;
            }
            sb.append(" order by ").append(key);
        }
    }

    /**
     * Base of the single-value conditions. key and value are package-private so each subclass's
     * renderer reads them directly.
     */
    public abstract class OneValueSqlStatement extends DeleteWhere.DeleteElement
    {
        String key;
        Object value;

        public OneValueSqlStatement(String key,Object value)
        {
            this.key = key;
            this.value = value;
        }
        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            // super.clone has already copied these fields; the assignments set the same references
            // again, so the value object is shared, not duplicated.
            OneValueSqlStatement oneValue = (OneValueSqlStatement)super.clone();
            oneValue.key = key;
            oneValue.value = value;
            return oneValue;
        }
        public String key()
        {
            return key;
        }
        public Object value()
        {
            return value;
        }
    }

    /**
     * Base of range conditions, holding the lower bound in value1 and the upper bound in value2,
     * in the order passed to between.
     */
    public abstract class TwoValueSqlStatement extends DeleteWhere.DeleteElement
    {
        String key;
        Object value1;
        Object value2;

        public TwoValueSqlStatement(String key,Object value1,Object value2)
        {
            this.key    = key;
            this.value1 = value1;
            this.value2 = value2;
        }
        @Override
        public Object clone()
                throws CloneNotSupportedException
        {
            TwoValueSqlStatement twoValue = (TwoValueSqlStatement)super.clone();
            twoValue.key = key;
            twoValue.value1 = value1;
            twoValue.value2 = value2;
            return twoValue;
        }
        public String key()
        {
            return key;
        }
        public Object value1()
        {
            return value1;
        }
        public Object value2()
        {
            return value2;
        }
    }

    /**
     * Entries without a field: key() returns null, so checkField and getElement pass over them.
     */
    public abstract class NoValueSqlStatement extends DeleteWhere.DeleteElement
    {
        public NoValueSqlStatement() { }

        public String key()
        {
            return null;
        }
    }
}
