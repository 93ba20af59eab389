/*
 * Holds one file or folder record as public mutable fields with getters and setters. The only
 * logic is the folder test on type, the path built from parentPath and fileId, and toString.
 */
package app.filemodel;

public class FileItem  {
    public String name;
    public String fileId;
    public String parentFileId;
    /**
     * Kept as an int, so a size can range only up to Integer.MAX_VALUE.
     */
    public int size;
    public String type;
    public String url;
    public String createdAt;
    public String updatedAt;
    public String parentPath;
    public String fileExtension;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getName() {
        return name;
    }

    public String getParentFileId() {
        return parentFileId;
    }
    /**
     * Joins parentPath and fileId, not name, with a slash: parentPath "/music" and fileId "42"
     * give "/music/42". A null parentPath is rendered as the text "null", giving "null/42".
     */
    public String getPath() {
        return parentPath + "/" + fileId;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Compares with "folder" exactly and case-sensitively, so a null type is not a folder and
     * neither is "Folder".
     */
    public boolean isFolder() {
        return "folder".equals(type);
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Prints fileExtension, createdAt and updatedAt under snake_case labels, and leaves out
        // parentPath.
        return "FileItem{" +
                "name='" + name + '\'' +
                ", fileId='" + fileId + '\'' +
                ", parentFileId='" + parentFileId + '\'' +
                ", size=" + size +
                ", file_extension='" + fileExtension + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", created_at='" + createdAt + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                '}';
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
