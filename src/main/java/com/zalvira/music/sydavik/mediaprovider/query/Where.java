/*
 * Builds the conditions of a media query as an ordered list of elements, each able to render
 * itself as a fragment of SQL. Builder methods append one element and return the owning Query so
 * calls chain, while equalTo, greaterThan and the int lessThan first ask checkField and skip a key
 * already present. Each element writes its text into a StringBuilder the caller passes in and, in
 * the bound form, adds its values to a params list in the same left-to-right order as its "?"
 * placeholders. The clone method copies the list element by element and leaves mQuery for
 * Query.clone to repoint. Element classes are inner, non-static classes, so each one holds a
 * reference to the Where that created it.
 */
package com.zalvira.music.sydavik.mediaprovider.query;

import com.zalvira.music.sydavik.mediaprovider.MediaPath;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class Where implements Cloneable {

    private static final Logger logger = Logger.getLogger(Query.class);
    /**
     * Holds elements in the order they were added. Nothing joins two conditions on its own; and()
     * and or() add their own elements between them.
     */
    protected LinkedList<QueryElement> mQueryElement = new LinkedList<QueryElement>();
    /**
     * The value every builder method returns. It is set by the constructor and replaced on clones
     * by Query.clone, so chained calls keep reaching the query that owns this Where.
     */
    protected Query mQuery;
    /**
     * 专辑
     */
    public static final String KEY_ALBUM = "Album";
    /**
     * 艺术家
     **/
    public static final String KEY_ARTIST = "Artist";
    /**
     * 专辑艺术家
     */
    public static final String KEY_ALBUMARTIST = "AlbumArtist";
    /**
     * 音频文件曲名
     */
    public static final String KEY_NAME = "Name";
    /**
     * 当前playlist
     */
    public static final String KEY_CURRNET_LIST ="CurrentList";
    /**
     * Like the other KEY_ constants, this is written into the SQL text unchanged as a column name.
     */
    public static final String KEY_STYLE = "Style";

    /**
     * 音频文件在专辑中的次序编号
     */
    public static final String KEY_TRACK_NO ="track_no";
    /**
     * Songlist
     */
    public static final String KEY_SONGLIST ="Songlist";

    public Where(Query query) {
        // query is stored without a check; if it is null, every builder method returns null and
        // the next chained call throws NullPointerException.
        mQuery = query;
    }

    /**
     * Returns the owning Query, so calls chain as where().equalTo(a, x).and().equalTo(b, y).
     */
    public Query equalTo(String key, String value) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new EqualsTo(key, value));
        return mQuery;
    }

    /**
     * The int is boxed to Integer and reaches EqualsTo's toString branch, so it binds the same
     * text as the equivalent String value.
     */
    public Query equalTo(String key, int value) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new EqualsTo(key, value));
        return mQuery;
    }

    public Query equalTo(String key, long value) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new EqualsTo(key, value));
        return mQuery;
    }

    public Query equalTo(String key, float value) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new EqualsTo(key, value));
        return mQuery;
    }

    /**
     * When bound, the Date goes through toString, so the param is Date's text form, not a
     * millisecond count.
     */
    public Query equalTo(String key, Date createDate) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new EqualsTo(key, createDate));
        return mQuery;
    }

    /**
     * A contains still puts its key in the list, so a later equalTo or greaterThan on that key
     * sees it in checkField and adds nothing.
     */
    public Query contains(String key, String value) {
        mQueryElement.add(new Contains(key, value));
        return mQuery;
    }

    /**
     * Renders key>?. The duplicate check covers every element type, so equalTo(KEY_TRACK_NO, 3)
     * followed by greaterThan(KEY_TRACK_NO, 1) keeps only the equality.
     */
    public Query greaterThan(String key, int value) {
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new GreaterThan(key, value));
        return mQuery;
    }

    public Query greaterThan(String key, long value) {
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new GreaterThan(key, value));
        return mQuery;
    }

    public Query greaterThan(String key, float value) {
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new GreaterThan(key, value));
        return mQuery;
    }

    public Query greaterThan(String key, Date date) {
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new GreaterThan(key, date));
        return mQuery;
    }

    public Query lessThan(String key, int value) {
        if (checkField(key)) {
            return mQuery;
        }
        mQueryElement.add(new LessThan(key, value));
        return mQuery;
    }

    /**
     * Example: equalTo(k, 1) followed by lessThan(k, 5L) keeps both and renders k=? then k<?, with
     * params "1" and "5".
     */
    public Query lessThan(String key, long value) {
        mQueryElement.add(new LessThan(key, value));
        return mQuery;
    }

    public Query lessThan(String key, float value) {
        mQueryElement.add(new LessThan(key, value));
        return mQuery;
    }

    public Query lessThan(String key, Date date) {
        mQueryElement.add(new LessThan(key, date));
        return mQuery;
    }

    /**
     * low and high are bound in the order given and never swapped, so between(k, 10, 1) binds "10"
     * then "1".
     */
    public Query between(String key, int low, int high) {
        mQueryElement.add(new Between(key, low, high));
        return mQuery;
    }

    public Query between(String key, long low, long high) {
        mQueryElement.add(new Between(key, low, high));
        return mQuery;
    }

    public Query between(String key, float low, float high) {
        mQueryElement.add(new Between(key, low, high));
        return mQuery;
    }

    /**
     * Both Dates bind through toString, like the Date forms of equalTo and greaterThan.
     */
    public Query between(String key, Date from, Date to) {
        mQueryElement.add(new Between(key, from, to));
        return mQuery;
    }

    /**
     * Adds a joining marker, not a condition. Query.and reaches this method through currentWhere,
     * so the marker goes into whichever Where is current.
     */
    public Query and() {
        mQueryElement.add(new And());
        return mQuery;
    }

    public Query or() {
        mQueryElement.add(new Or());
        return mQuery;
    }

    public Query orderBy(String key) {
        mQueryElement.add(new OrderBy(key));
        return mQuery;
    }

    /**
     * Group markers have no key and are not matched by checkField. Each beginGroup renders "( "
     * and each endGroup renders ") " in list order, so pairing them is left to the caller.
     */
    public Query beginGroup() {
        mQueryElement.add(new BeginGroup());
        return mQuery;
    }

    public Query endGroup() {
        mQueryElement.add(new EndGroup());
        return mQuery;
    }

    /**
     * The MediaPath object itself is stored, not its path. The path is worked out each time the
     * element is rendered.
     */
    public Query equalTo(String key, MediaPath mediaPath) {
        // 若已添加同样的语句，则不重复添加
        if (checkField(key)) {
            return mQuery;
        }

        mQueryElement.add(new EqualsTo(key, mediaPath));
        return mQuery;
    }

    /**
     * Matches on key alone, whatever the element type. Once any condition or orderBy uses a key,
     * later equalTo, greaterThan and int lessThan calls on that key are dropped silently. And, Or
     * and group markers have a null key and never match. contains, between and the long, float and
     * Date lessThan skip this check and add even when the key is present.
     */
    public boolean checkField(String key) {
        Iterator<QueryElement> iterator = mQueryElement.iterator();
        while (iterator.hasNext()) {
            QueryElement element = iterator.next();
            if ((null != element.key())
                    && (element.key().equals(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first element in list order with this key, or null. key must not be null,
     * because equals is called on it.
     */
    public QueryElement getElement(String key) {
        Iterator<QueryElement> iterator = mQueryElement.iterator();
        while (iterator.hasNext()) {
            QueryElement element = iterator.next();
            if (key.equals(element.key())) {
                return element;
            }
        }

        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Elements are cloned one by one, but the values inside them, such as a Date or MediaPath,
        // stay shared with the original. The clone's mQuery still refers to the original Query
        // until the caller repoints it, as Query.clone does.
        Where myClone = (Where) super.clone();
        // A fresh list, so adding elements to the clone leaves this Where's list unchanged.
        myClone.mQueryElement = new LinkedList<QueryElement>();
        LinkedList<QueryElement> clone = (LinkedList<QueryElement>) mQueryElement.clone();
        for (QueryElement queryElement : clone) {
            // Object.clone also copies the hidden outer reference, so each copied element still
            // has this Where as its enclosing instance.
            QueryElement queryElementClone = (QueryElement) queryElement.clone();
            myClone.mQueryElement.add(queryElementClone);
        }
        return myClone;
    }

    /**
     * Returns the live list, not a copy, so changes made through it also change what checkField
     * and getElement see.
     */
    public List<QueryElement> elements() {
        return mQueryElement;
    }

    /**
     * key() is written into the SQL text as is and never bound, so it must be a column name such
     * as the KEY_ constants. queryStringUsingArgs writes "?" placeholders and appends the matching
     * values to params in the same order.
     */
    public abstract class QueryElement implements Cloneable {
        @Override
        public Object clone() throws CloneNotSupportedException {
            // A shallow field copy; the subclasses build on it without copying anything more
            // deeply.
            return super.clone();
        }

        /**
         * Null for And, Or and the group markers, which checkField and getElement then treat as no
         * match.
         */
        public abstract String key();

        @Deprecated
        public abstract void queryString(StringBuilder sb);

        public abstract void queryStringUsingArgs(StringBuilder sb, List<String> params);
    }

    /**
     * Base for the marker elements; the null key keeps them out of duplicate checks.
     */
    public abstract class NoValueSqlStatement extends QueryElement {

        @Override
        public String key() {
            return null;
        }

    }

    /**
     * T exists only for the unchecked cast in value(); the field holds any Object, so a wrong T
     * shows up as ClassCastException where the caller uses the result.
     */
    public abstract class OneValueSqlStatement<T> extends QueryElement {
        String key;
        Object value;

        public OneValueSqlStatement(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        /**
         * The copy keeps the same key and value references; nothing inside them is duplicated.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            OneValueSqlStatement clone = (OneValueSqlStatement) super.clone();
            clone.key = key;
            clone.value = value;
            return clone;
        }

        @Override
        public String key() {
            return key;
        }

        public T value() {
            return (T) value;
        }
    }

    /**
     * Its only subclass here is Between, which renders value1 as the lower bound and value2 as the
     * upper bound.
     */
    public abstract class TwoValueSqlStatement extends QueryElement {
        String key;
        Object value1;
        Object value2;

        public TwoValueSqlStatement(String key, Object value1, Object value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            TwoValueSqlStatement clone = (TwoValueSqlStatement) super.clone();
            clone.key = key;
            clone.value1 = value1;
            clone.value2 = value2;
            return clone;
        }

        @Override
        public String key() {
            return key;
        }

        public Object value1() {
            return value1;
        }

        public Object value2() {
            return value2;
        }
    }

    public class EqualsTo extends OneValueSqlStatement {

        public EqualsTo(String key, Object value) {
            super(key, value);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Builds key=value with no quoting, so KEY_ALBUM with "Rock" gives Album=Rock.
         */
        public String queryString() {
            return key + "=" + value;
        }

        /**
         * Every value is bound as a String: equalTo("track_no", 3) gives "track_no=?" with param
         * "3". A MediaPath is resolved first, and its "path" meta is bound in its place. A null
         * value reaches the last branch and throws NullPointerException.
         */
        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            sb.append(key);

            if (value instanceof String) {
                sb.append("=?");
                params.add((String) value);
            } else if (value instanceof MediaPath) {
                MediaPath mediaPath = (MediaPath) value;
                // This is called on every render rather than once at construction, and it runs
                // before meta("path") is read.
                mediaPath.resolveMetaFromHibyUri();
                String dbValue = (String) mediaPath.meta("path");
                if (null != dbValue) {
                    sb.append("=?");
                    params.add(dbValue);
                }
            } else {
                sb.append("=?");
                params.add(value.toString());
            }
        }

        /**
         * Puts values into the SQL text itself instead of binding them: Strings in double quotes,
         * a MediaPath's path in single quotes, other values bare, each followed by a space.
         */
        @Override
        public void queryString(StringBuilder sb) {
            sb.append(key);

            if (value instanceof String) {
                sb.append("=\"");
                sb.append(value);
                sb.append("\" ");
            } else if (value instanceof MediaPath) {
                MediaPath mediaPath = (MediaPath) value;
                mediaPath.resolveMetaFromHibyUri();
                String dbValue = (String) mediaPath.meta("path");
                if (null != dbValue) {
                    sb.append("='");
                    sb.append(dbValue);
                    sb.append("' ");
                }
            } else {
                sb.append("=");
                sb.append(value);
                sb.append(" ");
            }
        }
    }

    public class Contains extends OneValueSqlStatement {

        public Contains(String key, Object value) {
            super(key, value);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return null;
        }

        /**
         * Only String values produce output; any other type adds neither text nor params. The
         * value is wrapped for a substring match, so "rock" is bound as "%rock%".
         */
        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            if (!(value instanceof String)) // 目前只接受string类型
            {
                return;
            }
            sb.append(key);
            sb.append(" like ? ");
            params.add("%" + value + "%");
        }

        /**
         * Follows the same type rule as the bound form, but writes the value into the text as like
         * "%value%".
         */
        public void queryString(StringBuilder sb) {
            if (!(value instanceof String)) // 目前只接受string类型
                return;
            sb.append(key);
            sb.append(" like \"%");
            sb.append(value);
            sb.append("%\" ");
        }

    }

    public class GreaterThan extends OneValueSqlStatement {

        public GreaterThan(String key, Object value) {
            super(key, value);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return null;
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            // Both branches emit the same operator; non-String values go through toString, so 2.5f
            // binds as "2.5".
            sb.append(key);

            if (value instanceof String) {
                sb.append(">?");
                params.add((String) value);
            } else {
                sb.append(">?");
                params.add(value.toString());
            }
        }

        /**
         * Writes the value without quotes, whatever its type, so a String value renders bare.
         */
        @Override
        public void queryString(StringBuilder sb) {
            sb.append(key);

            sb.append(">");
            sb.append(value);
            sb.append(" ");
        }
    }

    public class LessThan extends OneValueSqlStatement {

        public LessThan(String key, Object value) {
            super(key, value);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return null;
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            // Works like GreaterThan with <; a Date value binds as its toString text.
            sb.append(key);

            if (value instanceof String) {
                sb.append("<?");
                params.add((String) value);
            } else {
                sb.append("<?");
                params.add(value.toString());
            }
        }

        @Override
        public void queryString(StringBuilder sb) {
            sb.append(key);

            sb.append("<");
            sb.append(value);
            sb.append(" ");
        }
    }

    /**
     * Uses OneValueSqlStatement only to carry a key; its value stays null.
     */
    public class OrderBy extends OneValueSqlStatement {

        /**
         * OrderBy stores only a key, with a null value. That key still counts in checkField.
         */
        public OrderBy(String key) {
            super(key, null);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return null;
        }

        @Override
        public void queryString(StringBuilder sb) {

            if (!(value instanceof String)) // 目前只接受string类型
                return;
            sb.append(" order by ");
            sb.append(key);
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
        }
    }

    public class Between extends TwoValueSqlStatement {

        public Between(String key, Object value1, Object value2) {
            super(key, value1, value2);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return null;
        }

        /**
         * Adds value1 and then value2 to match the two placeholders from left to right. A null
         * bound throws NullPointerException at toString.
         */
        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            sb.append(key);

            sb.append(" BETWEEN ? AND ? ");
            params.add(value1.toString());
            params.add(value2.toString());
        }

        /**
         * Writes both bounds into the text unquoted and adds no trailing space, unlike most other
         * elements.
         */
        public void queryString(StringBuilder sb) {
            sb.append(key);
            sb.append(" BETWEEN ");
            sb.append(value1);
            sb.append(" AND ");
            sb.append(value2);
        }
    }

    public class BeginGroup extends NoValueSqlStatement {

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return "( ";
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
        }

        @Override
        public void queryString(StringBuilder sb) {
            sb.append("( ");
        }
    }

    public class EndGroup extends NoValueSqlStatement {

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return ") ";
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
        }

        @Override
        public void queryString(StringBuilder sb) {
            sb.append(") ");
        }
    }

    public class And extends NoValueSqlStatement {

        public And() {
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return "AND ";
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            // Emits "AND " and no params, placed between two conditions.
            sb.append("AND ");
        }

        @Override
        public void queryString(StringBuilder sb) {
            sb.append("AND ");
        }
    }

    /**
     * The element list has no precedence of its own, so and() and or() mixed without groups leave
     * grouping to SQL, where AND binds tighter than OR.
     */
    public class Or extends NoValueSqlStatement {

        public Or() {
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String queryString() {
            return "OR ";
        }

        @Override
        public void queryStringUsingArgs(StringBuilder sb, List<String> params) {
            // Emits "OR " and no params, placed between two conditions like And.
            sb.append("OR ");
        }

        @Override
        public void queryString(StringBuilder sb) {
            sb.append("OR ");
        }
    }
}
