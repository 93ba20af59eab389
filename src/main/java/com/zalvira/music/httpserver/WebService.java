/*
 * Runs an embedded HTTP server on port 4399 inside an Android service so a web page can browse,
 * download, upload, move, delete and create folders in device storage. onStartCommand with the
 * start action picks a writable root into the static basePath. registerRoutes then creates the
 * shared FileUploadWriter and binds each route to a handler. Listing and create replies are built
 * by reading an asset template and replacing each "{}" with JSON built from directory contents.
 * Paths from the page use an "emulated0" alias that toEmulatedPath turns into "/emulated/0/"
 * before the download, delete, move and upload-target handlers check them with isSharedPath.
 */
package com.zalvira.music.httpserver;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import app.download.DownloadManager2;
import app.upload.FileOperations;
import app.upload.FileUploadWriter;
import app.upload.StorageFileUtils;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.AsyncServer;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.JSONObjectBody;
import com.koushikdutta.async.http.body.Part;

public class WebService extends Service {

	public static final String TAG = "WebService";
	/**
	 * Set once an upload chunk is written and cleared when the request ends; onDestroy deletes the
	 * writer's temp file only while it is true.
	 */
	public static boolean uploading = false;

	public final static String mimeCss = "text/css;charset=utf-8";
	public final static String mimeJs ="application/javascript";
	public final static String mimeWoff = "application/x-font-woff";
	public final static String mimeTrueType = "application/x-font-truetype";
	public final static String mimeSvg = "image/svg+xml";
	public final static String mimeEot = "image/vnd.ms-fontobject";
	public final static String mimeIcon = "image/x-icon";

	public static final String startServiceAction = "com.example.wifitransfer.action.START_WEB_SERVICE";
	public static final String stopServiceAction = "com.example.wifitransfer.action.STOP_WEB_SERVICE";

	/**
	 * Delivers the start action, so onStartCommand picks the storage root and registers the
	 * routes.
	 */
	public static void startWebService(Activity context) {
		Intent i = new Intent(context, WebService.class);
		i.setAction(startServiceAction);
		context.startService(i);
	}
	/**
	 * stopService ends the service and triggers onDestroy without the intent passing through
	 * onStartCommand; any Throwable is logged and swallowed.
	 */
	public static void stopWebService(Activity context) {
		try {
			Intent i = new Intent(context, WebService.class);
			i.setAction(stopServiceAction);
			context.stopService(i);
		} catch (Throwable t) {
			HibyMusicSdk.printStackTrace(t);
		}
	}

	public static final int port = 4399;

	public static final int statusOk = 200;

	/**
	 * Used with substring(1) because AssetManager paths are relative to the assets folder.
	 */
	public static final String assetRoot = "/httpweb";

	public AsyncServer connection;
	public AsyncHttpServer server;
	public Context context;
	public FileUploadWriter uploadHandler;
	/**
	 * Static, so it is shared by all callers; onStartCommand sets it before registerRoutes gives
	 * it to the upload writer. replaceFirst in handleCreate reads it as a regular expression.
	 */
	public static String basePath;

	public WebService() {
		server = new AsyncHttpServer();
		connection = new AsyncServer();
	}

	public static boolean isDirectoryName(File parentName, String name) {
		File file = new File(parentName, name);
		return file.isDirectory();
	}

	public static boolean isFileName(File parentName, String name) {
		File file = new File(parentName, name);
		return file.isFile();
	}

	/**
	 * Slices from the first open marker to the first close marker, removes double quotes and
	 * trims, returning null if either marker is missing. For filename="a.mp3" followed by a
	 * Content-Type line the slice is "a.mp3" plus a line break, giving a.mp3. The close marker
	 * must follow the open one or substring throws.
	 */
	public static String substringBetween(final String str, final String open, final String close) {
		int indexOpen = str.indexOf(open);
		int indexClose = str.indexOf(close);
		if (indexOpen < 0) {
			return null;
		}

		if (indexClose < 0) {
			return null;
		}

		return str.substring(indexOpen + open.length(), indexClose).replace("\"", "").trim();
	}

	public static void initBasePath(Context context) {
		basePath = DownloadManager2.getInstance().getWifiTransferPath(context);
	}

	public static String getBasePath(Context _context){
		if (basePath == null) {
			basePath = DownloadManager2.getInstance().getWifiTransferPath(_context);
		}
		return basePath;
	}

	// True when the resolved path lies under the storage volumes or the transfer folder
	private static boolean isSharedPath(String path) {
		try {
			// Canonical form resolves ".." and symlinks before the prefix test, so
			// /storage/../data becomes /data/ and fails; the appended separator stops a base
			// /x/Transfer from matching /x/Transfer2.
			String canonical = new File(path).getCanonicalPath() + File.separator;
			String base = basePath == null ? null : new File(basePath).getCanonicalPath() + File.separator;
			return canonical.startsWith("/storage/") || (base != null && canonical.startsWith(base));
		} catch (IOException e) {
			return false;
		}
	}

	// Escapes backslashes and quotes so names can be embedded in JSON strings
	private static String escapeJson(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Returns the last path component of each volume FileTools.initSDcardList reports;
	 * appendStorageRootJson turns a name of "0" into the emulated0 alias.
	 */
	public final List<String> getSdCardNames() {
		List<String> names = new ArrayList<String>();
		List<File> volumePaths = FileTools.initSDcardList(this);
		for(File volumePathFiles : volumePaths) {
			names.add(volumePathFiles.getName());
		}
		return names;
	}

	/**
	 * Prefers the stored transfer folder, creating it when missing; otherwise saves and returns
	 * the first candidate that passes a test write. It reads the context field, so onStartCommand
	 * must assign it first.
	 */
	public final String chooseWritableRoot() {
		List<String> candidatePaths = new ArrayList<>();
		String customPath = DownloadManager2.getInstance().getWifiTransferPath(this);
		if (customPath != null) {
			File customFile = new File(customPath);
			if (customFile.exists() || StorageFileUtils.makeDirs(context, customFile)) {
				return customPath;
			}
		}

		candidatePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator);
		candidatePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator);
		candidatePaths.add(Environment.getExternalStorageDirectory().toString() + File.separator + "AudioLibrary" + File.separator);
		// Candidates are tried in order: public Music, public Downloads, then AudioLibrary at the
		// storage root; each ends with a separator so test.tmp lands inside it.
		for (String path : candidatePaths) {
			File testFile = new File(path + "test.tmp");
			if (StorageFileUtils.checkWritableFile(testFile)) {
				DownloadManager2.getInstance().setWifiTransferPath(context, path);
				return path;
			}
		}
		System.out.println("Do not have write permissions");
		// With no writable candidate the Music path is returned anyway, without being saved.
		return candidatePaths.get(0);
	}

	/**
	 * Compares the extension case-insensitively with RecorderL's common audio list; a name with no
	 * extension gives an empty string.
	 */
	public final boolean isSupportedAudio(File file) {
		String fileName = file.getAbsolutePath();
		String extention = FilenameUtils.getExtension(fileName);
		String[] fileFormatNames = RecorderL.supportTypeArray_AudioFile_Common;
		boolean isAudioType = false;
		for (String audioName : fileFormatNames) {
			if (audioName.equalsIgnoreCase(extention)) {
				isAudioType = true;
				break;
			}
		}
		return isAudioType;
	}

	// Paths coming from the web page always use the "emulated0" alias
	public final boolean shouldRewritePaths() {
		return true;
	}

	/**
	 * If reading the template throws, the exception is only logged.
	 */
	public final void serveIndex(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		try {
			response.send(buildIndexHtml());
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

	public final void serveList(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		sendListPage(extractListPath(request.toString()), response);
	}

	public final void serveDownload(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		String rawQuery = request.toString();
		String rawPath = extractRawPath(rawQuery);
		try {
			String decodedPath = URLDecoder.decode(rawPath, "utf-8");
			// Turns the alias into the real location, e.g. /storage/emulated0/Music/a.mp3 becomes
			// /storage/emulated/0/Music/a.mp3.
			String filePath = shouldRewritePaths() ? toEmulatedPath(decodedPath) : decodedPath.replaceFirst("/", basePath);
			if (!isSharedPath(filePath)) {
				response.code(404).send("Not found!");
				return;
			}
			File file = new File(filePath);
			// The name is the last %2F-separated segment of the still-encoded path, so it reaches
			// the header percent-encoded.
			response.getHeaders().set("Content-Disposition", "attachment;filename=" + extractFileName(rawQuery));
			response.sendStream(StorageFileUtils.openInputStream2(this, file), StorageFileUtils.getFileLength(this, file));
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			response.code(404).send("Not found!");
		}
	}

	/**
	 * Directories go through FileOperations.deletePath first; if that fails, or the target is a
	 * file, StorageFileUtils.deleteFile is tried. Success answers 200 with {}, while a rejected
	 * path or a failed delete just ends the response.
	 */
	public final void handleDelete(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		JSONObjectBody requestBody = (JSONObjectBody)request.getBody();
		String deletePath = requestBody.get().optString("path");
		String path = shouldRewritePaths() ? toEmulatedPath(deletePath) : deletePath.replaceFirst("/", basePath);
		if (!isSharedPath(path)) {
			response.end();
			return;
		}
		File targetFile = new File(path);
		if (targetFile.isDirectory() && FileOperations.deletePath(path)) {
			response.code(statusOk).send(new JSONObject());
		} else if (StorageFileUtils.deleteFile(context, targetFile)) {
			response.code(statusOk).send(new JSONObject());
		} else {
			response.end();
		}
	}

	/**
	 * When the destination is an existing directory the source name is appended: moving
	 * .../Music/a.mp3 to .../Podcasts/ targets .../Podcasts/a.mp3. isSharedPath checks both ends
	 * after that adjustment.
	 */
	public final void handleMove(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		JSONObjectBody requestBody = (JSONObjectBody)request.getBody();
		String oldSelectedPath = requestBody.get().optString("oldPath");
		String oldPathNam = shouldRewritePaths() ? toEmulatedPath(oldSelectedPath) : oldSelectedPath.replaceFirst("/", basePath);
		String selectedPath = requestBody.get().optString("newPath");
		String newPathNam = shouldRewritePaths() ? toEmulatedPath(selectedPath) : selectedPath.replaceFirst("/", basePath);
		File newPath = new File(newPathNam);
		if (newPath.exists() && newPath.isDirectory()) {
			newPathNam = newPath.getAbsolutePath() + "/" + new File(oldPathNam).getName();
		}
		if (!isSharedPath(oldPathNam) || !isSharedPath(newPathNam)) {
			response.end();
			return;
		}
		if (StorageFileUtils.renameFile(this, new File(oldPathNam), new File(newPathNam))) {
			response.code(statusOk).send(new JSONObject());
		} else {
			response.end();
			System.out.println("move fail");
		}
	}

	/**
	 * Makes the folder returned by FileOperations.ensureUniqueFile, then answers with the asset
	 * named after the request path, each "{}" replaced by JSON holding the folder path with
	 * basePath swapped for "/". If the folder cannot be made or the asset cannot be read, it still
	 * answers 200 with the stored transfer folder.
	 */
	public final void handleCreate(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		JSONObjectBody requestBody = (JSONObjectBody)request.getBody();
		String newPath = requestBody.get().optString("path");
		String createPath = shouldRewritePaths() ? toEmulatedPath(newPath) : basePath + newPath;
		File createFile = FileOperations.ensureUniqueFile(new File(createPath));
		String createPathRef = createFile.getAbsolutePath();
		if (!createPathRef.endsWith(File.separator))
			createPathRef += "/";
		String assetPath = "/httpweb" + request.getPath();
		if (StorageFileUtils.makeDirs(this, new File(createPathRef))) {
			try {
				// substring(1) drops the leading slash, so a request to /create opens
				// httpweb/create.
				InputStream is = getAssets().open(assetPath.substring(1));
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line;
				String htmlStr = "";
				while ((line = rd.readLine()) != null) {
					// The pattern matches a literal {} and quoteReplacement keeps $ or \ in the
					// path from being read as group references; lines are joined without breaks.
					String content = line.replaceAll("\\{\\}", Matcher.quoteReplacement("{\"path\":\"" + escapeJson(createPathRef.replaceFirst(basePath, "/")) + "\"}"));
					htmlStr += content;
				}
				rd.close();
				response.code(statusOk).send(htmlStr);
			} catch (IOException ex) {
				ex.printStackTrace();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("path", DownloadManager2.getInstance().getWifiTransferPath(SydaVikApplication.getInstance()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				response.code(statusOk).send(jsonObject);
			}
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("path", DownloadManager2.getInstance().getWifiTransferPath(SydaVikApplication.getInstance()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response.code(statusOk).send(jsonObject);
			System.out.println("create fail");
		}
	}

	/**
	 * Writes only while the writer has an open output stream and marks an upload in progress; the
	 * buffer is recycled in both cases.
	 */
	public final void handleUploadChunk(DataEmitter request, ByteBufferList dataStream) {
		if (uploadHandler.getOutputStream() != null) {
			uploadHandler.write(dataStream.getAllByteArray());
			uploading = true;
		}
		dataStream.recycle();
	}

	/**
	 * Reads the plain form field as a URL-encoded path and keeps it up to its last slash:
	 * /storage/emulated0/Music/a.mp3 becomes /storage/emulated0/Music/, then the real path. A bare
	 * "/" maps to the stored transfer folder; a path outside the shared area leaves the previous
	 * save directory.
	 */
	public final void handleUploadTarget(DataEmitter request, ByteBufferList dataStream) {
		try {
			String uploadPath = new String(dataStream.getAllByteArray());
			String path = URLDecoder.decode(uploadPath, "UTF-8");
			if (path != null) {
				String[] target = path.split("/");
				if (target.length > 1)
					path = path.substring(0, path.lastIndexOf("/") + 1);
				String savePathNam = shouldRewritePaths() ? toEmulatedPath(path) : path.replaceFirst("/", basePath);
				if ("/".equals(savePathNam)) {
					savePathNam = DownloadManager2.getInstance().getWifiTransferPath(SydaVikApplication.getInstance());
				}
				if (isSharedPath(savePathNam)) {
					uploadHandler.setSaveDir(savePathNam);
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		dataStream.recycle();
	}

	// File parts carry the upload data; the plain field carries the target directory
	public final void handleUploadRequest(MultipartFormDataBody body, Part part) {
		if (part.isFile()) {
			// A file part starts the writer only while it has no file name; the name is cut from
			// the raw part headers and URL-decoded.
			if (uploadHandler.getFileName() == null) {
				try {
					String temp = part.getRawHeaders().toString();
					String target = substringBetween(temp, "filename=", "Content-Type");
					target = URLDecoder.decode(target, "UTF-8");
					if (target != null) {
						uploadHandler.start(target);
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			body.setDataCallback((request, dataStream) -> handleUploadChunk(request, dataStream));
		} else if (body.getDataCallback() == null) {
			body.setDataCallback((request, data) -> handleUploadTarget(request, data));
		}
	}

	/**
	 * Clears the uploading flag, lets the writer finish with any error and answers 200 with {}. A
	 * supported audio file also subscribes an EmptySubscriber source on the io scheduler, and any
	 * finished file is queued for the song database.
	 */
	public final void handleUploadFinished(AsyncHttpServerResponse response, Exception ex) {
		uploading = false;
		java.io.File lastFile = uploadHandler.finish(ex);
		response.code(statusOk).send(new JSONObject());
		if (lastFile != null && isSupportedAudio(lastFile)) {
			Observable.create(new EmptySubscriber(this))
					.subscribeOn(Schedulers.io()).subscribe();
		}

		if (lastFile != null) {
			AudioOptionTool.addSongListToDBInBackground(lastFile.getAbsolutePath());
		}
	}

	/**
	 * Content-Length must be present, since Long.parseLong throws on null. When hasEnoughSpace
	 * returns true for that length, the reply is 404 and the parts are cleared without installing
	 * callbacks.
	 */
	public final void handleUpload(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		MultipartFormDataBody body = ((MultipartFormDataBody)request.getBody());
		String length = request.getHeaders().get("Content-Length");
		if (uploadHandler.hasEnoughSpace(Long.parseLong(length))) {
			response.code(404).send(new JSONObject());
			body.get().clear();
			return;
		}
		body.setMultipartCallback(part -> handleUploadRequest(body, part));

		request.setEndCallback(ex -> handleUploadFinished(response, ex));
	}

	/**
	 * Replaces every alias occurrence, e.g. /storage/emulated0/ becomes /storage/emulated/0/;
	 * toEmulated0Path is the inverse used when paths return to the page.
	 */
	public final String toEmulatedPath(String path) {
		return path.replace("/emulated0/", "/emulated/0/");
	}

	public final String toEmulated0Path(String path) {
		return path.replace("/emulated/0/", "/emulated0/");
	}

	/**
	 * Decodes the path, keeping the raw text if the charset is unsupported, maps it to the real
	 * location and serves httpweb/list with each "{}" replaced by the listing JSON, which is built
	 * once per template line.
	 */
	public final void sendListPage(final String pathName, AsyncHttpServerResponse response) {
		String path;
		try {
			path = URLDecoder.decode(pathName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			path = pathName;
		}

		String newPath = path;
		if (!shouldRewritePaths()) {
			newPath = path.replaceFirst("/", basePath);
		} else {
			newPath = toEmulatedPath(path);
		}
		try {
			InputStream is = getAssets().open("httpweb/list");
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			String htmlStr = "";
			while ((line = rd.readLine()) != null) {
				String content = line.replaceAll("\\{\\}", Matcher.quoteReplacement(buildListJson(newPath)));
				htmlStr += content;
			}
			rd.close();
			response.send(htmlStr);
		} catch (IOException ex) {
		}
	}

	/**
	 * Maps a request such as /css/app.css?v=2 to the asset httpweb/css/app.css after turning %20
	 * into a space. Source map requests stop once the content type is set; a missing asset answers
	 * 404.
	 */
	public final void serveAsset(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
		try {
			String assetsPath = request.getPath().replace("%20", " ");
			if (assetsPath.startsWith("/")) {
				assetsPath = assetsPath.substring(1);
			}
			if (assetsPath.indexOf("?") > 0) {
				assetsPath = assetsPath.substring(0, assetsPath.indexOf("?"));
			}
			if (!TextUtils.isEmpty(getMimeType(assetsPath))) {
				response.setContentType(getMimeType(assetsPath));
			}
			if(assetsPath.endsWith(".map")) {
				return;
			}
			BufferedInputStream bis = new BufferedInputStream(getAssets().open(assetRoot.substring(1) + "/" + assetsPath));
			response.sendStream(bis, bis.available());
		} catch (IOException ex) {
			response.code(404).end();
		}
	}

	/**
	 * Creates the writer once with the current basePath, so it must run after basePath is chosen,
	 * then binds each route pattern and listens; errors from listen are swallowed.
	 */
	public final void registerRoutes() {
		if (uploadHandler == null) {
			uploadHandler = new FileUploadWriter(this,
					basePath);
		}
		server.get("/css/.*", (request, response) -> serveAsset(request, response));
		server.get("/fonts/.*", (request, response) -> serveAsset(request, response));
		server.get("/js/.*", (request, response) -> serveAsset(request, response));
		server.get("/ic/.*", (request, response) -> serveAsset(request, response));
		server.get("/", (request, response) -> serveIndex(request, response));
		server.get("/list", (request, response) -> serveList(request, response));
		server.post("/delete", (request, response) -> handleDelete(request, response));
		server.post("/move", (request, response) -> handleMove(request, response));
		server.post("/create", (request, response) -> handleCreate(request, response));
		server.post("/upload", (request, response) -> handleUpload(request, response));
		server.get("/download", (request, response) -> serveDownload(request, response));
		try {
			server.listen(connection, port);
		} catch (Exception e) {
		}
	}

	/**
	 * Each directory object has its path in the alias form with a trailing slash and ends with a
	 * comma that buildListJson trims.
	 */
	public final void appendDirectoryJson(StringBuilder sb, List<String> dirNames, String newPath) {
		for (String dirName : dirNames) {
			sb.append("{\"path\":\"");
			sb.append(escapeJson(toEmulated0Path(newPath) + dirName));
			sb.append("/\",\"name\":\"");
			sb.append(escapeJson(dirName));
			sb.append("\"},");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The writer's temp file is removed only if an upload was still in progress.
	 */
	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
		}
		if (connection != null){
			connection.stop();
		}
		if (uploading) {
			if (uploadHandler != null && uploadHandler.getTempFile() != null && uploadHandler.getTempFile().exists()) {
				uploadHandler.getTempFile().delete();
			}
		}
		super.onDestroy();
	}

	/**
	 * Assigns context first because chooseWritableRoot reads it; a null intent does nothing else.
	 * The start action sets basePath before registerRoutes because the writer is created with it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		if (intent != null) {
			String action = intent.getAction();
			if (startServiceAction.equals(action)) {
				basePath = chooseWritableRoot();
				registerRoutes();
			} else if (stopServiceAction.equals(action)) {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Skips any name containing ".tmp", such as the test.tmp from the write check; size is written
	 * as a JSON string, e.g. "size":"1000".
	 */
	public final void appendFileJson(StringBuilder sb, List<String> fileNames, File root, String newPath) {
		for (String fileName : fileNames) {
			if (fileName.contains(".tmp"))
				continue;
			sb.append("{\"path\":\"");
			sb.append(escapeJson(toEmulated0Path(newPath) + fileName));
			sb.append("\",\"name\":\"");
			sb.append(escapeJson(fileName));
			sb.append("\",\"size\":\"");
			File felt = new File(root, fileName);
			long fileLength = StorageFileUtils.getFileLength(this, felt);
			sb.append(fileLength);
			sb.append("\"},");
		}
	}

	// Internal storage "0" is listed under the "emulated0" alias
	public final void appendStorageRootJson(StringBuilder sb, List<String> names, String newPath) {
		// At the /storage/ root, volume "0" is listed as /storage/emulated0/ and any other volume,
		// say ext, as /storage/ext/.
		for (String dirName : names) {
			if (dirName.equals("0")) {
				String currentDir = "emulated" + dirName;
				sb.append("{\"path\":\"");
				sb.append(escapeJson(newPath + currentDir));
				sb.append("/\",\"name\":\"");
				sb.append(escapeJson(currentDir));
				sb.append("\"},");
				continue;
			}
			sb.append("{\"path\":\"");
			sb.append(escapeJson("/storage/" + dirName));
			sb.append("/\",\"name\":\"");
			sb.append(escapeJson(dirName));
			sb.append("\"},");
		}
	}

	/**
	 * Creates a missing directory, then builds comma-joined objects with no enclosing brackets:
	 * volumes at /storage/, else sorted files then sorted directories. A 1000-byte a.mp3 in
	 * /storage/emulated/0/Music/ yields
	 * {"path":"/storage/emulated0/Music/a.mp3","name":"a.mp3","size":"1000"}; an empty folder
	 * yields "".
	 */
	public final String buildListJson(String pathName) {
		File file = new File(pathName);
		if (!file.exists()){
			try {
				StorageFileUtils.makeDirs(this, file);
			} catch (Exception e) {
			}
		}

		StringBuilder sb = new StringBuilder();
		String newPath = shouldRewritePaths() ? toEmulatedPath(pathName) : pathName.replaceFirst(basePath, "/");
		if (shouldRewritePaths() && newPath.endsWith("/storage/")) {
			appendStorageRootJson(sb, getSdCardNames(), newPath);
		} else {
			appendFileJson(sb, listPlainFiles(file), file, newPath);
			appendDirectoryJson(sb, listSubDirectories(file), newPath);
		}
		String json = sb.toString();
		if (json.isEmpty())
			return "";
		// Drop the trailing comma
		return json.substring(0, json.length() - 1);
	}

	/**
	 * An empty result makes serveAsset leave the content type unset.
	 */
	public final String getMimeType(String assetsPath) {
		if (assetsPath.endsWith(".css")) {
			return mimeCss;
		} else if (assetsPath.endsWith(".js")) {
			return mimeJs;
		} else if (assetsPath.endsWith(".ico")) {
			return mimeIcon;
		} else if (assetsPath.endsWith(".woff")) {
			return mimeWoff;
		} else if (assetsPath.endsWith(".ttf")) {
			return mimeTrueType;
		} else if (assetsPath.endsWith(".svg")) {
			return mimeSvg;
		} else if (assetsPath.endsWith(".eot")) {
			return mimeEot;
		} else {
			return "";
		}
	}

	/**
	 * listFiles returns null for an unreadable path or a non-directory, giving an empty list;
	 * sorting is natural String order, so uppercase precedes lowercase.
	 */
	public final List<String> listSubDirectories(File file) {
		List<String> dirNames = new ArrayList<String>();
		File[] files = file.listFiles((parentName, name) -> isDirectoryName(parentName, name));
		if (files != null) {
			for (File child : files) {
				dirNames.add(child.getName());
			}
			Collections.sort(dirNames);
		}
		return dirNames;
	}

	// The encoded path sits between a 14-character prefix and a 4-character suffix
	public final String extractFileName(String query) {
		String[] queries = query.split("/");
		String rawPath = queries[1].substring(14, queries[1].length() - 4).trim();
		String[] names = rawPath.split("%2F");
		return names[names.length - 1];
	}

	public final String extractRawPath(String query) {
		String[] queries = query.split("/");
		return queries[1].substring(14, queries[1].length() - 4).trim();
	}

	// Drops the cache-busting "&_=" parameter
	public final String extractListPath(String query) {
		String[] queries = query.split("/");
		String path = queries[1].substring(10, queries[1].length() - 4).trim();
		String[] pathArray = path.split("&_=");
		return pathArray[0];
	}

	public final List<String> listPlainFiles(File file) {
		List<String> fileNames = new ArrayList<String>();
		File[] files = file.listFiles((parentName, name) -> isFileName(parentName, name));
		if (files != null) {
			for (File child : files) {
				fileNames.add(child.getName());
			}
			Collections.sort(fileNames);
		}
		return fileNames;
	}

	/**
	 * Joins index.html without line breaks, then fills each %name% placeholder: %deviceid% with
	 * brand and model, %postdir% with basePath in alias form, the rest with localized strings and
	 * the version text. context is set here if onStartCommand has not run.
	 */
	public final String buildIndexHtml() throws IOException {
		InputStream is = getAssets().open(assetRoot.substring(1) + "/index.html");
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String line;
		String htmlStr = "";
		String deviceid = Build.BRAND + " " + Build.MODEL + " : ";
		if(context == null) {
			context = this;
		}

		while ((line = rd.readLine()) != null) {
			htmlStr += line;
		}
		rd.close();
		return htmlStr.replaceAll("%deviceid%", deviceid).replaceAll("%postdir%", toEmulated0Path(basePath)).replaceAll("%title%", ResourcesUtil.getInstance().getResources(context).getString(R.string.app_name))
				.replaceAll("%format%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_format)).replaceAll("%image%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_image))
				.replaceAll("%lrc%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_lrc)).replaceAll("%upload%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_upload))
				.replaceAll("%uploadfolder%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_upload_folder)).replaceAll("%create%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_create))
				.replaceAll("%refresh%", ResourcesUtil.getInstance().getResources(context).getString(R.string.burning_refresh)).replaceAll("%uploading%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_uploading))
				.replaceAll("%move%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_move)).replaceAll("%cancel%", ResourcesUtil.getInstance().getResources(context).getString(R.string.cancel))
				.replaceAll("%move_item%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_move_to)).replaceAll("%new_folder%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_new_folder))
				.replaceAll("%web_error%", ResourcesUtil.getInstance().getResources(context).getString(R.string.wifi_upload_error))
				.replaceAll("%vision%", "4.3.10");
	}
}
