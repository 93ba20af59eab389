// Stand-in for the Baidu SDK (no registry serves it): a query of the Frontia storage, built as the
// JSON condition document that the service takes ($gt, $in, $regex, $and, ...), with sort, skip
// and limit.
package com.baidu.frontia.base.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class FrontiaQueryImpl {
    private JSONObject mCondition = new JSONObject();
    private final JSONObject mSort = new JSONObject();
    private int mSkip;
    private int mLimit;

    public enum SortOrder {
        ASC, DESC
    }

    private FrontiaQueryImpl op(String field, String operator, Object value) {
        try {
            JSONObject ops = mCondition.optJSONObject(field);
            if (ops == null) {
                ops = new JSONObject();
                mCondition.put(field, ops);
            }
            ops.put(operator, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    private static JSONArray array(Object[] values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }

    public FrontiaQueryImpl equals(String field, Object value) {
        try {
            mCondition.put(field, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public FrontiaQueryImpl notEqual(String field, Object value) { return op(field, "$ne", value); }
    public FrontiaQueryImpl greaterThan(String field, Object value) { return op(field, "$gt", value); }
    public FrontiaQueryImpl greaterThanEqualTo(String field, Object value) { return op(field, "$gte", value); }
    public FrontiaQueryImpl lessThan(String field, Object value) { return op(field, "$lt", value); }
    public FrontiaQueryImpl lessThanEqualTo(String field, Object value) { return op(field, "$lte", value); }
    public FrontiaQueryImpl in(String field, Object[] values) { return op(field, "$in", array(values)); }
    public FrontiaQueryImpl notIn(String field, Object[] values) { return op(field, "$nin", array(values)); }
    public FrontiaQueryImpl all(String field, Object[] values) { return op(field, "$all", array(values)); }
    public FrontiaQueryImpl size(String field, int length) { return op(field, "$size", length); }
    public FrontiaQueryImpl regEx(String field, String regEx) { return op(field, "$regex", regEx); }
    public FrontiaQueryImpl startsWith(String field, String value) { return regEx(field, "^" + Pattern.quote(value)); }
    public FrontiaQueryImpl endsWith(String field, String value) { return regEx(field, Pattern.quote(value) + "$"); }

    /** Negates the condition built so far. */
    public FrontiaQueryImpl not() {
        JSONObject negated = new JSONObject();
        try {
            negated.put("$nor", new JSONArray().put(mCondition));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mCondition = negated;
        return this;
    }

    private FrontiaQueryImpl join(String operator, FrontiaQueryImpl other) {
        JSONObject joined = new JSONObject();
        try {
            joined.put(operator, new JSONArray().put(mCondition).put(other.mCondition));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mCondition = joined;
        return this;
    }

    public FrontiaQueryImpl and(FrontiaQueryImpl other) { return join("$and", other); }
    public FrontiaQueryImpl or(FrontiaQueryImpl other) { return join("$or", other); }

    public void addSort(String field, SortOrder order) {
        try {
            mSort.put(field, order == SortOrder.ASC ? 1 : -1);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getSort() { return mSort; }
    public int getSkip() { return mSkip; }
    public void setSkip(int skip) { mSkip = skip; }
    public int getLimit() { return mLimit; }
    public void setLimit(int limit) { mLimit = limit; }

    public JSONObject toJSONObject() {
        return mCondition;
    }

    @Override
    public String toString() {
        return mCondition.toString();
    }
}
