/*
 * Fluent builder around a FrontiaQueryImpl: each condition method applies to the current query and
 * returns this for chaining. Most methods replace the query field with the value the impl returns,
 * while addSort, endsWith, not, notEqual, size, setLimit and setSkip call the impl for its effect
 * and keep the same field. and and or merge another builder's query into this one, and
 * toJsonObject turns the result into JSON.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaQueryImpl;

import org.json.JSONObject;

public class QueryBuilder2{
	public FrontiaQueryImpl query;

	public QueryBuilder2() {
		this.query = new FrontiaQueryImpl();
	}
	
	public void setQuery(FrontiaQueryImpl query) {
		this.query = query;
	}

	public QueryBuilder2 addSort(String attr, SortDirection direction) {
		// Only ASC maps to ascending; DESC and a null direction both give DESC.
		if(direction == SortDirection.ASC) {
			this.query.addSort(attr, FrontiaQueryImpl.SortOrder.ASC);
		} else {
			this.query.addSort(attr, FrontiaQueryImpl.SortOrder.DESC);
		}
		return this;
	}

	public QueryBuilder2 all(String attr, Object[] values) {
		this.query = this.query.all(attr, values);
		return this;
	}

	public QueryBuilder2 and(QueryBuilder2 other) {
		// Reads other.query directly, so other must be non-null; other itself is not reset.
		this.query = this.query.and(other.query);
		return this;
	}

	public QueryBuilder2 endsWith(String field, String value) {
		this.query.endsWith(field, value);
		return this;
	}

	public QueryBuilder2 equalTo(String field, Object value) {
		// Calls the two-argument equals overload on the query impl, not Object.equals.
		this.query = this.query.equals(field, value);
		return this;
	}

	public int getLimit() {
		return this.query.getLimit();
	}

	public int getSkip() {
		return this.query.getSkip();
	}

	public JSONObject getSort() {
		return this.query.getSort();
	}

	public QueryBuilder2 greaterThan(String field, Object value) {
		this.query = this.query.greaterThan(field, value);
		return this;
	}

	public QueryBuilder2 greaterThanEqualTo(String field, Object value) {
		this.query = this.query.greaterThanEqualTo(field, value);
		return this;
	}

	public QueryBuilder2 in(String field, Object[] values) {
		this.query = this.query.in(field, values);
		return this;
	}

	public QueryBuilder2 lessThan(String field, Object value) {
		this.query = this.query.lessThan(field, value);
		return this;
	}

	public QueryBuilder2 lessThanEqualTo(String field, Object value) {
		this.query = this.query.lessThanEqualTo(field, value);
		return this;
	}

	public QueryBuilder2 not() {
		// Invoked on the current query object, with no reassignment of the field.
		this.query.not();
		return this;
	}

	public QueryBuilder2 notEqual(String field, Object value) {
		this.query.notEqual(field, value);
		return this;
	}

	public QueryBuilder2 notIn(String field, Object[] values) {
		this.query = this.query.notIn(field, values);
		return this;
	}

	public QueryBuilder2 or(QueryBuilder2 other) {
		this.query = this.query.or(other.query);
		return this;
	}

	public QueryBuilder2 regEx(String field, String regEx) {
		this.query = this.query.regEx(field, regEx);
		return this;
	}

	public QueryBuilder2 setLimit(int limit) {
		// Applied to the current query object; the builder itself is returned.
		this.query.setLimit(limit);
		return this;
	}

	public QueryBuilder2 setSkip(int to) {
		this.query.setSkip(to);
		return this;
	}

	public QueryBuilder2 size(String field, int length) {
		this.query.size(field, length);
		return this;
	}

	public QueryBuilder2 startsWith(String field, String value) {
		this.query = this.query.startsWith(field, value);
		return this;
	}

	/**
	 * Serializes whatever query the field holds at the time of the call.
	 */
	public JSONObject toJsonObject() {
		return this.query.toJSONObject();
	}
	
	/**
	 * Used only by addSort, which converts it to FrontiaQueryImpl.SortOrder.
	 */
	public static enum SortDirection {
		ASC,
		DESC
	}
}
