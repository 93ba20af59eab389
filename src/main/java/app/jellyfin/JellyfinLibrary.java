/*
 * Stores and reloads Jellyfin library data per tag, with separate getters and savers for each
 * category. Each category goes through its own DAO as entity rows that are converted to and from
 * MediaItemDto. Savers call removeByName(tag) and then insert one row per item. Getters read the
 * tag's rows with findPage(0, 100000, tag) and always return a non-null list. Checked playlist ids
 * are kept as JSON in preferences, and putString/getString2 put an in-memory map in front of
 * preferences. The class also holds string checks for misencoding, letters-only input and control
 * characters.
 */
package app.jellyfin;

import android.text.TextUtils;

import app.jellyfin.dao.AlbumArtistDao;
import app.jellyfin.dao.AlbumDao;
import app.jellyfin.dao.ArtistDao;
import app.jellyfin.dao.FavoriteDao;
import app.jellyfin.dao.GenreDao;
import app.jellyfin.dao.PlaylistDao;
import app.jellyfin.dao.SongsRepository;

import com.google.gson.reflect.TypeToken;
import com.zalvira.music.database.entity.jellyfin.AlbumArtistsItem;
import com.zalvira.music.database.entity.jellyfin.AlbumsItem;
import com.zalvira.music.database.entity.jellyfin.ArtistsItem;
import com.zalvira.music.database.entity.jellyfin.GenresItem;
import com.zalvira.music.database.entity.jellyfin.MyFavoritesItem;
import com.zalvira.music.database.entity.jellyfin.PlaylistsItem;
import com.zalvira.music.database.entity.jellyfin.SongsItem;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.GsonUtil;
import com.zalvira.music.tools.PrefUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jellyfin.dto.MediaItemDto;

/**
 * Helper class to store and load Jellyfin library data and preferences
 */

public class JellyfinLibrary {
    /**
     * Only putString fills or empties this map; reads through getString2 never add to it.
     */
    public static Map<String,String> cache;

    static {
        // Runs once when the class loads, so PrefUtil.getDefault() is ready for every static
        // method; the application instance must already exist by then.
        PrefUtil.init(SydaVikApplication.getInstance());
        cache = new HashMap<>();

    }
    public static List<MediaItemDto> getAlbumArtists(String tag) {
        // A null or empty DAO result gives an empty list; each row is converted with toDto. The
        // other getters follow this same shape.
        List<AlbumArtistsItem> list = AlbumArtistDao.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (AlbumArtistsItem item : list) {
                result.add(AlbumArtistsItem.toDto(item));
            }
        }
        return result;
    }
    public static List<MediaItemDto> getAlbums(String tag) {
        List<AlbumsItem> list = AlbumDao.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (AlbumsItem item : list) {
                result.add(AlbumsItem.toDto(item));
            }
        }
        return result;
    }
    public static List<MediaItemDto> getPlaylists(String tag) {
        List<PlaylistsItem> list = PlaylistDao.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (PlaylistsItem item : list) {
                result.add(PlaylistsItem.toBaseItem(item));
            }
        }
        return result;
    }
    public static List<MediaItemDto> getSongs(String tag) {
        List<SongsItem> list = SongsRepository.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (SongsItem item : list) {
                result.add(SongsItem.toDto(item));
            }
        }
        return result;
    }
    public static List<MediaItemDto> getArtists(String tag) {
        List<ArtistsItem> list = ArtistDao.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ArtistsItem item : list) {
                result.add(ArtistsItem.toDto(item));
            }
        }
        return result;
    }
    public static List<String>  getCheckedPlaylists(String tag) {
        // The key is the prefix plus the tag; for example, tag "home" reads
        // "getCheckedPlaylistsJellyfin_home". A missing or empty value yields a new empty list;
        // otherwise Gson parses the stored JSON array.
        String json = PrefUtil.getDefault().getString("getCheckedPlaylistsJellyfin_" + tag, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<String>>() {}.getType();
        return (List<String>) GsonUtil.getInstance().parseJsonStrToObj(json, type);
    }
    public static List<MediaItemDto> getGenres(String tag) {
        List<GenresItem> list = GenreDao.getInstance().findPage(0, 100000, tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (GenresItem item : list) {
                result.add(GenresItem.toBaseItem(item));
            }
        }
        return result;
    }
    public static List<MediaItemDto> getFavorites(String tag) {
        List<MyFavoritesItem> list =  FavoriteDao.getInstance().findPage(0,100000,tag);
        List<MediaItemDto> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (MyFavoritesItem item : list) {
                result.add(MyFavoritesItem.toBaseItem (item));
            }
        }
        return result;
    }
    public static String getString2(String key, String def) {
        // A cached key wins even if preferences were changed elsewhere. A miss reads preferences
        // with the given default and is not cached.
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else {
            return PrefUtil.getDefault().getString(key,def);
        }
    }

    /**
     * 判断编码方式
     *
     * @param str 待检测的字符串
     * @return 是否可按UTF-8与GBK往返编解码而不能按ISO-8859-1往返编解码
     */
    public static boolean isMisencoded(String str){
        // Example: "abc" round-trips in all three charsets, so latin1 is true and the result is
        // false. CJK text round-trips in UTF-8 and GBK but not in ISO-8859-1, so the result is
        // true.
        List<String> charsetList = new ArrayList<>();
        // 支持检测的编码方式可在此添加
        charsetList.add("UTF-8");
        charsetList.add("GBK");
        charsetList.add("ISO-8859-1");
        // Only same-charset round trips set a flag; the six cross-charset decodes are computed but
        // never read.
        boolean utf8 = false, gbk = false, latin1 = false;
        try {
            for (int i = 0; i < charsetList.size(); i++) {
                // 先将其以 charsetList.get(i) 编码方式编码成为byte数组
                byte[] bytes = str.getBytes(charsetList.get(i));
                for (int j = 0; j < charsetList.size(); j++) {
                    // 再将此byte数组以 charsetList.get(j) 编码方式解码
                    String s = new String(bytes, charsetList.get(j));
                    // 检查解码是否正确，如果正确则为对应编码方式
                    if(charsetList.get(i).equals("UTF-8") &&
                            charsetList.get(j).equals("UTF-8") && s.equals(str)){ utf8 = true; }
                    if(charsetList.get(i).equals("GBK") &&
                            charsetList.get(j).equals("GBK") && s.equals(str)){ gbk = true; }
                    if(charsetList.get(i).equals("ISO-8859-1") &&  charsetList.get(j).equals("ISO-8859-1")&& s.equals(str)){ latin1 = true; }
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogPlus.e("AllSongFragmentPresenter-> ",e);
            // A charset the platform lacks makes the whole check return false.
            return false;
        }
        // 这里只检测utf8和gbk
        return utf8 && gbk && !latin1;
    }

    public static boolean isLetters(String titleName) {
        // 去掉字符串中的空格
        titleName = titleName.trim().replaceAll(" ", "");
        return titleName.matches("^[a-zA-Z]+$");
    }

    public static boolean hasControlChars(String in) {
        String regex = "[\\x00-\\x1F\\x7F-\\xFF]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(in);
        return matcher.matches();
    }
    public static void  saveAlbumArtists(List<MediaItemDto> list,String tag) {
        // removeByName(tag) runs before the inserts, so a null list stops after that removal. Each
        // item is converted with the tag attached.
        AlbumArtistDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                AlbumArtistDao.getInstance().insertCopy(AlbumArtistsItem.fromDto(item,tag));
            }
        }
    }

    public static void saveAlbums(List<MediaItemDto> list,String tag) {
        // Same remove-then-insert order as saveAlbumArtists, using AlbumDao and
        // AlbumsItem.fromDto.
        AlbumDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                AlbumDao.getInstance().insertCopy(AlbumsItem.fromDto(item,tag));
            }
        }
    }

    public static void savePlaylists(List<MediaItemDto> list,String tag) {
        // Same pattern, except the conversion is PlaylistsItem.fromBaseItem.
        PlaylistDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                PlaylistDao.getInstance().insertCopy(PlaylistsItem.fromBaseItem(item,tag));
            }
        }
    }
    public static void saveSongs(List<MediaItemDto> list,String tag) {
        SongsRepository.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                SongsRepository.getInstance().insertCopy(SongsItem.fromDto(item,tag));
            }
        }
    }
    public static void saveArtists(List<MediaItemDto> list,String tag) {
        ArtistDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                ArtistDao.getInstance().insertCopy(ArtistsItem.fromDto(item,tag));
            }
        }
    }
    public static void saveCheckedPlaylists(List<String> list,String tag) {
        // A null list deletes the key with a synchronous commit, after which getCheckedPlaylists
        // returns an empty list. Otherwise the list is stored as a JSON string.
        if (list == null) {
            PrefUtil.getDefault().edit().remove("getCheckedPlaylistsJellyfin_" + tag).commit();
        } else {
            PrefUtil.getDefault().saveString("getCheckedPlaylistsJellyfin_" + tag, GsonUtil.getInstance().parseObjToJsonStr(list));
        }
    }

    public static void saveGenres(List<MediaItemDto> list,String tag) {
        // Same remove-then-insert pattern, converting with GenresItem.fromBaseItem.
        GenreDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                GenreDao.getInstance().insertCopy(GenresItem.fromBaseItem(item,tag));
            }
        }
    }
    public static void saveFavorites(List<MediaItemDto> list,String tag) {
        FavoriteDao.getInstance().removeByName(tag);
        if (list!= null) {
            for (MediaItemDto item:list) {
                FavoriteDao.getInstance().insertCopy(MyFavoritesItem.fromBaseItem(item,tag));
            }
        }
    }


    public static void putString(String key, String value) {
        // Null deletes the key from both preferences and the cache, so getString2 falls back to
        // its default. Any other value is written to both.
        if (value == null) {
            PrefUtil.getDefault().edit().remove(key).commit();
            cache.remove(key);
        } else {
            PrefUtil.getDefault().saveString(key,value);
            cache.put(key,value);
        }
    }
}
