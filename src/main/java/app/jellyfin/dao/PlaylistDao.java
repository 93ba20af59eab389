/*
 * Stores and reads PlaylistsItem objects through the inherited box, reached as one shared instance
 * through getInstance. Each query method closes its Query through try-with-resources. countById,
 * countByName, findPage and existsById log exceptions through HibyMusicSdk.printStackTrace before
 * falling back to 0 or an empty list. removeByName ignores failures silently. countByName is the
 * only lookup by name, and it ignores case.
 */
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
     * Copies seven fields, including childCount. objId is not copied, so the target keeps its own.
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

    /**
     * No exception handling here, so failures from box.count reach the caller.
     */
    public long countAll() {
        return box.count();
    }


    /**
     * 1 or 0 rather than a boolean. Not found and a logged exception both
     * give 0.
     */
    public long existsById(long id) {
        try (Query<PlaylistsItem> query = box.query().equal(PlaylistsItemEntityInfo.idProperty, id).build()) {
            PlaylistsItem e = query.findFirst();
            return e != null ? 1L : 0L;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Deletes every row whose namespace equals the argument, case-sensitively, despite the method
     * name.
     */
    public void removeByName(String namespace) {
        try (Query<PlaylistsItem> query = box.query().equal(PlaylistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the full count of matches. Two rows with id 3 give 2, while existsById returns 1.
     */
    public long countById(long id) {
        try (Query<PlaylistsItem> query = box.query().equal(PlaylistsItemEntityInfo.idProperty, id).build()) {
            return query.count();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    /**
     * Compares name without regard to case. With rows named Road Trip and road trip, an argument
     * of ROAD TRIP gives 2.
     */
    public long countByName(String name) {
        try (Query<PlaylistsItem> query = box.query().equal(PlaylistsItemEntityInfo.nameProperty, name, QueryBuilder.StringOrder.CASE_INSENSITIVE).build()) {
            return query.count();
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return 0;
        }
    }

    public long insertCopy(PlaylistsItem source) {
        PlaylistsItem copy = new PlaylistsItem();
        copyFields(copy, source);
        // put stores the copy and returns its id. Exceptions from put are not caught.
        return box.put(copy);
    }

    public List<PlaylistsItem> findPage(int offset, int limit, String namespace) {
        try (Query<PlaylistsItem> query = box.query()
                .equal(PlaylistsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(PlaylistsItemEntityInfo.objIdProperty)
                .build()) {

            // Skips offset matches and returns up to limit, newest objId first. For example,
            // offset 30 and limit 15 give the 31st to 45th rows.
            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }


    public static class InstanceHolder {
        /**
         * Built once, when the holder class is first initialized. The JVM guarantees this even
         * under concurrent getInstance calls.
         */
        public static final PlaylistDao INSTANCE = new PlaylistDao();

        public static PlaylistDao getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
