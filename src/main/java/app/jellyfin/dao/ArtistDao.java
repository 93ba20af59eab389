/*
 * Stores and reads ArtistsItem objects through the inherited box, reached as one shared instance
 * through getInstance. Queries use the idProperty, namespaceProperty and objIdProperty handles
 * from ArtistsItemEntityInfo and close each Query through try-with-resources. Failures in
 * existsById, countById and findPage are logged through HibyMusicSdk.printStackTrace before
 * falling back to 0 or an empty list. removeByName drops its failures silently.
 */
package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.ArtistsItem;
import com.zalvira.music.database.entity.jellyfin.ArtistsItemEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ArtistDao extends BaseBoxRepository<ArtistsItem> {
    public ArtistDao() {
        super(ArtistsItem.class);
    }

    public static ArtistDao getInstance() {
        return ArtistDao.InstanceHolder.getInstance();
    }

    /**
     * Copies six fields but not objId, so the target's objId is left as it was.
     */
    public static void copyFields(ArtistsItem target, ArtistsItem source) {
        target.id = source.id;
        target.path = source.path;
        target.album = source.album;
        target.albumArtist = source.albumArtist;
        target.name = source.name;
        target.namespace = source.namespace;
    }

    /**
     * No exception is caught here, unlike in the query methods.
     */
    public long countAll() {
        return box.count();
    }


    /**
     * 1 means found. 0 covers not found and a logged exception.
     */
    public long existsById(long id) {
        try (Query<ArtistsItem> query = box.query().equal(ArtistsItemEntityInfo.idProperty, id).build()) {
            ArtistsItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Filters on namespace, case-sensitively, and removes every match, whatever the method name
     * suggests.
     */
    public void removeByName(String namespace) {
        try (Query<ArtistsItem> query = box.query().equal(ArtistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the full match count rather than a 1 or 0 flag. Two rows with id 9 give 2 here, but
     * 1 from existsById.
     */
    public long countById(long id) {
        try (Query<ArtistsItem> query = box.query().equal(ArtistsItemEntityInfo.idProperty, id).build()) {
            return query.count();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public long insertCopy(ArtistsItem source) {
        ArtistsItem copy = new ArtistsItem();
        copyFields(copy, source);
        // put returns the stored id. Exceptions from put are not caught and reach the caller.
        return box.put(copy);
    }

    public List<ArtistsItem> findPage(int offset, int limit, String namespace) {
        try (Query<ArtistsItem> query = box.query()
                .equal(ArtistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(ArtistsItemEntityInfo.objIdProperty)
                .build()) {

            // With offset 10 and limit 5, returns the 11th to 15th namespace matches by descending
            // objId, or fewer if the results run out.
            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }


    public static class InstanceHolder {
        /**
         * Built once, when the holder class is first initialized. The JVM runs that initialization
         * a single time even if several threads call getInstance together.
         */
        public static final ArtistDao INSTANCE = new ArtistDao();

        public static ArtistDao getInstance() {
            return ArtistDao.InstanceHolder.INSTANCE;
        }
    }
}
