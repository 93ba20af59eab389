/*
 * Turns a local query's elements into one condition string, walking them in order. Order-by
 * elements are not written out but kept in mOrderBy, which getOrderBy then returns.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import java.util.Iterator;
import java.util.List;

public class LocalWhere extends Where{
	
	/**
	 * Set only as a side effect of queryString or queryStringUsingArgs, and the last OrderBy
	 * element seen wins; it is not cleared between builds.
	 */
	Where.OrderBy mOrderBy;
	
	public LocalWhere(Query  query) {
		super(query);
	}

	/**
	 * Call after one of the string builders has run; before that this is null.
	 */
	public Where.OrderBy getOrderBy() {
		return mOrderBy;
	}
	
	@Deprecated
	public String queryString() {
		String queryString = null;
		
		Iterator<QueryElement> it =	mQueryElement.iterator();
		if (!it.hasNext()) {
			return queryString;
		}
		
		StringBuilder sb = new StringBuilder();
		while(it.hasNext()) {
			QueryElement qe = it.next();
			if (qe instanceof Where.OrderBy) {
				mOrderBy = (OrderBy) qe;
			} else {
				qe.queryString(sb);
			}		
		}
		
		queryString = sb.toString();
		
		return queryString;
	}
	
	/**
	 * Returns null when there are no elements. Otherwise each non-order element, in order, appends
	 * its text to sb and may add values to args, so args must accept additions.
	 */
	public String queryStringUsingArgs(List<String> args) {
		String queryString = null;			
		Iterator<QueryElement> it =	mQueryElement.iterator();
		if (!it.hasNext()) {
			return queryString;
		}
		
		StringBuilder sb = new StringBuilder();
		while(it.hasNext()) {
			QueryElement qe = it.next();
			if (qe instanceof Where.OrderBy) {
				mOrderBy = (OrderBy) qe;
			} else {
				qe.queryStringUsingArgs(sb, args);
			}		
		}
		queryString = sb.toString();
		return queryString;
	}	
}
