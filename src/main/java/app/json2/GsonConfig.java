/*
 * Collects per-type JSON settings, hooks, value converters, enum defaults and date handling
 * through chained setters, then turns them into a GsonBuilder of gson-fire factories. Per-type
 * settings live in TypeConfig objects that getTypeConfig creates on first use; it also keeps
 * typeOrder sorted so each type follows its closest registered supertype. createBuilder walks
 * typeOrder to register a selector factory (when a selector is set) and a hooks factory per type,
 * then adds enum defaults, the date adapter, iterable support and value wrapping. The enable flags
 * are only read inside createBuilder, so they must be set before it runs.
 */
package app.json2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.gsonfire.gson.EnumDefaultValueTypeAdapterFactory;
import io.gsonfire.gson.ExcludeByValueTypeAdapterFactory;
import io.gsonfire.gson.HooksTypeAdapterFactory;
import io.gsonfire.gson.SimpleIterableTypeAdapterFactory;
import io.gsonfire.gson.TypeSelectorTypeAdapterFactory;
import io.gsonfire.gson.WrapTypeAdapterFactory;
import io.gsonfire.gson.b_2;
import io.gsonfire.gson.c_2;

import adapters.ExclusionAwareAdapter;
import objectadapters.ObjectTypeAdapter;
import converters.ValueConverter;
import exclusion.DefaultValueExclusion;
import exclusion.ExclusionStrategy;
import exclusion.ValueExclusion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class GsonConfig {

    /**
     * Keyed by exact class; an entry is created together with its typeOrder position by
     * getTypeConfig.
     */
    public final Map<Class, TypeConfig> typeConfigs = new HashMap<>();
    public final Map<Class, ValueConverter> valueConverters = new HashMap<>();
    /**
     * Order in which createBuilder registers the per-type factories; supertypes come before their
     * subtypes.
     */
    public final List<Class> typeOrder = new ArrayList<>();
    /**
     * Only read when the object adapter is enabled, where it is handed to the c_2 factory.
     */
    public final List<b_2> hooks = new ArrayList<>();
    /**
     * Shared by the exclude-by-value factory and the deprecated default adapter.
     */
    public final ExclusionStrategy exclusionStrategy = new ExclusionStrategy();
    public final ValueExclusion valueExclusion = new DefaultValueExclusion();
    /**
     * One default per enum class; registering again for the same class replaces the earlier value.
     */
    public final Map<Class, Enum> enumDefaults = new HashMap<>();
    public boolean lenient = true;
    /**
     * Starts as the JVM default and is only used when a date provider is set.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    /**
     * While null, createBuilder registers no Date adapter.
     */
    public DateAdapterProvider dateProvider;
    public boolean objectAdapterEnabled = false;
    public boolean excludeByValueEnabled = false;

    // Inserts the type right after its closest registered supertype, or at the front
    public static void insertByHierarchy(List<Class> types, Class type) {
        // Scans from the end so the last matching entry, the most specific one when the list is
        // already ordered, wins.
        for (int i = types.size() - 1; i >= 0; i--) {
            Class check = types.get(i);
            if (check.isAssignableFrom(type)) {
                // Example: with [Number, String], inserting Integer matches Number at index 0 and
                // gives [Number, Integer, String]; CharSequence matches nothing and goes to the
                // front.
                types.add(i + 1, type);
                return;
            }
        }

        types.add(0, type);
    }

    public GsonConfig addHook(b_2 hook) {
        hooks.add(hook);
        return this;
    }

    public Gson create2() {
        return createBuilder().create();
    }

    public GsonBuilder createBuilder() {
        // One thread-safe set shared by every selector factory this builder gets.
        Set<Object> handled = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
        GsonBuilder builder = new GsonBuilder();

        // Runs before the typeOrder loop so Object's new TypeConfig, which lands at the front of
        // typeOrder because no other type is a supertype of it, is registered in the same pass.
        if (objectAdapterEnabled) {
            c_2 factory = new c_2(hooks);
            registerSerializer(Object.class, new ObjectTypeAdapter(factory));
        }

        if (excludeByValueEnabled) {
            builder.registerTypeAdapterFactory(new ExcludeByValueTypeAdapterFactory(exclusionStrategy, valueExclusion));
        }

        // Every type added through getTypeConfig has a map entry, so the lookup below finds a
        // config.
        for (Class type : typeOrder) {
            TypeConfig typeConfig = typeConfigs.get(type);
            // A selector factory is only added for types with a selector; the hooks factory is
            // added for every type.
            if (typeConfig.getSelector() != null) {
                builder.registerTypeAdapterFactory(
                    new TypeSelectorTypeAdapterFactory(typeConfig, handled));
            }
            builder.registerTypeAdapterFactory(new HooksTypeAdapterFactory(typeConfig));
        }

        // HashMap iteration, so the order among enum factories is not defined.
        for (Map.Entry<Class, Enum> entry : enumDefaults.entrySet()) {
            builder.registerTypeAdapterFactory(new EnumDefaultValueTypeAdapterFactory(entry.getKey(), entry.getValue()));
        }

        if (dateProvider != null) {
            builder.registerTypeAdapter(Date.class, dateProvider.createAdapter(timeZone));
        }

        // These two are added for every builder, after all per-type factories.
        builder.registerTypeAdapterFactory(new SimpleIterableTypeAdapterFactory());
        builder.registerTypeAdapterFactory(new WrapTypeAdapterFactory(valueConverters));

        return builder;
    }

    public GsonConfig setDateProvider(DateAdapterProvider dateProvider) {
        this.dateProvider = dateProvider;
        return this;
    }

    public GsonConfig enableExcludeByValue() {
        this.excludeByValueEnabled = true;
        return this;
    }

    public GsonConfig enableObjectAdapter() {
        this.objectAdapterEnabled = true;
        return this;
    }

    public GsonConfig enableForClass(Class clazz) {
        getTypeConfig(clazz).setEnabled(true);
        return this;
    }

    @Deprecated
    public GsonConfig registerDefaultAdapter(Class clazz) {
        registerSerializer(clazz, new ExclusionAwareAdapter(exclusionStrategy));
        return this;
    }

    public <T extends Enum> GsonConfig registerEnumDefault(Class<T> type, T value) {
        enumDefaults.put(type, value);
        return this;
    }

    /**
     * Creates the config on first request and places the class in typeOrder at the same time, so
     * any register or set call for a class also schedules its factories.
     */
    public final TypeConfig getTypeConfig(Class type) {
        TypeConfig config = typeConfigs.get(type);
        if (config == null) {
            config = new TypeConfig<>(type);
            typeConfigs.put(type, config);
            insertByHierarchy(typeOrder, type);
        }

        return config;
    }

    public <T> GsonConfig registerSerializer(Class<T> type, BidirectionalSerializer<? super T> adapter) {
        // Serializers accumulate; registering twice for a class keeps both.
        getTypeConfig(type).getSerializers().add(adapter);
        return this;
    }

    public <T> GsonConfig registerPostDeserializer(Class<T> type, ClassAwareHook<? super T> deserializer) {
        getTypeConfig(type).getPostDeserializers().add(deserializer);
        return this;
    }

    public <T> GsonConfig setTypeSelector(Class<T> type, TypeSelector<T> selector) {
        getTypeConfig(type).setSelector(selector);
        return this;
    }

    public GsonConfig setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public <T> GsonConfig registerValueConverter(Class<T> type, ValueConverter<T, String> converter) {
        // One converter per class; a later call for the same class replaces it.
        this.valueConverters.put(type, converter);
        return this;
    }

    public <T> GsonConfig registerConstant(Class<T> type, final String constant) {
        // The converter ignores its input, so every value of the type becomes the same string.
        registerValueConverter(type, new ValueConverter<T, String>() {
            @Override
            public String convert(T src) {
                return constant;
            }
        });
        return this;
    }
}
