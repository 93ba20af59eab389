/*
 * Represents one stored item row in the local ObjectBox database, marked with a namespace string,
 * along with conversions to and from MediaItemDto. fromBaseItem builds a row from a few fields of
 * a DTO, and toBaseItem builds a DTO back from a partly different set of fields.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import jellyfin.dto.MediaItemDto;
import io.objectbox.annotation.Entity;

/**
 * 收藏实体类
 * 用于本地数据库存储
 */
@Entity
public class MyFavoritesItem {
    /**
     * Remains 0 until the first put; MyFavoritesItemCursor.put then assigns the stored id back
     * into this field.
     */
    @Id
    public long objId;                    // ObjectBox 主键
    /**
     * The index lets lookups by namespace avoid a full scan of the rows.
     */
    @Index public String namespace;                // 命名空间

    // ==================== 字段 ====================
    public String name = "";
    /**
     * name, originalTitle and serverId default to empty strings, so they are stored for a new item
     * unless they are set to null; the fields below default to null and are not written.
     */
    public String originalTitle = "";
    public String serverId = "";
    public String id;
    public String etag;
    public String container;
    public String sortName;
    public String forcedSortName;
    public String path;
    /**
     * Wrapper types allow null, which the cursor treats as absent rather than writing zero.
     */
    public Long size;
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
     * 从 MediaItemDto 创建 MyFavoritesItem
     */
    public static MyFavoritesItem fromBaseItem(MediaItemDto item, String namespace) {
        // Only id, name and albumArtist come from the DTO, plus the namespace argument; everything
        // else keeps its default, and a null name from the DTO overrides the empty string.
        MyFavoritesItem localItem = new MyFavoritesItem();
        localItem.id = item.getId();
        localItem.name = item.getName();
        localItem.albumArtist = item.getAlbumArtist();
        localItem.namespace = namespace;
        return localItem;
    }

    /**
     * 转换为 MediaItemDto
     */
    public static MediaItemDto toBaseItem(MyFavoritesItem localItem) {
        // The DTO gets just id, name, album and albumArtist; namespace and the other stored fields
        // are not passed along, and album is empty unless it was set separately.
        MediaItemDto dto = new MediaItemDto();
        dto.setId(localItem.id);
        dto.setName(localItem.name);
        dto.setAlbum(localItem.album);
        dto.setAlbumArtist(localItem.albumArtist);
        return dto;
    }
}
