/*
 * Serves the local music library under /local: each handler is bound both to an HTTP GET path and
 * to a numeric command through RequestMappingBT. List and detail handlers pass their request
 * parameters to the MediaService singleton and return its result through writeJSONSuccess with an
 * empty message. Cover handlers do their work on a background task from Core's executor. Each one
 * buffers the image in memory and hands the actual response write to onDefaultPost. A null cover
 * gets a 404, and an exception gets the bundled default picture. Album, artist and album-artist
 * covers arrive through an OnLoadCover callback, so a latch holds the worker until it fires; the
 * song cover is read directly.
 */
package com.zalvira.music.media.api.controller;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.service.MediaService;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.zalvira.music.R;

/**
 * Parameters marked RequestParam are filled from the request by name, and defaultValue applies
 * when the parameter is absent; the response object is the one each handler must complete.
 */
@Controller("/local")
public class LocalController extends BaseController {
  @RequestMapping(value = "/add-to-next", method = RequestMethod.GET)
  @RequestMappingBT(command = 4107)
  public void addToNext(
      @RequestParam(name = "uri", defaultValue = "") String uri,
      AsyncHttpServerResponse response
  ) {
    // A missing uri reaches the service as an empty string; whatever addToNext returns becomes the
    // JSON payload unchanged.
    writeJSONSuccess(response, "", MediaService.getInstance().addToNext(uri));
  }

  @RequestMapping(value = "/add-to-queue", method = RequestMethod.GET)
  @RequestMappingBT(command = 4108)
  public void addToQueue(
      @RequestParam(name = "uri", defaultValue = "") String uri,
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().addToQueue(uri));
  }

  @RequestMapping(value = "/albumartist/cover", method = RequestMethod.GET)
  @RequestMappingBT(command = 15)
  public void albumArtistCover(
      AsyncHttpServerResponse response,
      @RequestParam(name = "name") String name
  ) {
    Core core = Core.getInstance();
    // The handler returns at once and the response is completed later from this background task,
    // so nothing after execute may touch the response.
    core.getExecutorSupplier().forBackgroundTasks().execute(() -> {
      // One count, released by whichever callback runs, so the await below ends as soon as the
      // cover has been handled.
      CountDownLatch countDownLatch = new CountDownLatch(1);
      MediaService.getInstance().loadAlbumArtistCover(name, new MediaService.OnLoadCover() {
        @Override
        public void onSuccess(InputStream cover) {
          try {
            // No cover at all is reported as 404 with an empty body, not as the default picture;
            // the latch is released here because the return skips the countDown at the end.
            if (cover == null) {
              LocalController.this.onDefaultPost(() -> {
                response.code(404).send("");
              });
              countDownLatch.countDown();
              return;
            }
            // The whole image is buffered first so it can go out in a single send with a known
            // length; the 8 KB chunk array is reused for every read until read returns -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int i;
            while (-1 != (i = cover.read(bytes))) {
              out.write(bytes, 0, i);
            }
            // Headers are set inside the posted lambda, before send, so they travel with the body;
            // the lambda captures out, and closing it afterwards is harmless because closing a
            // ByteArrayOutputStream has no effect on toByteArray.
            LocalController.this.onDefaultPost(() -> {
              response.getHeaders().set("Content-Type", "image/jpeg");
              response.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
              response.send("image/jpeg", out.toByteArray());
            });
            out.close();
          } catch (Exception e) {
            // Any exception while reading the stream lands here, and the client then receives the
            // bundled default picture instead of an error status.
            LogPlus.e("Error sending cover image: " + e.getMessage());
            e.printStackTrace();
            // Fall back to the bundled default cover image
            InputStream is = SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.album_default_pic);
            LocalController.this.onDefaultPost(() -> {
              try {
                // available() on the resource stream is used as the length handed to sendStream.
                response.sendStream(is, is.available());
              } catch (IOException e2) {
                e.printStackTrace();
                response.send(e.getMessage());
              }
            });
          }
          // Reached after both a successful send and the fallback, so each non-null path releases
          // the latch exactly once.
          countDownLatch.countDown();
        }

        @Override
        public void onRedirect(String url) {
          LocalController.this.onDefaultPost(() -> {
            // The service can answer with a URL instead of bytes; the client is redirected there
            // and no image data passes through this handler.
            response.redirect(url);
          });
          countDownLatch.countDown();
        }
      });
      // Keep the background task alive until the cover callback has run, at most 10 seconds
      try {
        // The wait is capped at 10 seconds; if no callback has fired by then the task simply ends,
        // and a callback that fires later still runs its own code because it holds its own
        // reference to the response.
        countDownLatch.await(10000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    });
  }

  @RequestMapping(value = "/albumartist/detail", method = RequestMethod.GET)
  @RequestMappingBT(command = 4104)
  public void albumArtistDetail(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response,
      @RequestParam(name = "name", defaultValue = "") String name
  ) {
    // page and pageSize both default to 1, so a bare request asks for a single entry; with
    // page=3&pageSize=20 the service is called as (name, 3, 20).
    writeJSONSuccess(response, "", MediaService.getInstance().getAlbumArtistSongList(name, page, pageSize));
  }

  @RequestMapping(value = "/albumartist/list", method = RequestMethod.GET)
  @RequestMappingBT(command = 4100)
  public void albumArtistList(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    // Same paging defaults as the detail routes: page 1, size 1 when not given.
    writeJSONSuccess(response, "", MediaService.getInstance().getAlbumArtists(page, pageSize));
  }

  @RequestMapping(value = "/album/cover", method = RequestMethod.GET)
  @RequestMappingBT(command = 13)
  public void albumCover(
      AsyncHttpServerResponse response,
      @RequestParam(name = "id") long id
  ) {
    Core core = Core.getInstance();
    // Same flow as albumArtistCover, keyed by the numeric album id instead of a name; the 404,
    // fallback and 10-second latch behave identically.
    core.getExecutorSupplier().forBackgroundTasks().execute(() -> {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      MediaService.getInstance().loadAlbumCover(id, new MediaService.OnLoadCover() {
        @Override
        public void onSuccess(InputStream cover) {
          try {
            if (cover == null) {
              LocalController.this.onDefaultPost(() -> {
                response.code(404).send("");
              });
              countDownLatch.countDown();
              return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int i;
            while (-1 != (i = cover.read(bytes))) {
              out.write(bytes, 0, i);
            }
            LocalController.this.onDefaultPost(() -> {
              response.getHeaders().set("Content-Type", "image/jpeg");
              response.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
              response.send("image/jpeg", out.toByteArray());
            });
            out.close();
          } catch (Exception e) {
            LogPlus.e("Error sending cover image: " + e.getMessage());
            e.printStackTrace();
            // Fall back to the bundled default cover image
            InputStream is = SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.album_default_pic);
            LocalController.this.onDefaultPost(() -> {
              try {
                response.sendStream(is, is.available());
              } catch (IOException e2) {
                e.printStackTrace();
                response.send(e.getMessage());
              }
            });
          }
          countDownLatch.countDown();
        }

        @Override
        public void onRedirect(String url) {
          LocalController.this.onDefaultPost(() -> {
            response.redirect(url);
          });
          countDownLatch.countDown();
        }
      });
      // Keep the background task alive until the cover callback has run, at most 10 seconds
      try {
        countDownLatch.await(10000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    });
  }

  @RequestMapping(value = "/album/detail", method = RequestMethod.GET)
  @RequestMappingBT(command = 4102)
  public void albumDetail(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response,
      @RequestParam(name = "id", defaultValue = "0") Long id
  ) {
    // The id is a boxed Long that defaults to 0 when absent, and it is passed to the service with
    // the paging values as given.
    writeJSONSuccess(response, "", MediaService.getInstance().getAlbumSongList(id, page, pageSize));
  }

  @RequestMapping(value = "/album/list", method = RequestMethod.GET)
  @RequestMappingBT(command = 4098)
  public void albumList(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().getAlbums(page, pageSize));
  }

  @RequestMapping(value = "/artist/cover", method = RequestMethod.GET)
  @RequestMappingBT(command = 14)
  public void artistCover(
      AsyncHttpServerResponse response,
      @RequestParam(name = "name") String name
  ) {
    Core core = Core.getInstance();
    // Same flow as albumArtistCover, asking the service for the artist's cover by name.
    core.getExecutorSupplier().forBackgroundTasks().execute(() -> {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      MediaService.getInstance().loadArtistCover(name, new MediaService.OnLoadCover() {
        @Override
        public void onSuccess(InputStream cover) {
          try {
            if (cover == null) {
              LocalController.this.onDefaultPost(() -> {
                response.code(404).send("");
              });
              countDownLatch.countDown();
              return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int i;
            while (-1 != (i = cover.read(bytes))) {
              out.write(bytes, 0, i);
            }
            LocalController.this.onDefaultPost(() -> {
              response.getHeaders().set("Content-Type", "image/jpeg");
              response.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
              response.send("image/jpeg", out.toByteArray());
            });
            out.close();
          } catch (Exception e) {
            LogPlus.e("Error sending cover image: " + e.getMessage());
            e.printStackTrace();
            // Fall back to the bundled default cover image
            InputStream is = SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.album_default_pic);
            LocalController.this.onDefaultPost(() -> {
              try {
                response.sendStream(is, is.available());
              } catch (IOException e2) {
                e.printStackTrace();
                response.send(e.getMessage());
              }
            });
          }
          countDownLatch.countDown();
        }

        @Override
        public void onRedirect(String url) {
          LocalController.this.onDefaultPost(() -> {
            response.redirect(url);
          });
          countDownLatch.countDown();
        }
      });
      // Keep the background task alive until the cover callback has run, at most 10 seconds
      try {
        countDownLatch.await(10000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    });
  }

  @RequestMapping(value = "/artist/detail", method = RequestMethod.GET)
  @RequestMappingBT(command = 4103)
  public void artistDetail(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response,
      @RequestParam(name = "name", defaultValue = "") String name
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().getArtistSongList(name, page, pageSize));
  }

  @RequestMapping(value = "/artist/list", method = RequestMethod.GET)
  @RequestMappingBT(command = 4099)
  public void artistList(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().getArtists(page, pageSize));
  }

  @RequestMapping(value = "/genre/detail", method = RequestMethod.GET)
  @RequestMappingBT(command = 4105)
  public void genreDetail(
      AsyncHttpServerResponse response,
      @RequestParam(name = "name", defaultValue = "") String name
  ) {
    // Paging is fixed here: the first page with 100 entries is always requested, since this route
    // takes no page or pageSize.
    writeJSONSuccess(response, "", MediaService.getInstance().getGenreSongList(name, 1, 100));
  }

  @RequestMapping(value = "/genre/list", method = RequestMethod.GET)
  @RequestMappingBT(command = 4101)
  public void genreList(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().getGenres(page, pageSize));
  }

  @RequestMapping(value = "/scan", method = RequestMethod.GET)
  @RequestMappingBT(command = 4109)
  public void scan(
      AsyncHttpServerResponse response,
      @RequestParam(name = "type", defaultValue = "0") int type
  ) {
    // The reply goes out right after startScanFull returns, with a null payload, so it carries no
    // scan results.
    ScanMusicDialogTool.getInstance().startScanFull();
    writeJSONSuccess(response, "", null);
  }

  @RequestMapping(value = "/song/cover", method = RequestMethod.GET)
  @RequestMappingBT(command = 4110)
  public void songCover(
      AsyncHttpServerResponse response,
      @RequestParam(name = "id") long id
  ) {
    Core core = Core.getInstance();
    // Unlike the callback-based covers, this one reads the stream synchronously and
    // try-with-resources closes it, so no latch is needed.
    core.getExecutorSupplier().forBackgroundTasks().execute(() -> {
      try (
          InputStream cover = MediaService.getInstance().getAudioCover(id)
      ) {
        // A missing song cover is a 404 with an empty body; the return still closes nothing,
        // because a null resource is skipped by try-with-resources.
        if (cover == null) {
          LocalController.this.onDefaultPost(() -> {
            response.code(404).send("");
          });
          return;
        }
        // Buffer and send exactly as in the other cover routes, with 8 KB reads until end of
        // stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int i;
        while (-1 != (i = cover.read(bytes))) {
          out.write(bytes, 0, i);
        }
        LocalController.this.onDefaultPost(() -> {
          response.getHeaders().set("Content-Type", "image/jpeg");
          response.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
          response.send("image/jpeg", out.toByteArray());
        });
        out.close();
      } catch (Exception e) {
        // Exceptions from getAudioCover or from reading end here and switch the reply to the
        // bundled default picture.
        LogPlus.e("Error sending cover image: " + e.getMessage());
        e.printStackTrace();
        // Fall back to the bundled default cover image
        InputStream is = SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.album_default_pic);
        LocalController.this.onDefaultPost(() -> {
          try {
            response.sendStream(is, is.available());
          } catch (IOException e2) {
            e.printStackTrace();
            response.send(e.getMessage());
          }
        });
      }
    });
  }

  @RequestMapping(value = "/song/info", method = RequestMethod.GET)
  @RequestMappingBT(command = 4106)
  public void songInfo(
      @RequestParam(name = "uri", defaultValue = "") String uri,
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "", MediaService.getInstance().getSongInfo(uri));
  }

  @RequestMapping(value = "/song/list", method = RequestMethod.GET)
  @RequestMappingBT(command = 4097)
  public void songList(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    // Logs the requested paging before querying, which helps check what defaults a client actually
    // sent.
    LogPlus.d("page = " + page + ", pageSize = " + pageSize);
    writeJSONSuccess(response, "", MediaService.getInstance().getSongs(page, pageSize));
  }
}
