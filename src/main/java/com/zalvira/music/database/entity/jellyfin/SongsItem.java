/*
 * Holds one song row for the local ObjectBox store and converts it to and from MediaItemDto.
 * fromDto copies the id, name, album artist and user data and stamps the given namespace. toDto
 * rebuilds a DTO from the id, name, album, album artist and user data. User data is kept as a JSON
 * string that GsonUtil writes and parses.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.Index;

import com.zalvira.music.tools.GsonUtil;

import io.objectbox.annotation.Entity;

import java.lang.reflect.Type;

import jellyfin.dto.ItemDtoExtras;
import jellyfin.dto.MediaItemDto;

@Entity
public class SongsItem {

    @io.objectbox.annotation.Id
    public long objId;

    /**
     * name, originalTitle and serverId start as empty strings, so SongsItemCursor writes them even
     * if they are never set, while fields left null are skipped.
     */
    public String name = "";
    public String originalTitle = "";
    public String serverId = "";
    public String id = null;
    public String etag = null;
    public String container = null;
    public String sortName = null;
    public String forcedSortName = null;
    public String path = null;
    public Long size = null;
    public String fileName = null;
    public Integer bitrate = null;
    public Integer productionYear = null;
    public String type = null;
    public String status = null;
    public String album = null;
    public String collectionType = null;
    public String displayOrder = null;
    public String albumId = null;
    public String albumArtist = null;
    public String seasonName = null;
    public Integer partCount = null;
    public Integer seriesCount = null;
    public Integer albumCount = null;
    public Integer songCount = null;
    /**
     * JSON text of the DTO's user data, written by fromDto and parsed back by toDto.
     */
    public String userData = null;
    /**
     * Indexed so that queries filtering by namespace can use the index. It has no default, so it
     * is null until set.
     */
    @Index
    public String namespace;


    public static SongsItem fromDto(MediaItemDto dto, String namespace) {
        final SongsItem songsItem = new SongsItem();
        songsItem.id = dto.getId();
        songsItem.name = dto.getName();
        songsItem.albumArtist = dto.getAlbumArtist();
        songsItem.namespace = namespace;
        songsItem.userData = GsonUtil.getInstance().parseObjToJsonStr(dto.getUserData());
        return songsItem;
    }

    public static MediaItemDto toDto(SongsItem item) {
        final MediaItemDto mediaItemDto = new MediaItemDto();
        mediaItemDto.setId(item.id);
        mediaItemDto.setName(item.name);
        mediaItemDto.setAlbum(item.album);
        mediaItemDto.setAlbumArtist(item.albumArtist);
        mediaItemDto.setUserData((ItemDtoExtras.UserDataHolder.UserDataValue) GsonUtil.getInstance().parseJsonStrToObj(item.userData, 
            (Type) ItemDtoExtras.UserDataHolder.UserDataValue.class));
        return mediaItemDto;
    }

}
