/*
 * Stores and reads AlbumArtistsItem objects through the box inherited from BaseBoxRepository, and
 * shares one instance through getInstance. Each query method builds a fresh Query, closes it with
 * try-with-resources and, on any exception, returns 0 or an empty list, or does nothing, without
 * logging. insertCopy stores a new object filled by copyFields rather than the caller's own
 * object.
 */
package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.AlbumArtistsItem;
import com.zalvira.music.database.entity.jellyfin.AlbumArtistsItemInfo;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AlbumArtistDao extends BaseBoxRepository<AlbumArtistsItem> {
    public AlbumArtistDao() {
        super(AlbumArtistsItem.class);
    }

    public static AlbumArtistDao getInstance() {
        return AlbumArtistDao.InstanceHolder.getInstance();
    }

    /**
     * Copies six fields. objId is not among them, so the target keeps its own objId.
     */
    public static void copyFields(AlbumArtistsItem target, AlbumArtistsItem source) {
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
     * Gives 1 or 0, not a boolean. No match and any exception both yield 0, so a failure looks
     * like absence.
     */
    public long existsById(long id) {
        try (Query<AlbumArtistsItem> query = box.query().equal(AlbumArtistsItemInfo.id, id).build()) {
            AlbumArtistsItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Matches on the namespace property, not on name, with case-sensitive equality, and deletes
     * every match. A failure is dropped without any trace.
     */
    public void removeByName(String namespace) {
        try (Query<AlbumArtistsItem> query = box.query().equal(AlbumArtistsItemInfo.namespace, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the number of matches. If two stored rows share id 7, this gives 2, while existsById
     * gives 1.
     */
    public long countById(long id) {
        try (Query<AlbumArtistsItem> query = box.query().equal(AlbumArtistsItemInfo.id, id).build()) {
            return query.count();
        } catch (Exception ex) {
            return 0;
        }
    }

    public long insertCopy(AlbumArtistsItem source) {
        AlbumArtistsItem copy = new AlbumArtistsItem();
        copyFields(copy, source);
        // put returns the id the box stores the copy under. Exceptions from put are not caught and
        // reach the caller.
        return box.put(copy);
    }

    public List<AlbumArtistsItem> findPage(int offset, int limit, String namespace) {
        try (Query<AlbumArtistsItem> query = box.query()
                .equal(AlbumArtistsItemInfo.namespace, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(AlbumArtistsItemInfo.objId)
                .build()) {

            // Skips offset results and returns at most limit of them. For example, offset 20 and
            // limit 10 yield the 21st to 30th rows in descending objId order.
            return query.find(offset, limit);
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once even under
         * concurrent getInstance calls.
         */
        public static final AlbumArtistDao INSTANCE = new AlbumArtistDao();

        public static AlbumArtistDao getInstance() {
            return AlbumArtistDao.InstanceHolder.INSTANCE;
        }
    }
}
