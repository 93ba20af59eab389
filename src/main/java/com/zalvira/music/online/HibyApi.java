/*
 * Holds one request method whose body is empty, so calling it does nothing.
 */
package com.zalvira.music.online;

public class HibyApi {

	public void requestBuyDfMonthlyPlan(){
	}
	
}
