/*
 * Stores and reads AlbumsItem objects through the inherited box, and shares one instance through
 * getInstance. Each query opens a Query per call inside try-with-resources. existsById,
 * removeByName and countById log failures through HibyMusicSdk.printStackTrace and then fall back
 * to 0 or to no action. findPage returns an empty list without logging.
 */
package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.AlbumsItem;
import com.zalvira.music.database.entity.jellyfin.AlbumsItemInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao extends BaseBoxRepository<AlbumsItem> {
    public AlbumDao() {
        super(AlbumsItem.class);
    }

    public static AlbumDao getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void copyFields(AlbumsItem target, AlbumsItem source) {
        target.id = source.id;
        target.path = source.path;
        target.album = source.album;
        target.albumArtist = source.albumArtist;
        target.name = source.name;
        target.namespace = source.namespace;
    }

    public long countAll() {
        return box.count();
    }


    /**
     * Returns 1 if any row has this id and 0 otherwise. A logged exception also gives 0, so a
     * failure looks like absence.
     */
    public long existsById(long id) {
        try (Query<AlbumsItem> query = box.query().equal(AlbumsItemInfo.id, id).build()) {
            AlbumsItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public void removeByName(String namespace) {
        // Deletes every row whose namespace equals the argument, case-sensitively, despite the
        // method name.
        try (Query<AlbumsItem> query = box.query().equal(AlbumsItemInfo.namespace, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
    }

    public long countById(long id) {
        // Counts every match, so duplicate ids give a count above 1. For example, three rows with
        // id 4 give 3.
        try (Query<AlbumsItem> query = box.query().equal(AlbumsItemInfo.id, id).build()) {
            return query.count();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public long insertCopy(AlbumsItem source) {
        AlbumsItem copy = new AlbumsItem();
        copyFields(copy, source);
        // copyFields leaves objId out, so the copy keeps a fresh instance's objId when put stores
        // it and returns its id.
        return box.put(copy);
    }

    public List<AlbumsItem> findPage(int offset, int limit, String namespace) {
        try (Query<AlbumsItem> query = box.query()
                .equal(AlbumsItemInfo.namespace, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(AlbumsItemInfo.objId)
                .build()) {

            // Rows are ordered by descending objId before paging. For example, offset 0 and limit
            // 50 return the first 50 of that order.
            return query.find(offset, limit);
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public static class InstanceHolder {
        public static final AlbumDao INSTANCE = new AlbumDao();

        public static AlbumDao getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
