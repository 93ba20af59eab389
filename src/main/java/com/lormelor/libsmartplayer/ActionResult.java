/*
 * Holds a result code plus optional extra values; passing no data stores an empty array, not null.
 */
package com.lormelor.libsmartplayer;

/**
 * ClassName: ActionResult
 * Description: action执行结果
 */
public class ActionResult{
	public int resultCode;
	public Object[] resultData;

	public ActionResult(){}
	
	public ActionResult(int retCode, Object... data){
		resultCode = retCode;
		resultData = data;
	}
}
