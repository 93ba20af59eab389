package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.PlaylistsItem;
import com.zalvira.music.database.entity.jellyfin.PlaylistsItemEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDao extends BaseBoxRepository<PlaylistsItem> {

    public PlaylistDao() {
        super(PlaylistsItem.class);
    }

    public static PlaylistDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Unlike the other item types, playlists also copy childCount. A new field must be added here
     * or insertCopy drops it.
     */
    public static void copyFields(PlaylistsItem target, PlaylistsItem source) {
        target.id = source.id;
        target.path = source.path;
        target.album = source.album;
        target.albumArtist = source.albumArtist;
        target.name = source.name;
        target.childCount = source.childCount;
        target.namespace = source.namespace;
    }

    public long countAll() {
        return box.e();
    }


    /**
     * 1 or 0 rather than a boolean. Not found, a failed second check and a logged exception all
     * give 0.
     */
    public long existsById(long id) {
        try (Query<PlaylistsItem> query = box.L().s(PlaylistsItemEntityInfo.idProperty, id).build()) {
            PlaylistsItem e = query.h0();
            return e != null ? (box.U(e) ? 1L : 0L) : 0L;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Exceptions are swallowed here without logging, unlike the rest of this class.
     */
    public void removeByName(String namespace) {
        try (Query<PlaylistsItem> query = box.L().t(PlaylistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.I1();
        } catch (Exception ignored) {

        }
    }

    public long countById(long id) {
        try (Query<PlaylistsItem> query = box.L().s(PlaylistsItemEntityInfo.idProperty, id).build()) {
            return query.I1();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * The name is compared CASE_INSENSITIVE, unlike the CASE_SENSITIVE namespace filters. Any
     * exception is logged and gives 0.
     */
    public long countByName(String name) {
        try (Query<PlaylistsItem> query = box.L().t(PlaylistsItemEntityInfo.idProperty, name, QueryBuilder.StringOrder.CASE_INSENSITIVE).build()) {
            return query.I1();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public long insertCopy(PlaylistsItem source) {
        PlaylistsItem copy = new PlaylistsItem();
        copyFields(copy, source);
        return box.G(copy);
    }

    /**
     * Namespace match is CASE_SENSITIVE. Failures are logged and return an empty list,
     * indistinguishable from the end of data.
     */
    public List<PlaylistsItem> findPage(int offset, int limit, String namespace) {
        try (Query<PlaylistsItem> query = box.L()
                .t(PlaylistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .j0(PlaylistsItemEntityInfo.objIdProperty)
                .build()) {

            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }


    public static class InstanceHolder {
        public static final PlaylistDao INSTANCE = new PlaylistDao();

        public static PlaylistDao getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
