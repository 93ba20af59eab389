/*
 * Delivers a SmartMsg onward; the result says whether delivery worked.
 */
package com.lormelor.libpluginframework.nmq;

public interface ITransferModule  {
    boolean deliverMsg(SmartMsg msg);
}
