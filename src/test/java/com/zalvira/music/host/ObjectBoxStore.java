package com.zalvira.music.host;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The host's ObjectBox, as Robolectric gives SQLite: its native store is served for x86-64 only, so
 * each store built here keeps its objects in memory, one map per entity class, ordered by id.
 * Entities are read and written by the field that a Property names. Only the members the DAOs call.
 */
public final class ObjectBoxStore {
    private ObjectBoxStore() {
    }

    @Implements(value = BoxStoreBuilder.class, isInAndroidSdk = false)
    public static class ShadowBoxStoreBuilder {
        @RealObject BoxStoreBuilder builder;

        @Implementation
        protected BoxStore build() {
            return ReflectionHelpers.callConstructor(BoxStore.class, ClassParameter.from(BoxStoreBuilder.class, builder));
        }
    }

    @Implements(value = BoxStore.class, isInAndroidSdk = false)
    public static class ShadowBoxStore {
        @RealObject BoxStore store;
        private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
        private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();

        @Implementation
        protected void __constructor__(BoxStoreBuilder builder) {
            for (EntityInfo<?> info : ReflectionHelpers.<List<EntityInfo<?>>>getField(builder, "entityInfoList")) {
                entities.put(info.getEntityClass(), info);
            }
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected synchronized <T> Box<T> boxFor(Class<T> entityClass) {
            if (!entities.containsKey(entityClass)) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            return (Box<T>) boxes.computeIfAbsent(entityClass, c -> ReflectionHelpers.callConstructor(Box.class,
                    ClassParameter.from(BoxStore.class, store), ClassParameter.from(Class.class, c)));
        }
    }

    @Implements(value = Box.class, isInAndroidSdk = false)
    public static class ShadowBox<T> {
        @RealObject Box<T> box;
        final TreeMap<Long, T> rows = new TreeMap<>();
        private Class<T> entityClass;
        private String id;
        private long lastId;

        @Implementation
        protected void __constructor__(BoxStore store, Class<T> entityClass) {
            this.entityClass = entityClass;
            ShadowBoxStore shadow = Shadow.extract(store);
            id = shadow.entities.get(entityClass).getIdProperty().name;
        }

        @Implementation
        protected synchronized long put(T entity) {
            long key = idOf(entity);
            if (key == 0) {
                key = ++lastId;
                ReflectionHelpers.setField(entity, id, key);
            }
            lastId = Math.max(lastId, key);
            rows.put(key, copy(entity));
            return key;
        }

        /** The store hands out and keeps copies, as a database does: a change counts once it is put. */
        T copy(T entity) {
            T copy = ReflectionHelpers.callConstructor(entityClass);
            for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        try {
                            f.setAccessible(true);
                            f.set(copy, f.get(entity));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            return copy;
        }

        long idOf(T entity) {
            return ReflectionHelpers.<Long>getField(entity, id);
        }

        @Implementation
        protected synchronized long count() {
            return rows.size();
        }

        @Implementation
        protected synchronized boolean contains(long key) {
            return rows.containsKey(key);
        }

        @Implementation
        protected synchronized boolean remove(T entity) {
            return rows.remove(idOf(entity)) != null;
        }

        @Implementation
        protected synchronized void removeAll() {
            rows.clear();
        }

        @Implementation
        protected QueryBuilder<T> query() {
            QueryBuilder<T> builder = ReflectionHelpers.callConstructor(QueryBuilder.class,
                    ClassParameter.from(Box.class, box), ClassParameter.from(long.class, 0L), ClassParameter.from(String.class, null));
            ShadowQueryBuilder<T> shadow = Shadow.extract(builder);
            shadow.box = this;
            return builder;
        }
    }

    @Implements(value = QueryBuilder.class, isInAndroidSdk = false)
    public static class ShadowQueryBuilder<T> {
        @RealObject QueryBuilder<T> builder;
        ShadowBox<T> box;
        private final List<Predicate<Object>> conditions = new ArrayList<>();
        private boolean or;
        private Comparator<Object> order;

        @Implementation
        protected void __constructor__(Box<T> box, long storeHandle, String entityName) {
        }

        /** ObjectBox's or() joins the last condition with the next one. */
        private QueryBuilder<T> add(Property<T> property, Predicate<Object> test) {
            Predicate<Object> condition = entity -> test.test(ReflectionHelpers.getField(entity, property.name));
            if (or) {
                condition = conditions.remove(conditions.size() - 1).or(condition);
                or = false;
            }
            conditions.add(condition);
            return builder;
        }

        @Implementation
        protected QueryBuilder<T> equal(Property<T> property, long value) {
            return add(property, v -> ((Number) v).longValue() == value);
        }

        @Implementation
        protected QueryBuilder<T> less(Property<T> property, long value) {
            return add(property, v -> ((Number) v).longValue() < value);
        }

        @Implementation
        protected QueryBuilder<T> equal(Property<T> property, String value, QueryBuilder.StringOrder order) {
            return add(property, v -> order == QueryBuilder.StringOrder.CASE_SENSITIVE || v == null || value == null
                    ? Objects.equals(v, value) : value.equalsIgnoreCase((String) v));
        }

        /** order(property) and order(property, flags); QueryBuilder.DESCENDING turns it round. */
        @Implementation
        @SuppressWarnings("unchecked")
        protected QueryBuilder<T> order(Property<T> property, int flags) {
            Comparator<Object> by = Comparator.comparing(e -> (Comparable<Object>) ReflectionHelpers.getField(e, property.name),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            order = (flags & QueryBuilder.DESCENDING) != 0 ? by.reversed() : by;
            return builder;
        }

        @Implementation
        protected QueryBuilder<T> or() {
            or = true;
            return builder;
        }

        @Implementation
        protected Query<T> build() {
            Query<T> query = ReflectionHelpers.callConstructor(Query.class, ClassParameter.from(Box.class, null),
                    ClassParameter.from(long.class, 0L), ClassParameter.from(List.class, null),
                    ClassParameter.from(QueryFilter.class, null), ClassParameter.from(Comparator.class, null));
            ShadowQuery<T> shadow = Shadow.extract(query);
            shadow.box = box;
            shadow.conditions = new ArrayList<>(conditions);
            shadow.order = order;
            return query;
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(value = Query.class, isInAndroidSdk = false)
    public static class ShadowQuery<T> {
        ShadowBox<T> box;
        List<Predicate<Object>> conditions;
        Comparator<Object> order;

        @Implementation
        protected void __constructor__(Box<T> box, long handle, List<?> eagerRelations, QueryFilter<T> filter, Comparator<T> comparator) {
        }

        @Implementation
        protected List<T> find() {
            synchronized (box) {
                List<T> found = new ArrayList<>();
                for (T entity : box.rows.values()) {
                    if (conditions.stream().allMatch(c -> c.test(entity))) {
                        found.add(box.copy(entity));
                    }
                }
                if (order != null) {
                    found.sort(order);
                }
                return found;
            }
        }

        @Implementation
        protected List<T> find(long offset, long limit) {
            List<T> found = find();
            int from = (int) Math.min(offset, found.size());
            return new ArrayList<>(found.subList(from, limit == 0 ? found.size() : (int) Math.min(found.size(), from + limit)));
        }

        @Implementation
        protected T findFirst() {
            List<T> found = find();
            return found.isEmpty() ? null : found.get(0);
        }

        @Implementation
        protected long remove() {
            synchronized (box) {
                List<T> found = find();
                found.forEach(entity -> box.rows.remove(box.idOf(entity)));
                return found.size();
            }
        }

        @Implementation
        protected void close() {
        }
    }
}
