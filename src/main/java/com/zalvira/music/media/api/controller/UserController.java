/*
 * Serves the current user's profile, avatar and playlist pages as request handlers, each tagged
 * with both an HTTP mapping and a RequestMappingBT command number. Most handlers pass a
 * UserService result straight to writeJSONSuccess from BaseController. The avatar handler is the
 * only one that sends raw bytes. It streams a bundled drawable when there is no active user or the
 * cover cannot be loaded. Otherwise it loads the cover file on a background worker and posts the
 * reply through onDefaultPost.
 */
package com.zalvira.music.media.api.controller;

import android.content.Context;
import android.content.res.Resources;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.service.UserService;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state of its own; every handler reads the UserService or UserManager singletons afresh
 * on each call.
 */
@Controller("/user")
public class UserController extends BaseController {


    @RequestMapping(method = RequestMethod.GET, value = "/current/info")
    @RequestMappingBT(command = 8)
    public void currentInfo(AsyncHttpServerResponse res) {
        writeJSONSuccess(res, "ok", UserService.getInstance().getCurrentUser());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/current/avatar")
    @RequestMappingBT(command = 7)
    public void currentAvatar(AsyncHttpServerResponse res) {
        // With no active user there is no cover to look up, so the bundled default drawable is
        // streamed instead and the method returns before any background work is scheduled.
        if (UserManager.getInstance().currentActiveUser() == null) {
            Context context = SydaVikApplication.getInstance();
            Resources resources = context.getResources();
            // The raw resource stream is opened here, and available() on it supplies the length
            // passed to sendStream.
            InputStream inputStream = resources.openRawResource(R.drawable.media_rw_fengmian_mr);
            // The send is posted through onDefaultPost, like every other raw-byte response in this
            // method, instead of being written on the calling thread.
            onDefaultPost(() -> {
                try {
                    res.sendStream(inputStream, inputStream.available());
                } catch (IOException e) {
                    e.printStackTrace();
                    res.send(e.getMessage());
                }
            });
            return;
        }

        // The cover request reports back through a callback, so it runs on a background executor
        // thread that the latch below then parks, leaving the calling thread free to return at
        // once.
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
            // The latch holds this worker until onSuccess or onError has posted its response, or
            // until 50 seconds pass.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // onSuccess receives the resolved cover path; if the cover cannot be obtained, onError
            // serves the default drawable instead.
            UserManager.getInstance().currentActiveUser().userCover(new Callback<GetUserCoverResponse>() {
                @Override
                public void onSuccess(GetUserCoverResponse data) {
                    String userCoverPath = data.getPath();
                    System.out.println("tag-n debug 5-23 updateUserCover onSuccess path: "+data.getPath());
                    // The whole file is read into memory in 8192-byte chunks and sent as one byte
                    // array; for example a 20000-byte cover takes reads of 8192, 8192 and 3616
                    // bytes before read returns -1.
                    try (InputStream fis = new FileInputStream(userCoverPath)) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] data1 = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = fis.read(data1)) != -1) {
                            buffer.write(data1, 0, bytesRead);
                        }
                        // 发送输出流到客户端
                        onDefaultPost(() -> {
                            // The headers are set inside the posted task, just before send, so
                            // they are applied on the same thread that writes the body.
                            res.getHeaders().set("Content-Type", "image/jpeg");
                            res.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
                            res.send("image/jpeg", buffer.toByteArray());
                        });
                        // Closing a ByteArrayOutputStream has no effect on its contents, so
                        // buffer.toByteArray() in the posted task still works even if that task
                        // runs after this line.
                        buffer.close();
                    } catch (Exception e) {
                        LogPlus.e("Error sending cover image: " + e.getMessage());
                        e.printStackTrace();
                        Context context = SydaVikApplication.getInstance();
                        Resources resources = context.getResources();
                        InputStream inputStream = resources.openRawResource(R.drawable.media_rw_fengmian_mr);
                        onDefaultPost(() -> {
                            try {
                                res.sendStream(inputStream, inputStream.available());
                            } catch (IOException ex) {
                                e.printStackTrace();
                                res.send(e.getMessage());
                            }
                        });
                    }

                    // The latch is counted down here and in onError, after a response has been
                    // posted on either path.
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Context context = SydaVikApplication.getInstance();
                    Resources resources = context.getResources();
                    InputStream inputStream = resources.openRawResource(R.drawable.media_rw_fengmian_mr);
                    onDefaultPost(() -> {
                        try {
                            res.sendStream(inputStream, inputStream.available());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            res.send(ex.getMessage());
                        }
                    });
                    countDownLatch.countDown();
                }
            });
            try {
                // The timeout limits how long the worker can be held if neither callback ever
                // fires; await's boolean result is ignored, so a timeout sends no further
                // response.
                countDownLatch.await(50, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * As in the other paged handlers below, page and pageSize each default to 1, so a request with
     * neither parameter asks UserService for page 1 with one entry; the values are passed on
     * exactly as given.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/playlist/list")
    @RequestMappingBT(command = 5)
    public void playlists(AsyncHttpServerResponse response,
            @RequestParam(defaultValue = "1", name = "page") int page,
            @RequestParam(defaultValue = "1", name = "pageSize") int pageSize) {
        writeJSONSuccess(response, "ok", UserService.getInstance().getPlaylists(page, pageSize));
    }

    @RequestMapping(method = RequestMethod.POST, value = "/playlist/create")
    @RequestMappingBT(command = 6)
    public void createPlaylist(AsyncHttpServerResponse res, @RequestParam(name = "name") String name) {
        writeJSONSuccess(res, "ok", mapOf(MapPair.of("a", "1"), MapPair.of("b", "2")));
    }

    @RequestMapping(method = RequestMethod.GET, value = "/playlist/favorite")
    @RequestMappingBT(command = 1)
    public void favoritesSongs(AsyncHttpServerResponse res,
            @RequestParam(defaultValue = "1", name = "page") int page,
            @RequestParam(defaultValue = "1", name = "pageSize") int pageSize) {
        // This handler replies with an empty message rather than "ok"; recentlyPlayedSongs does
        // the same.
        writeJSONSuccess(res, "", UserService.getInstance().getFavPlaylist(page, pageSize));
    }

    @RequestMapping(method = RequestMethod.GET, value = "/playlist/recently")
    @RequestMappingBT(command = 2)
    public void recentlyPlayedSongs(AsyncHttpServerResponse res,
            @RequestParam(defaultValue = "1", name = "page") int page,
            @RequestParam(defaultValue = "1", name = "pageSize") int pageSize) {
        writeJSONSuccess(res, "", UserService.getInstance().getRecentPlaylist(page, pageSize));
    }

    @RequestMapping(method = RequestMethod.GET, value = "/playlist/most")
    @RequestMappingBT(command = 3)
    public void mostPlayedSongs(AsyncHttpServerResponse res,
            @RequestParam(defaultValue = "1", name = "page") int page,
            @RequestParam(defaultValue = "1", name = "pageSize") int pageSize) {
        writeJSONSuccess(res, "ok", UserService.getInstance().getMostPlayedPlaylist(page, pageSize));
    }

    @RequestMapping(method = RequestMethod.GET, value = "/playlist/added")
    @RequestMappingBT(command = 4)
    public void recentlyAdded(AsyncHttpServerResponse res,
            @RequestParam(defaultValue = "1", name = "page") int page,
            @RequestParam(defaultValue = "1", name = "pageSize") int pageSize) {
        writeJSONSuccess(res, "ok", UserService.getInstance().getAdded(page, pageSize));
    }

}
