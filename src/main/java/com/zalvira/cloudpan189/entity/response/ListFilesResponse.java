/*
 * Decodes a directory listing reply with Gson into a nested tree: the top level carries the result
 * code and message, a last revision value and one FileListAODTO, which holds counts plus separate
 * lists of file entries and folder entries. File entries may hold an IconDTO with two image URLs.
 * Data flows one way, from JSON into these objects; reading a file's name means walking
 * getFileListAO(), then getFileList(), then each entry, and every step can return null when its
 * key is absent.
 */
package com.zalvira.cloudpan189.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListFilesResponse {

    /**
     * Null when the reply has no fileListAO key, so callers check it before reaching either list.
     */
    @SerializedName("fileListAO")
    private FileListAODTO fileListAO;
    /**
     * A Long, whereas each entry's rev below is a String; comparing them needs Long.parseLong,
     * which throws NumberFormatException on a non-numeric rev.
     */
    @SerializedName("lastRev")
    private Long lastRev;
    /**
     * Boxed so an absent res_code stays null; comparing it with == against an int literal unboxes
     * it and throws NullPointerException in that case.
     */
    @SerializedName("res_code")
    private Integer resCode;
    @SerializedName("res_message")
    private String resMessage;

    public FileListAODTO getFileListAO() {
        return fileListAO;
    }

    public Long getLastRev() {
        return lastRev;
    }

    public Integer getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public void setFileListAO(FileListAODTO fileListAO) {
        this.fileListAO = fileListAO;
    }

    public void setLastRev(Long lastRev) {
        this.lastRev = lastRev;
    }

    public void setResCode(Integer resCode) {
        this.resCode = resCode;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    /**
     * Folders and files arrive in two separate lists, so a caller wanting every child in one
     * sequence must concatenate them itself; no field records an order across the two.
     */
    public static class FileListAODTO {
        /**
         * For these Integer fields, a JSON number outside the int range makes Gson fail the whole
         * decode with a JsonSyntaxException rather than truncating the value.
         */
        @SerializedName("count")
        private Integer count;
        /**
         * Nothing here checks this against count or against the lengths of the two lists, so
         * iteration should go by the lists' own sizes.
         */
        @SerializedName("fileListSize")
        private Integer fileListSize;
        /**
         * Null, not empty, when the key is missing; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("fileList")
        private List<FileListDTO> fileList;
        @SerializedName("folderList")
        private List<FolderListDTO> folderList;

        public Integer getCount() {
            return count;
        }

        public Integer getFileListSize() {
            return fileListSize;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes entries changes this
         * object's contents.
         */
        public List<FileListDTO> getFileList() {
            return fileList;
        }

        public List<FolderListDTO> getFolderList() {
            return folderList;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setFileListSize(Integer fileListSize) {
            this.fileListSize = fileListSize;
        }

        public void setFileList(List<FileListDTO> fileList) {
            this.fileList = fileList;
        }

        public void setFolderList(List<FolderListDTO> folderList) {
            this.folderList = folderList;
        }

        /**
         * One file in the listing; unlike GetFileInfoResponse it has no path, download URL or
         * parent id, but adds category, media type, orientation, star label and icon fields.
         */
        public static class FileListDTO {
            @SerializedName("createDate")
            private String createDate;
            /**
             * An Integer here but a Long in FolderListDTO under the same key, so code shared by
             * both entry types must widen or convert it.
             */
            @SerializedName("fileCata")
            private Integer fileCata;
            /**
             * Nested object that is null when the reply has no icon key, and either URL inside it
             * may be null too.
             */
            @SerializedName("icon")
            private IconDTO icon;
            @SerializedName("id")
            private String id;
            /**
             * lastOpTime and rev are Strings here, while GetFileInfoResponse decodes the same keys
             * into Long fields, so values from the two replies need converting before they are
             * compared.
             */
            @SerializedName("lastOpTime")
            private String lastOpTime;
            @SerializedName("md5")
            private String md5;
            @SerializedName("mediaType")
            private Integer mediaType;
            @SerializedName("name")
            private String name;
            @SerializedName("orientation")
            private Integer orientation;
            @SerializedName("rev")
            private String rev;
            /**
             * Boxed, so a missing size is null; summing sizes into a long unboxes each one and
             * throws NullPointerException on such an entry.
             */
            @SerializedName("size")
            private Long size;
            @SerializedName("starLabel")
            private Integer starLabel;

            public String getCreateDate() {
                return createDate;
            }

            public Integer getFileCata() {
                return fileCata;
            }

            public IconDTO getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getLastOpTime() {
                return lastOpTime;
            }

            public String getMd5() {
                return md5;
            }

            public Integer getMediaType() {
                return mediaType;
            }

            public String getName() {
                return name;
            }

            public Integer getOrientation() {
                return orientation;
            }

            public String getRev() {
                return rev;
            }

            public Long getSize() {
                return size;
            }

            public Integer getStarLabel() {
                return starLabel;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setFileCata(Integer fileCata) {
                this.fileCata = fileCata;
            }

            public void setIcon(IconDTO icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLastOpTime(String lastOpTime) {
                this.lastOpTime = lastOpTime;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setMediaType(Integer mediaType) {
                this.mediaType = mediaType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrientation(Integer orientation) {
                this.orientation = orientation;
            }

            public void setRev(String rev) {
                this.rev = rev;
            }

            public void setSize(Long size) {
                this.size = size;
            }

            public void setStarLabel(Integer starLabel) {
                this.starLabel = starLabel;
            }

            public static class IconDTO {
                @SerializedName("largeUrl")
                private String largeUrl;
                @SerializedName("smallUrl")
                private String smallUrl;

                public String getLargeUrl() {
                    return largeUrl;
                }

                public String getSmallUrl() {
                    return smallUrl;
                }

                public void setLargeUrl(String largeUrl) {
                    this.largeUrl = largeUrl;
                }

                public void setSmallUrl(String smallUrl) {
                    this.smallUrl = smallUrl;
                }
            }
        }

        /**
         * One folder entry; it has no size, md5 or icon, but carries parentId and its own
         * fileListSize as a Long.
         */
        public static class FolderListDTO {
            @SerializedName("createDate")
            private String createDate;
            @SerializedName("fileCata")
            private Long fileCata;
            /**
             * A Long here but an Integer in FileListAODTO under the same key, so assigning one to
             * the other needs an explicit conversion.
             */
            @SerializedName("fileListSize")
            private Long fileListSize;
            @SerializedName("id")
            private String id;
            @SerializedName("lastOpTime")
            private String lastOpTime;
            @SerializedName("name")
            private String name;
            /**
             * parentId is a Long while id is a String, so matching a folder to its parent means
             * converting one side, for example Long.toString(parentId) compared with the parent's
             * getId().
             */
            @SerializedName("parentId")
            private Long parentId;
            @SerializedName("rev")
            private String rev;
            @SerializedName("starLabel")
            private Integer starLabel;

            public String getCreateDate() {
                return createDate;
            }

            public Long getFileCata() {
                return fileCata;
            }

            public Long getFileListSize() {
                return fileListSize;
            }

            public String getId() {
                return id;
            }

            public String getLastOpTime() {
                return lastOpTime;
            }

            public String getName() {
                return name;
            }

            public Long getParentId() {
                return parentId;
            }

            public String getRev() {
                return rev;
            }

            public Integer getStarLabel() {
                return starLabel;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setFileCata(Long fileCata) {
                this.fileCata = fileCata;
            }

            public void setFileListSize(Long fileListSize) {
                this.fileListSize = fileListSize;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLastOpTime(String lastOpTime) {
                this.lastOpTime = lastOpTime;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentId(Long parentId) {
                this.parentId = parentId;
            }

            public void setRev(String rev) {
                this.rev = rev;
            }

            public void setStarLabel(Integer starLabel) {
                this.starLabel = starLabel;
            }
        }
    }
}
