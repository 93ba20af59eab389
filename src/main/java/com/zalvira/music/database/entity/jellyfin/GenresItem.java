/*
 * Holds one item row for the local ObjectBox store, tagged with a namespace string, and converts
 * it to and from MediaItemDto. fromBaseItem fills a few identifying fields from a DTO, and
 * toBaseItem builds a DTO back from a slightly different subset.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import jellyfin.dto.MediaItemDto;
import io.objectbox.annotation.Entity;

/**
 * 流派实体类
 * 用于本地数据库存储
 */
@Entity
public class GenresItem {
    /**
     * Stays 0 until the item is first put; GenresItemCursor.put then writes the assigned id back
     * here.
     */
    @Id public long objId;                    // ObjectBox 主键
    /**
     * Indexed, so queries filtering on namespace can use the index instead of scanning every row.
     */
    @Index
    public String namespace;                // 命名空间
    
    // ==================== 字段 ====================
    public String name           = "";
    /**
     * name, originalTitle and serverId start as empty strings rather than null, so a new item
     * stores them unless they are cleared; every other field starts null and the cursor skips it.
     */
    public String originalTitle  = "";
    public String serverId       = "";
    public String id;
    public String etag;
    public String container;
    public String sortName;
    public String forcedSortName;
    public String path;
    /**
     * Boxed numbers let null mean "no value", which the cursor leaves unwritten instead of storing
     * 0.
     */
    public Long    size;
    public String fileName;
    public Integer bitrate;
    public Integer productionYear;
    public String type;
    public String status;
    public String album;
    public String collectionType;
    public String displayOrder;
    public String albumId;
    public String albumArtist;
    public String seasonName;
    public Integer partCount;
    public Integer seriesCount;
    public Integer albumCount;
    public Integer songCount;
    // ==================== 便捷方法 ====================

    /**
     * 从 MediaItemDto 创建 GenresItem
     */
    public static GenresItem fromBaseItem(MediaItemDto item, String namespace) {
        // Copies only id, name and albumArtist plus the given namespace; all other fields keep
        // their defaults, and a null name from the DTO replaces the empty-string default.
        GenresItem localItem = new GenresItem();
        localItem.id = item.getId();
        localItem.name = item.getName();
        localItem.albumArtist = item.getAlbumArtist();
        localItem.namespace = namespace;
        return localItem;
    }
    
    /**
     * 转换为 MediaItemDto
     */
    public static MediaItemDto toBaseItem(GenresItem localItem) {
        // Sets only id, name, album and albumArtist; namespace and the remaining fields stay unset
        // on the DTO, and album is empty here unless it was assigned after fromBaseItem.
        MediaItemDto dto = new MediaItemDto();
        dto.setId(localItem.id);
        dto.setName(localItem.name);
        dto.setAlbum(localItem.album);
        dto.setAlbumArtist(localItem.albumArtist);
        return dto;
    }
}
