/*
 * Follows the same pattern for folders. get hands out one shared static instance, the setters
 * change it and return it for chaining, and toString renders folderId and forcedDelete as a query
 * string.
 */
package com.zalvira.cloudpan189.entity.request;

public class DeleteFolderParams {

    public String folderId;
    public short forcedDelete = 0;

    private static DeleteFolderParams params = new DeleteFolderParams();


    public static DeleteFolderParams get()
    {
        return params;
    }

    public DeleteFolderParams forcedDelete(short forcedDelete) {
        this.forcedDelete = forcedDelete;
        return this;
    }
    public DeleteFolderParams setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    @Override
    public String toString() {
        // For example, setFolderId("7").forcedDelete((short) 1) gives folderId=7&forcedDelete=1.
        return "folderId=" + (folderId == null ? "" : folderId)+"&forcedDelete="+forcedDelete;
    }
}
