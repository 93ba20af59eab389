/*
 * Stores and reads MyFavoritesItem objects through the inherited box, reached as one shared
 * instance through getInstance. Every query method builds its Query per call, closes it with
 * try-with-resources and logs any exception through HibyMusicSdk.printStackTrace. After logging,
 * it returns 0 or an empty list, or does nothing. insertCopy never stores the caller's object,
 * only a new one filled by copyFields.
 */
package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.MyFavoritesItem;
import com.zalvira.music.database.entity.jellyfin.MyFavoritesItemEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao extends BaseBoxRepository<MyFavoritesItem> {
    public FavoriteDao() {
        super(MyFavoritesItem.class);
    }

    public static FavoriteDao getInstance() {
        return FavoriteDao.InstanceHolder.getInstance();
    }

    /**
     * Copies six fields. objId is not copied, so the target keeps its own.
     */
    public static void copyFields(MyFavoritesItem target, MyFavoritesItem source) {
        target.id = source.id;
        target.path = source.path;
        target.album = source.album;
        target.albumArtist = source.albumArtist;
        target.name = source.name;
        target.namespace = source.namespace;
    }

    /**
     * Exceptions from box.count are not caught here.
     */
    public long countAll() {
        return box.count();
    }


    /**
     * Returns 1 when some row has this id and 0 otherwise. A logged exception also returns 0, so
     * callers cannot tell a failure from absence.
     */
    public long existsById(long id) {
        try (Query<MyFavoritesItem> query = box.query().equal(MyFavoritesItemEntityInfo.idProperty, id).build()) {
            MyFavoritesItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Removes every row whose namespace equals the argument, case-sensitively. The name parameter
     * of the method is not used as a filter.
     */
    public void removeByName(String namespace) {
        try (Query<MyFavoritesItem> query = box.query().equal(MyFavoritesItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
    }

    public long countById(long id) {
        // Counts all matches. Three rows with id 12 give 3, while existsById gives 1.
        try (Query<MyFavoritesItem> query = box.query().equal(MyFavoritesItemEntityInfo.idProperty, id).build()) {
            return query.count();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public long insertCopy(MyFavoritesItem source) {
        MyFavoritesItem copy = new MyFavoritesItem();
        copyFields(copy, source);
        // put returns the id the copy is stored under. Exceptions from put are not caught.
        return box.put(copy);
    }

    public List<MyFavoritesItem> findPage(int offset, int limit, String namespace) {
        try (Query<MyFavoritesItem> query = box.query()
                .equal(MyFavoritesItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(MyFavoritesItemEntityInfo.objIdProperty)
                .build()) {

            // Skips offset rows of the descending-objId order and returns up to limit. For
            // example, offset 40 and limit 20 give rows 41 to 60.
            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }


    public static class InstanceHolder {
        public static final FavoriteDao INSTANCE = new FavoriteDao();

        public static FavoriteDao getInstance() {
            return FavoriteDao.InstanceHolder.INSTANCE;
        }
    }
}
