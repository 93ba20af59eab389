package app.account;

import com.baidu.frontia.base.impl.FrontiaUserQueryImpl;

/**
 * The constructor gives QueryBuilder2 the same FrontiaUserQueryImpl. setQuery replaces only this
 * class's field, not the instance the base holds.
 */
public class UserQuery extends QueryBuilder2 {
	public FrontiaUserQueryImpl query;

	public FrontiaUserQueryImpl getQuery() {
		return query;
	}

	public void setQuery(FrontiaUserQueryImpl query) {
		this.query = query;
	}

	public UserQuery() {
		query = new FrontiaUserQueryImpl();
		super.setQuery(query);
	}

	/**
	 * 多个查询条件的与
	 * 
	 * @param q
	 * @return
	 */
	public UserQuery and(UserQuery q) {
		// and and or change this query in place and return this, so chained calls build up on one
		// object. The impl of q is passed through as it is.
		query.and(q.getQuery());
		return this;
	}

	/**
	 * 按用户id等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery idEqual(String value) {
		query.idEqual(value);
		return this;
	}

	/**
	 * 按用户id不等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery idNotEqual(String value) {
		query.idNotEqual(value);
		return this;
	}

	/**
	 * 按用户名字的结尾字符串查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery nameEndsWith(String value) {
		query.nameEndsWith(value);
		return this;
	}

	/**
	 * 按用户名字等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery nameEqual(String value) {
		query.nameEqual(value);
		return this;
	}

	/**
	 * 按用户名字正则表达式查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery nameMatchRegex(String value) {
		query.nameMatchRegex(value);
		return this;
	}

	/**
	 * 按用户名字不等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery nameNotEqual(String value) {
		query.nameNotEqual(value);
		return this;
	}

	/**
	 * 按用户名字的起始字符串查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery nameStartsWith(String value) {
		query.nameStartsWith(value);
		return this;
	}

	@Override
	public UserQuery not() {
		// Negation is applied to the accumulated query in place.
		query.not();
		return this;
	}

	/**
	 * 多个条件的或
	 * 
	 * @param q
	 * @return
	 */
	public UserQuery or(UserQuery q) {
		query.or(q.getQuery());
		return this;
	}

	/**
	 * 按用户平台等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery platformEqual(String value) {
		query.platformEqual(value);
		return this;
	}

	/**
	 * 按用户平台不等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery platformNotEqual(String value) {
		query.platformNotEqual(value);
		return this;
	}

	/**
	 * 按用户性别等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery sexEqual(User.Gender value) {
		// Sends the numeric Gender code: 0, 1 or 2. A null value throws NullPointerException.
		query.sexEqual(value.getCode());
		return this;
	}

	/**
	 * 按用户性别不等于给定值查询
	 * 
	 * @param value
	 * @return
	 */
	public UserQuery sexNotEqual(User.Gender value) {
		query.sexNotEqual(value.getCode());
		return this;
	}

	@Override
	public String toString() {
		return query.toString();
	}
}
