// Stand-in for the Umeng SDK (the registry refuses it): the answer of an update check.
package com.umeng.update;

public class UpdateResponse {
    public String new_md5;
}
