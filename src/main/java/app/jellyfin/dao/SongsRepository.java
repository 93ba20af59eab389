package app.jellyfin.dao;

import app.database.BaseBoxRepository;

import com.zalvira.music.database.entity.jellyfin.SongsItem;
import com.zalvira.music.database.entity.jellyfin.SongsItemEntityInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The synced songs of the media server, kept per namespace like the other item daos.
 */
public class SongsRepository extends BaseBoxRepository<SongsItem> {
    public SongsRepository() {
        super(SongsItem.class);
    }

    public static SongsRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Exceptions are swallowed here without logging, as in the other daos.
     */
    public void removeByName(String namespace) {
        try (Query<SongsItem> query = box.query().equal(SongsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE).build()) {
            query.remove();
        } catch (Exception ignored) {

        }
    }

    /** Stores the item as a new record. */
    public long insertCopy(SongsItem source) {
        source.objId = 0;
        return box.put(source);
    }

    /**
     * Namespace match is CASE_SENSITIVE. Failures are logged and return an empty list.
     */
    public List<SongsItem> findPage(int offset, int limit, String namespace) {
        try (Query<SongsItem> query = box.query()
                .equal(SongsItemEntityInfo.namespaceProperty, namespace, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .orderDesc(SongsItemEntityInfo.objIdProperty)
                .build()) {
            return query.find(offset, limit);
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
            return new ArrayList<>();
        }
    }

    public static class InstanceHolder {
        public static final SongsRepository INSTANCE = new SongsRepository();
    }
}
