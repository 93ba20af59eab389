/*
 * Keeps the list of server entries, SMB or DLNA, in shared preferences under one key, with each
 * entry stored as a Gson JSON string. Every change reloads the whole list through getServerItems,
 * edits it in memory and writes the full list back with setSringArray2. saveServerItem adds or
 * updates by id or name, and deleteServerItem removes by id. migrateSmbDevicesToItems turns each
 * loaded SmbDevice into an entry through saveServerItem. ServerItem is the stored record, and its
 * target field holds type-specific JSON, such as a serialized SmbDevice.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.ArrayList;
import java.util.List;

public class ServerItemManager {
    private static final String SERVER_ITEMS_KEY = "pc_serItems";

    /**
     * The instance is built when InstanceHolder is first loaded, so creation is lazy, and JVM
     * class initialisation makes it happen once.
     */
    public static ServerItemManager getInstance() {
        return InstanceHolder.instance;
    }

    private ServerItemManager() {
    }

    public static final class InstanceHolder {
        private static final ServerItemManager instance =
                new ServerItemManager();

        private InstanceHolder() {
        }
    }

    public void deleteServerItem(Context context,ServerItem item) {
        // An entry without an id can match nothing, so the method returns without touching
        // storage.
        if (item == null || item.id == null) {
            return;
        }

        List<ServerItem> items = getServerItems(context);
        List<String>     array = new ArrayList<>();

        // Matches are collected first and removed afterwards with removeAll, which avoids a
        // ConcurrentModificationException from removing inside the for-each. Every entry carrying
        // that id is removed.
        List<ServerItem> temp = new ArrayList<>();
        for (ServerItem serverItem : items) {
            if (item.id.equals(serverItem.id)) {
                temp.add(serverItem);
            }
        }
        items.removeAll(temp);

        Gson gson = new Gson();
        for (ServerItem serverItem : items) {
            array.add(gson.toJson(serverItem));
        }

        // The whole list is written back even when nothing matched.
        ShareprefenceTool.getInstance().setSringArray2(SERVER_ITEMS_KEY,array,context);
    }

    public List<ServerItem> getServerItems(Context context) {
        List<ServerItem> items = new ArrayList<>();
        List<String>     array = ShareprefenceTool.getInstance().getSringArray2(SERVER_ITEMS_KEY,context);

        for (String s : array) {
            // Empty strings are skipped. A string that fails to parse is logged and dropped, so it
            // vanishes from storage on the next save.
            if (s.isEmpty()) {
                continue;
            }
            try {
                items.add(ServerItem.toServerItem(s));
            } catch (Throwable e) { //防止存储的对象出差
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return items;
    }

    public void migrateSmbDevicesToItems(Context context) {
        List<SmbDevice> smbDevices = SmbManager.loadSmbDevices(context);
        Gson gson = new Gson();
        for (SmbDevice smbDevice : smbDevices) {
            ServerItem item = new ServerItem();
            item.id = smbDevice.id;
            item.type = ServerItem.TYPE_SMB;
            item.count = 1;
            item.name = smbDevice.mIpName;
            // The whole SmbDevice is serialized into target. saveServerItem replaces the id of
            // each new entry, so on a later run an existing entry is found mainly through an equal
            // name.
            item.target = gson.toJson(smbDevice);
            saveServerItem(context,item);
        }
    }

    public boolean saveServerItem(Context context, ServerItem item) {
        if (item == null) {
            return false;
        }

        List<ServerItem> items = getServerItems(context);
        Gson gson = new Gson();
        ServerItem find = null;

        //判断服务器是否已经存在
        for (ServerItem serverItem : items) {
            // The first stored entry with an equal id or an equal name wins. Two different servers
            // with the same name therefore collapse into one entry.
            if ((serverItem.id != null && serverItem.id.equals(item.id) ||
                    (serverItem.name != null && serverItem.name.equals(item.name)))) {
                find = serverItem;
                break;
            }
        }

        //不存在则直接添加
        if (find == null) {
            // A new entry's id is overwritten with the current time in milliseconds, or one more
            // than the largest stored id if that is not below it, even if the caller set one.
            // Inserting at index 0 keeps the newest entries first.
            long newId = System.currentTimeMillis();
            for (ServerItem serverItem : items) {
                // Ids only grow during the loop, so the result exceeds every stored id. Example:
                // now=1000 with stored ids 1000 then 1005 gives 1001, then 1006.
                if (serverItem.id != null && serverItem.id >= newId) {
                    newId = serverItem.id + 1;
                }
            }
            item.id = newId;
            items.add(0, item);
            find = item;
        }

        // For a matched entry, these four fields are copied over while its stored id and list
        // position are kept. For a new entry, the copy is onto itself.
        find.target = item.target;
        find.count = item.count;
        find.type = item.type;
        find.name = item.name;

        List<String> array = new ArrayList<>();
        for (ServerItem serverItem : items) {
            array.add(gson.toJson(serverItem));
        }

        ShareprefenceTool.getInstance().setSringArray2(SERVER_ITEMS_KEY,array,context);
        return true;
    }

    /**
     * The fields are private but read and written by Gson through reflection. The enclosing
     * manager also accesses them directly.
     */
    public static final class ServerItem {
        public static final int TYPE_SMB = 0x01;
        public static final int TYPE_DLNA = 0x02;

        private String name;
        private int type;
        private int count;
        private Long id;
        private String target;

        /**
         * Malformed JSON makes Gson throw. getServerItems catches that and skips the string.
         */
        public static ServerItem toServerItem(String json) {
            Gson gson = new Gson();
            return gson.fromJson(json,ServerItem.class);
        }

        public int getCount() {
            return count;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTarget() {
            return target;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
