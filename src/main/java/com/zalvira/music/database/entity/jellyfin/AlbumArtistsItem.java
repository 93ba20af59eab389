/*
 * ObjectBox entity storing one album-artist record taken from a MediaItemDto and tagged with an
 * indexed namespace. The static fromDto and toDto methods convert between the two, and each copies
 * only a few fields.
 */
package com.zalvira.music.database.entity.jellyfin;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import jellyfin.dto.MediaItemDto;

import io.objectbox.annotation.Entity;

@Entity

public class AlbumArtistsItem  {
    /**
     * A local store key assigned by ObjectBox; the string id field holds the item's id from the
     * DTO.
     */
    @Id
    public long objId;

    /**
     * These three start as empty strings while the rest start null; the cursor leaves out null
     * strings, so only these three are stored for an unfilled item.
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

    @Index
    public String namespace;

    /**
     * Only id, name and albumArtist come from the DTO, plus the given namespace; every other field
     * keeps its default.
     */
    public static AlbumArtistsItem fromDto(MediaItemDto dto, String namespace) {
        AlbumArtistsItem item = new AlbumArtistsItem();
        item.id = dto.getId();
        item.name = dto.getName();
        item.albumArtist = dto.getAlbumArtist();
        item.namespace = namespace;

        return item;
    }

    /**
     * Copies id, name, album and albumArtist into a fresh DTO; its remaining fields are left as
     * the DTO constructor sets them.
     */
    public static MediaItemDto toDto(AlbumArtistsItem item) {
        MediaItemDto dto = new MediaItemDto();
        dto.setId(item.id);
        dto.setName(item.name);
        dto.setAlbum(item.album);
        dto.setAlbumArtist(item.albumArtist);
        return dto;
    }
}
