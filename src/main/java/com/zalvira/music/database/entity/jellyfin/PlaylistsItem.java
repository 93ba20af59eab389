/*
 * Holds one stored item row for the local ObjectBox database, labelled with a namespace string,
 * and converts it to and from MediaItemDto. Unlike the other item entities here, it also keeps a
 * childCount, which both conversions carry over alongside a few identifying fields.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import jellyfin.dto.MediaItemDto;
import io.objectbox.annotation.Entity;

@Entity
public class PlaylistsItem {
    /**
     * Is 0 before the item is first stored; the cursor's put writes the assigned id back here.
     */
    @Id public long objId;                    // ObjectBox 主键
    /**
     * Indexed so that queries on namespace do not need to scan every row.
     */
    @Index
    public String namespace;                // 命名空间

    // ==================== 字段 ====================
    public String name           = "";
    /**
     * name, originalTitle and serverId start as empty strings instead of null; all later fields
     * start null and only hold values once set.
     */
    public String originalTitle  = "";
    public String serverId       = "";
    public String id;
    public String etag;
    public String container;
    public String sortName;
    public String forcedSortName;
    public String path;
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
    /**
     * Filled from the DTO's child count in fromBaseItem and returned in toBaseItem; it stays null
     * if the DTO gives none.
     */
    public Integer childCount;
    // ==================== 便捷方法 ====================

    /**
     * 从 MediaItemDto 创建 PlaylistsItem
     */
    public static PlaylistsItem fromBaseItem(MediaItemDto item, String namespace) {
        // Takes id, name, albumArtist and childCount from the DTO and adds the given namespace;
        // any other field keeps its default, and a null name replaces the empty-string default.
        PlaylistsItem localItem = new PlaylistsItem();
        localItem.id = item.getId();
        localItem.name = item.getName();
        localItem.albumArtist = item.getAlbumArtist();
        localItem.childCount = item.getChildCount();
        localItem.namespace = namespace;
        return localItem;
    }

    /**
     * 转换为 MediaItemDto
     */
    public static MediaItemDto toBaseItem(PlaylistsItem localItem) {
        // Copies id, name, album, albumArtist and childCount into a new DTO; namespace and the
        // other fields are left out, and album is unset unless it was assigned after fromBaseItem.
        MediaItemDto dto = new MediaItemDto();
        dto.setId(localItem.id);
        dto.setName(localItem.name);
        dto.setAlbum(localItem.album);
        dto.setAlbumArtist(localItem.albumArtist);
        dto.setChildCount(localItem.childCount);
        return dto;
    }
}
