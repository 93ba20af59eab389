/*
 * Stores and reads GenresItem objects through the inherited box, reached as one shared instance
 * through getInstance. Each query method closes its Query through try-with-resources. existsById
 * and countById hide failures by returning 0 with no log. removeByName and findPage log failures
 * through HibyMusicSdk.printStackTrace first. insertCopy stores a new object filled by copyFields.
 */
package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.GenresItem;
import com.zalvira.music.database.entity.jellyfin.GenresItemEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GenreDao extends BaseBoxRepository<GenresItem> {
    public GenreDao() {
        super(GenresItem.class);
    }

    public static GenreDao getInstance() {
        return GenreDao.InstanceHolder.getInstance();
    }

    /**
     * Copies six fields but not objId, so the target's objId stays unchanged.
     */
    public static void copyFields(GenresItem target, GenresItem source) {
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
     * Returns 1 or 0 rather than a boolean. An exception returns 0 without logging, so a failure
     * reads as absence.
     */
    public long existsById(long id) {
        try (Query<GenresItem> query = box.query().equal(GenresItemEntityInfo.idProperty, id).build()) {
            GenresItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void removeByName(String namespace) {
        // Matches namespace, not name, with case-sensitive equality, and deletes every match.
        try (Query<GenresItem> query = box.query().equal(GenresItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
    }

    public long countById(long id) {
        // Returns how many rows carry this id. Two rows with id 5 give 2, whereas existsById
        // reports 1.
        try (Query<GenresItem> query = box.query().equal(GenresItemEntityInfo.idProperty, id).build()) {
            return query.count();
        } catch (Exception ex) {
            return 0;
        }
    }

    public long insertCopy(GenresItem source) {
        GenresItem copy = new GenresItem();
        copyFields(copy, source);
        // Returns the id put assigns. Exceptions here are not caught.
        return box.put(copy);
    }

    public List<GenresItem> findPage(int offset, int limit, String namespace) {
        try (Query<GenresItem> query = box.query()
                .equal(GenresItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(GenresItemEntityInfo.objIdProperty)
                .build()) {

            // Returns at most limit rows after skipping offset of them, in descending objId order.
            // For example, offset 0 and limit 25 give the first 25.
            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }


    public static class InstanceHolder {
        public static final GenreDao INSTANCE = new GenreDao();

        public static GenreDao getInstance() {
            return GenreDao.InstanceHolder.INSTANCE;
        }
    }
}
