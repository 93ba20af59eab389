/*
 * Keeps a persistent ActiveAndroid table of track downloads, one row per track, keyed by a cleaned
 * artist/album/name path and carrying a status of downloading, waiting or failed. Rows are built
 * either from a JSON track object or from explicit fields. The static helpers then run Update,
 * Delete and Select statements directly against the table, so their changes are not reflected in
 * any instances already loaded. Progress updates match on downId, so they reach a row only after a
 * path-keyed helper has stored a downId in it. Several update helpers re-read the row afterwards
 * so the caller gets the stored values.
 */
package com.zalvira.music.sydavik.meta;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DownloadWaitList")
public class DownloadWaitList extends Model {

	public static final String JSON_ALBUM_ID = "id";

	public static final String JSON_ALBUM_NAME = "name";

	public static final String JSON_ALBUM_PLAYURL = "playurl";

	public static final String JSON_ARTIST = "artist";

	public static final String JSON_ALBUM = "album";

	public static final String RESULT_ALBUMNAME = "albumname";

	/**
	 * These values are stored in status. The default of 0 matches none of them, so a new row
	 * appears in none of the three status queries until its status is set.
	 */
	public static final int STATUS_DOWNLOADING = 1;

	public static final int STATUS_WAIT = 2;

	public static final int STATUS_FAILED = 3;

	/**
	 * Declared unique, which is why the handlePath lookups and updates treat it as naming a single
	 * row.
	 */
	@Column(name = "handlePath", unique = true)
	public String handlePath;

	@Column(name = "musicName")
	public String musicName;

	@Column(name = "playUrl")
	public String playUrl;

	@Column(name = "artists")
	public String artists;

	@Column(name = "albumName")
	public String albumName;

	@Column(name = "diskNum")
	public int diskNum = 0;

	@Column(name = "audioId")
	public long audioId = 0;

	@Column(name = "status")
	public int status = 0;

	/**
	 * Stays -1 until Update(String, int, long) or updateForDownloadPath assigns a real id.
	 */
	@Column(name = "downId")
	public long downId = -1;

	@Column(name = "downloadPath")
	public String downloadPath;

	@Column(name = "realDownloadPath")
	public String realDownloadPath;

	@Column(name = "progress")
	public int progress = -1;

	@Column(name = "downloadStatus")
	public int downloadStatus = -1;

	@Column(name = "startTime")
	public long startTime = -1;

	@Column(name = "failedResult")
	public int failedResult = -1;

	@Column(name = "isNeedPrice")
	public boolean isNeedPrice = false;

	@Column(name = "currentDownloadSize")
	public long currentDownloadSize = 0;

	@Column(name = "totalDownloadSize")
	public long totalDownloadSize = 0;

	/**
	 * Prints one digit after the point and at least one before it, so 1536 bytes shown in K prints
	 * as 1.5 and whole values keep their .0, as in 2.0.
	 */
	private final DecimalFormat mFormat = new DecimalFormat("#0.0");
	private final int showKB = 100;
	/**
	 * These are the unit switch points: 100 bytes, 100 KiB and 100 MiB. A size moves to the next
	 * unit once it reaches 100 of the current one, so 102400 bytes shows as 0.1M.
	 */
	private final int showMB = 102400;
	private final int showGB = 104857600;
	private final double oneKB = 1024f;
	private final double oneMB = 1024f * 1024;
	private final double oneGB = 1024f * 1024 * 1024;

	/**
	 * A negative size gives an empty string. Otherwise the first threshold the size is below picks
	 * the unit: 50 gives 50B, 1536 gives 1.5K and 2097152 gives 2.0M.
	 */
	private String int2String(int size) {
		String s;
		if (size < 0)
			s = "";
		else if (size < showKB)
			s = size + "B";
		else if (size < showMB)
			s = mFormat.format(size / oneKB) + "K";
		else if (size < showGB)
			s = mFormat.format(size / oneMB) + "M";
		else
			s = mFormat.format(size / oneGB) + "G";
		return s;
	}
	
	/**
	 * Both size getters narrow the stored long to int before formatting it with int2String.
	 */
	public String getCurrentProgressString() {
		return int2String((int) currentDownloadSize);
	}

	public String getTotalSizeString() {
		return int2String((int) totalDownloadSize);
	}
	
	@Override
	public String toString() {
		return "DownloadWaitList{" +
				"status=" + status +
				", downId=" + downId +
				", progress=" + progress +
				", downloadStatus=" + downloadStatus +
				", startTime=" + startTime +
				", failedResult=" + failedResult +
				", currentDownloadSize=" + currentDownloadSize +
				", totalDownloadSize=" + totalDownloadSize +
				'}';
	}
	
	/**
	 * Writes status and downloadStatus on every row whose downId matches. Nothing is read back.
	 */
	public static void updateStatusForDownId(int status, int downloadStatus, long downId) {
		new Update(DownloadWaitList.class).
		set("status=?, downloadStatus=?", status, downloadStatus).
		where("downId=?", downId).
		execute();
	}
	
	/**
	 * Each deleted... helper removes every row whose chosen column equals the argument.
	 */
	public static void deletedForId(long downId) {
		new Delete().from(DownloadWaitList.class).where(
				"downId=?", downId).execute();
	}

	/**
	 * The argument is compared with the audioId column, not with downId.
	 */
	public static void deletedForAudioId(long downId) {
		new Delete().from(DownloadWaitList.class).where(
				"audioId=?", downId).execute();
	}
	
	public static void deleted(String handle) {
		new Delete().from(DownloadWaitList.class).where(
				"handlePath=?", handle).execute();
	}

	public static void deletedForDownloadpath(String hasDownloadpath) {
		new Delete().from(DownloadWaitList.class).where(
				"downloadPath=?", hasDownloadpath).execute();
	}

	public static List<DownloadWaitList> getAllItem() {
		return new Select().from(DownloadWaitList.class).execute();
	}
	
	/**
	 * The three status queries compare against the literal values of STATUS_DOWNLOADING,
	 * STATUS_FAILED and STATUS_WAIT. If a constant changes, its query string must change with it.
	 */
	public static List<DownloadWaitList> getAllDownloadingItem() {
		return new Select().from(DownloadWaitList.class)
				.where("status=\"1\"").
				execute();
	}

	public static List<DownloadWaitList> getAllFailedItem() {
		return new Select().from(DownloadWaitList.class)
				.where("status=\"3\"").
				execute();
	}

	public static List<DownloadWaitList> getAllWaitItem() {
		return new Select().from(DownloadWaitList.class)
				.where("status=\"2\"").
				execute();
	}

	/**
	 * Matches on downId despite the parameter name. executeSingle returns only the first matching
	 * row.
	 */
	public static DownloadWaitList getItemForId(long audioId) {
		return new Select().from(DownloadWaitList.class)
				.where("downId=?", audioId).executeSingle();
	}

	public static DownloadWaitList getItemForPath(String aliPath) {
		return new Select().from(DownloadWaitList.class)
				.where("handlePath=?", aliPath)
				.executeSingle();
	}
	
	public static DownloadWaitList getItemForAudioId(long audioId) {
		return new Select().from(DownloadWaitList.class)
				.where("audioId=?", audioId)
				.executeSingle();
	}

	public static DownloadWaitList getItemForDownloadPath(String downloadPath) {
		return new Select().from(DownloadWaitList.class)
				.where("downloadpath=?", downloadPath)
				.executeSingle();
	}

	/**
	 * Strips, rather than replaces, each of \ / : * ? " < > |, so AC/DC becomes ACDC. A null
	 * fileName throws NullPointerException.
	 */
	public static String replaceBadCharOfFileName(String fileName){
		String replaceFileName = fileName.replace("\\", "").replace("/", "").replace(":", "").replace("*", "")
				.replace("?", "").replace("\"", "").replace("<", "").replace(">", "").replace("|", "");
		return replaceFileName;
	}

	/**
	 * Reads the artist key. If that throws, it logs the exception and reads artistname instead; if
	 * that also fails, the second JSONException propagates to the caller.
	 */
	public static String getArtsitName(JSONObject msg) throws JSONException {
		String artist = "";
		try {
			artist = msg.getString(JSON_ARTIST);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
			artist = msg.getString("artistname");
		}
		return artist;
	}

	/**
	 * Sets the progress, size, downloadStatus and startTime columns for the row with this downId.
	 * It then re-reads that row through getItemForId, so the caller gets exactly what was stored.
	 */
	public static DownloadWaitList Update(long downId, int progress, long current,
			long total, int downloadStatus, long startTime) {
		new Update(DownloadWaitList.class).set(
				"progress=?, currentDownloadSize=?, totalDownloadSize=?, downloadStatus=?, startTime=?",
				progress, current, total, downloadStatus, startTime)
				.where("downId=?", downId).execute();
		return getItemForId(downId);
	}

	/**
	 * Keyed by audioId and always sets status to STATUS_FAILED. The overload below is keyed by
	 * downId, takes the status from the caller and returns the re-read row.
	 */
	public static void UpdateForFailed(long audioId, int downloadStatus, int failedReason) {
		new Update(DownloadWaitList.class).set(
				"downloadStatus=?, status=?, failedResult=?",
				downloadStatus, STATUS_FAILED, failedReason)
				.where("audioId=?", audioId).execute();
	}

	public static DownloadWaitList UpdateForFailed(long downId,
			int downloadStatus, int status, int failedReason) {
		new Update(DownloadWaitList.class).set(
				"downloadStatus=?, status=?, failedResult=?",
				downloadStatus, status, failedReason).where("downId=?", downId)
				.execute();
		return getItemForId(downId);
	}

	/**
	 * Assigns status and downId to the row found by handlePath. This is the step that lets later
	 * downId-keyed updates reach that row.
	 */
	public static DownloadWaitList Update(String handleMessage, int value,
			long downId) {
		new Update(DownloadWaitList.class).set("status=?, downId=?", value, downId)
				.where("handlePath=?", handleMessage).execute();
		return getItemForPath(handleMessage);
	}

	/**
	 * Works like the handlePath variant, but matches and re-reads the row by downloadPath.
	 */
	public static DownloadWaitList updateForDownloadPath(String handleMessage, int value,
			long downId) {
		new Update(DownloadWaitList.class).set("status=?, downId=?", value, downId)
				.where("downloadPath=?", handleMessage).execute();
		return getItemForDownloadPath(handleMessage);
	}

	/**
	 * Both path setters match on handlePath, so they affect only a row that already carries that
	 * path.
	 */
	public static void updateRealDownloadPath(String handleMessage, String downloadPath) {
		new Update(DownloadWaitList.class).set("realDownloadPath=?", downloadPath)
				.where("handlePath=?", handleMessage).execute();
	}

	public static void updateDownloadPath(String handleMessage, String downloadPath) {
		new Update(DownloadWaitList.class).set("downloadPath=?", downloadPath)
				.where("handlePath=?", handleMessage).execute();
	}

	/**
	 * ActiveAndroid uses this no-argument constructor to instantiate the rows it loads.
	 */
	public DownloadWaitList() {
		super();
	}
	
	/**
	 * Requires name, playurl, albumname and id in msg, plus either artist or artistname; any
	 * missing key throws JSONException. downloadPath, downId and the progress fields keep their
	 * defaults.
	 */
	public DownloadWaitList(Context context, JSONObject msg, int diskNum, int status, boolean isNeedPrice)
			throws JSONException {
		super();
		// Built from the raw JSON values. An empty name, artist or album therefore becomes the
		// unknow string in the path, while the musicName, artists and albumName columns stay
		// empty.
		handlePath = getHandleMessageForMusicInfo(context,msg);
		musicName = replaceBadCharOfFileName(msg.getString("name"));
		
		playUrl = msg.getString(JSON_ALBUM_PLAYURL);
		// An empty playurl falls back to downloadUrl, and that key must then be present.
		if(TextUtils.isEmpty(playUrl))
		playUrl = msg.getString("downloadUrl");
		
		artists = replaceBadCharOfFileName(getArtsitName(msg));
		albumName = replaceBadCharOfFileName(msg.getString(RESULT_ALBUMNAME));
		this.diskNum = diskNum;
		this.audioId = msg.getLong(JSON_ALBUM_ID);
		this.status = status;
		this.isNeedPrice = isNeedPrice;
	}
	
	public DownloadWaitList(String handleMessage, String musicName, String playUrl,
			String artists, String albumName, int diskNum, long audioId, int status, boolean isNeedPrice, 
			String downloadPath) {
		super();
		this.handlePath = handleMessage;
		this.musicName = musicName;
		this.playUrl = playUrl;
		this.artists = artists;
		this.albumName = albumName;
		this.diskNum = diskNum;
		this.audioId = audioId;
		this.status = status;
		this.isNeedPrice = isNeedPrice;
		this.downloadPath = downloadPath;
	}

	public DownloadWaitList(String handleMessage, String musicName, String playUrl,
			String artists, String albumName, int diskNum, long audioId, int status, boolean isNeedPrice,
							String downloadPath, String caiPath) {
		super();
		this.handlePath = handleMessage;
		this.musicName = musicName;
		this.playUrl = playUrl;
		this.artists = artists;
		this.albumName = albumName;
		this.diskNum = diskNum;
		this.audioId = audioId;
		this.status = status;
		this.isNeedPrice = isNeedPrice;
		this.downloadPath = downloadPath;
	}

	/**
	 * Joins artist, album and name with slashes, cleaning each part and substituting the unknow
	 * string when a part is empty. For example, AC/DC, an empty album and T.N.T. give ACDC, then
	 * the unknow text, then T.N.T. The unknow text is cleaned as well, so every result has exactly
	 * two separators.
	 */
	public static String getHandleMessageForMusicInfo(Context context,
			String musicName, String artist, String albumName) {
		String handleMessage = replaceBadCharOfFileName(TextUtils.isEmpty(artist) ? context
				.getString(R.string.unknow) : artist) + "/";
		handleMessage += replaceBadCharOfFileName(TextUtils.isEmpty(albumName) ? context
				.getString(R.string.unknow) : albumName) + "/";
		handleMessage += replaceBadCharOfFileName(TextUtils.isEmpty(musicName) ? context
				.getString(R.string.unknow) : musicName);
		return handleMessage;
	}

	/**
	 * Produces the same path as the four-argument overload, reading the parts from msg's name,
	 * artist (or artistname) and albumname keys.
	 */
	public static String getHandleMessageForMusicInfo(Context context,
			JSONObject msg) throws JSONException {
		String name = msg.getString("name");
		String artist = getArtsitName(msg);
		String albumName = msg.getString(RESULT_ALBUMNAME);
		String handleMessage = replaceBadCharOfFileName(TextUtils.isEmpty(artist) ? context
				.getString(R.string.unknow) : artist) + "/";
		handleMessage += replaceBadCharOfFileName(TextUtils.isEmpty(albumName) ? context
				.getString(R.string.unknow) : albumName) + "/";
		handleMessage += replaceBadCharOfFileName(TextUtils.isEmpty(name) ? context
				.getString(R.string.unknow) : name);
		return handleMessage;
	}

}
