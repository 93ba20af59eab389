/*
 * Builds a SQL DELETE for one local media table from the conditions collected in a
 * LocalDeleteWhere, and runs it through a LocalDeleteResult that done starts asynchronously. The
 * table name comes from the info class given at construction. The getters read single-value
 * conditions back by key.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.text.TextUtils;

import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteResult;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteWhere;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import org.apache.log4j.Logger;

public class LocalDelete extends Delete {
    private static final Logger logger = Logger.getLogger(LocalDelete.class);

    public LocalDelete(Class<? extends IMediaInfo> clz, MediaProvider mediaProvider) {
        super(clz, mediaProvider);
        // Replaces the inherited where with the local variant, so toSql can cast mWhere and ask it
        // for a query string.
        mWhere = new LocalDeleteWhere(this);
    }

    @Override
    public DeleteResult done() {
        // The result is handed back after doAsync has started its work, not after the delete has
        // finished.
        LocalDeleteResult  result = new LocalDeleteResult(this);
        result.doAsync();
        return  result;
    }

    public String getAlbum() {
        // Returns the value of the Album condition, or null when none was set; the cast assumes
        // the element under this key is a single-value statement, as do the getters below.
        DeleteWhere.OneValueSqlStatement album_stm = (DeleteWhere.OneValueSqlStatement) where().getElement("Album");
        if (album_stm == null) {
            return null;
        }
        return (String) album_stm.value();
    }

    public String getAlbumArtist() {
        // Same lookup as getAlbum, under the AlbumArtist key.
        DeleteWhere.OneValueSqlStatement albumArtist_stm = (DeleteWhere.OneValueSqlStatement) where().getElement("AlbumArtist");
        if (albumArtist_stm==null){
            return null;
        }
        return (String) albumArtist_stm.value();

    }

    public String getArtist() {


        DeleteWhere.OneValueSqlStatement stm = (DeleteWhere.OneValueSqlStatement) where().getElement("Artist");
        if (stm == null) {
            return null;
        }

        return (String) stm.value();
    }

    public String getStyle() {
        // Same lookup under the Style key.
        DeleteWhere.OneValueSqlStatement genre_stm = (DeleteWhere.OneValueSqlStatement) where().getElement("Style");
        if (genre_stm == null) {
            return null;
        }
        return (String) genre_stm.value();
    }

    public String toSql() {
        // With no conditions queryString returns null, TextUtils.isEmpty treats that as empty, and
        // the statement becomes DELETE FROM with no WHERE, covering the whole table. Example:
        // AlbumInfo with condition text C gives DELETE FROM Album WHERE C.
        String queryString = ((LocalDeleteWhere)mWhere).queryString();
        String sql = "DELETE FROM " + this.getTableNameFromClz(mInfoClz);
        if (!TextUtils.isEmpty(queryString)) {
            sql += " WHERE " + queryString;
        }
        logger.debug("sql = " + sql);
        return  sql;
    }

    public String getTableNameFromClz(Class<? extends IMediaInfo> c) {

        // Classes are matched by identity, so a subclass of these info types is rejected; the
        // mapping is the same as in LocalQuery.getTableNameFromClz.
        if (c == AudioInfo.class) {
            return "AudioItem";
        } else if (c == AlbumInfo.class) {
            return "Album";
        } else if (c == ArtistInfo.class) {
            return "Artist";
        } else if (c == StyleInfo.class) {
            return "Style";
        } else if(c == AlbumArtistInfo.class) {
            return "AlbumArtist";
        }else {
            throw new UnsupportedOperationException("wtf?!");
        }

    }

}
