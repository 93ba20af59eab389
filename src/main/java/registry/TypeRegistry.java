/*
 * Assigns each item type a string key and a numeric index, storing delegates in two parallel lists
 * where keys.get(i) belongs to items.get(i). Plain classes register under their class name; a
 * factory registers one composite key per delegate it offers, and Routable data carries its own
 * key and delegate and is registered on first lookup. indexOf resolves data to that index and
 * getItemFor turns it into the delegate.
 */
package registry;

import androidx.annotation.NonNull;

import item.ItemViewDelegate;
import item.LinkedModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Routable;

/**
 * 用于管理item的类型<br>
 * 每一种item会有一个唯一的键值，通过键值在列表中找到对应的索引值和代理对象<br>
 */
public class TypeRegistry {
    public Map<String, LinkedModel> factories = new HashMap<String, LinkedModel>();
    public List<String> keys = new ArrayList<String>();
    public List<ItemViewDelegate> items = new ArrayList<ItemViewDelegate>();

    //通过建造唯一键值的方式，唯一化每一个类型，并返回

    /**
     * 根据类型和关联模型，建造出一个唯一的key
     *
     * @param data         数据
     * @param linkedModel  关联模型
     * @param itemDelegate 数据代理
     * @return 唯一键值
     */
    public final String buildKey(Class<?> data, LinkedModel linkedModel, ItemViewDelegate itemDelegate) {
        // The composite key is the class name followed by the factory's key for the delegate; if
        // keyOf returned "#1" for class a.Foo, the key is "a.Foo#1".
        return getClassName(data) + linkedModel.keyOf(itemDelegate);
    }

    /**
     * 获取唯一的键值，并找到key所在的索引值；Routable数据的key未注册时会先注册再返回新的索引值
     *
     * @param data 数据
     * @return key的索引，未找到时为-1
     */
    public int indexOf(@NonNull Object data) {
        int index;
        if (data instanceof Routable) {
            index = resolveIndex((Routable) data);//如果是item数据模型数据，则获取其索引
            if (index >= 0) {
                return index;
            }
        }
        //按类名查找，若注册了工厂则由工厂解析出代理并生成key
        String key = getClassName(data.getClass());
        if (factories.containsKey(key)) {
            ItemViewDelegate itemDelegate = factories.get(key).resolve(data);
            key = buildKey(data.getClass(), factories.get(key), itemDelegate);
        }
        return keys.indexOf(key);
    }

    public final int resolveIndex(Routable data) {
        String key = data.getKey();
        int index = keys.indexOf(key);
        if (index < 0) {
            ItemViewDelegate itemDelegate = data.getDelegate();
            if (itemDelegate != null) {
                put(key, itemDelegate);//注册该key及其代理对象
                // put appends new keys, so the new entry sits at the last index.
                index = keys.size() - 1;
            }
        }
        return index;
    }

    /**
     * 获取所有的keys
     *
     * @return keys
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * 获取唯一的key
     *
     * @param classType 类型
     * @return 键
     */
    public final String getClassName(Class<?> classType) {
        return classType.getName();
    }

    /**
     * 通过索引获取唯一的item
     *
     * @param index key的索引
     * @return ItemViewDelegate item的数据代理
     */
    public ItemViewDelegate getItem(int index) {
        // Any index outside 0..size-1, including the -1 from a failed lookup, gives null.
        if (index < 0 || index > items.size() - 1)
            return null;
        return items.get(index);
    }

    public ItemViewDelegate getItemFor(Object data) {
        return getItem(indexOf(data));
    }

    /**
     * 获取所有的item
     */
    public List<ItemViewDelegate> getItems() {
        return items;
    }

    //按类型注册，并建造唯一key，放进缓存列表中

    /**
     * 以类名为key注册一个代理，放在缓存列表中。相同的key已存在时，item将被覆盖
     *
     * @param type         对象类型
     * @param itemDelegate 代理
     */
    public void register(Class<?> type, ItemViewDelegate itemDelegate) {
        put(getClassName(type), itemDelegate);
    }

    /**
     * 注册一个工厂，将工厂提供的每个代理按各自的key放进缓存
     *
     * @param type    类型
     * @param factory 工厂
     */
    public void registerFactory(Class<?> type, LinkedModel factory) {
        ItemViewDelegate[] itemDelegates = factory.getDelegates();//获取item的模型
        for (ItemViewDelegate itemDelegate : itemDelegates) {
            put(buildKey(type, factory, itemDelegate), itemDelegate);
        }
        // The delegates are registered before the factory, so their composite keys exist by the
        // time indexOf finds the factory.
        factories.put(getClassName(type), factory);
    }

    public final void put(String key, ItemViewDelegate itemDelegate) {
        if (keys.contains(key)) {
            // Replacing in place keeps the key's index stable, so indexes already handed out still
            // point to the same slot.
            items.set(keys.indexOf(key), itemDelegate);//用新的item替换该key原有的item
        } else {
            keys.add(key);
            items.add(itemDelegate);
        }
    }

}
