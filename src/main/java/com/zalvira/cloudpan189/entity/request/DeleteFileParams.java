/*
 * Builds the delete-file query string. get returns one shared static instance, the chained setters
 * overwrite its fields, and toString joins the fields as key=value pairs.
 */
package com.zalvira.cloudpan189.entity.request;

public class DeleteFileParams {

    public String fileId;
    /**
     * Rendered as a number, 0 until forcedDelete is called; the shared instance keeps the last
     * value set for later requests.
     */
    public short forcedDelete = 0;

    private static DeleteFileParams params = new DeleteFileParams();


    public static DeleteFileParams get()
    {
        return params;
    }

    public DeleteFileParams forcedDelete(short forcedDelete) {
        this.forcedDelete = forcedDelete;
        return this;
    }
    public DeleteFileParams setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }
    /**
     * A null fileId with the default flag gives "fileId=&forcedDelete=0".
     */
    @Override
    public String toString() {
        return "fileId=" + (fileId == null ? "" : fileId)+"&forcedDelete="+forcedDelete;
    }
}
