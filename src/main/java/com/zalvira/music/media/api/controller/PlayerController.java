/*
 * Exposes playback control under /player, each handler bound to an HTTP path and a numeric
 * RequestMappingBT command. Transport actions (next, pause, prev, stop, seek, mode) call the
 * PlayerManager singleton and then reply through writeJSONSuccess with message "ok". Queries read
 * from PlayerService or PlayerManager and return their result as the payload. The cover route
 * buffers the current track's artwork on Core's background executor and posts the reply through
 * onDefaultPost, sending the bundled default picture on error. volume shifts the current music
 * volume by a delta through AudioTools.
 */
package com.zalvira.music.media.api.controller;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import android.content.Context;

import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.service.MediaService;
import com.zalvira.music.media.api.service.PlayerService;
import com.zalvira.music.smartlink.tools.AudioTools;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.zalvira.music.R;

@Controller("/player")
public class PlayerController extends BaseController {

  @RequestMapping(value = "/current", method = RequestMethod.GET)
  @RequestMappingBT(command = 8203)
  public void current(
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "ok", PlayerService.getInstance().current());
  }

  @RequestMapping(value = "/cover", method = RequestMethod.GET)
  @RequestMappingBT(command = 8204)
  public void currentCover(AsyncHttpServerResponse response) {
    // The playing-audio check runs on the request thread with this response and message, before
    // any background work is queued.
    assertIsTrue(PlayerManager.getInstance().currentPlayingAudio() != null, response, "playingAudio is null");
    Core core = Core.getInstance();
    core.getExecutorSupplier().forBackgroundTasks().execute(() -> {
      // The stream is closed by try-with-resources; a null stream would throw on the first read
      // and land in the catch, giving the default picture.
      try (
          InputStream cover = MediaService.getInstance().getCurrentCover()
      ) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int i;
        while (-1 != (i = cover.read(bytes))) {
          out.write(bytes, 0, i);
        }
        // Closing before posting is fine, because toByteArray still returns every byte written to
        // a ByteArrayOutputStream.
        out.close();
        PlayerController.this.onDefaultPost(() -> {
          response.getHeaders().set("Content-Type", "image/jpeg");
          response.getHeaders().set("Content-Disposition", "attachment; filename=cover.jpg");
          response.send("image/jpeg", out.toByteArray());
        });
      } catch (Exception e) {
        // Any failure while fetching or reading the cover switches the reply to the bundled
        // default picture, streamed with available() as its length.
        LogPlus.e("Error sending cover image: " + e.getMessage());
        e.printStackTrace();
        // Fall back to the bundled default cover image
        InputStream is = SydaVikApplication.getInstance().getResources().openRawResource(R.drawable.album_default_pic);
        PlayerController.this.onDefaultPost(() -> {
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

  @RequestMapping(value = "/next", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8197)
  public void next(
      AsyncHttpServerResponse response
  ) {
    PlayerManager.getInstance().playNext();
    writeJSONSuccess(response, "ok", null);
  }

  @RequestMapping(value = "/pause", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8194)
  public void pause(
      AsyncHttpServerResponse response
  ) {
    // Passing false to playOrPause asks for pause; the reply carries no payload.
    PlayerManager.getInstance().playOrPause(false);
    writeJSONSuccess(response, "ok", null);
  }

  @RequestMapping(value = "/play", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8193)
  public void play(
      AsyncHttpServerResponse response,
      @RequestParam(name = "id", required = false, defaultValue = "0") long id,
      @RequestParam(name = "uri", required = false, defaultValue = "") String uri,
      @RequestParam(name = "start", defaultValue = "0") int start,
      @RequestParam(name = "end", defaultValue = "-1") int end,
      @RequestParam(name = "index", defaultValue = "0") int index,
      @RequestParam(name = "extra", defaultValue = "") String extra,
      @RequestParam(name = "playExtra", defaultValue = "") String playExtra
  ) {
    // A non-zero id takes precedence: id=42 calls playById(42) and ignores uri and the rest. With
    // id absent (0) the uri path is used, with start 0, end -1, index 0 and empty extras unless
    // given.
    writeJSONSuccess(response, "ok",
        0 != id ? PlayerService.getInstance().playById(id)
            : PlayerService.getInstance().play(uri, start, end, index, extra, playExtra));
  }

  @RequestMapping(value = "/prev", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8196)
  public void prev(
      AsyncHttpServerResponse response
  ) {
    PlayerManager.getInstance().playPrevious();
    writeJSONSuccess(response, "ok", null);
  }

  @RequestMapping(value = "/queue", method = RequestMethod.GET)
  @RequestMappingBT(command = 8202)
  public void queue(
      @RequestParam(name = "page", defaultValue = "1") int page,
      @RequestParam(name = "pageSize", defaultValue = "1") int pageSize,
      AsyncHttpServerResponse response
  ) {
    PlayerService playerService = PlayerService.getInstance();
    // page and pageSize default to 1, so a bare request returns one queue entry.
    writeJSONSuccess(response, "", playerService.getQueue(page, pageSize));
  }

  @RequestMapping(value = "/seek", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8198)
  public void seek(
      AsyncHttpServerResponse response,
      @RequestParam(name = "to", required = false, defaultValue = "0") long to
  ) {
    // The target position defaults to 0 when absent, so a bare request seeks to the start.
    PlayerManager.getInstance().seek(to);
    writeJSONSuccess(response, "ok", null);
  }

  @RequestMapping(value = "/state", method = RequestMethod.GET)
  @RequestMappingBT(command = 8200)
  public void state(
      AsyncHttpServerResponse response
  ) {
    writeJSONSuccess(response, "ok", PlayerManager.getInstance().currentPlayState());
  }

  @RequestMapping(value = "/stop", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8195)
  public void stop(
      AsyncHttpServerResponse response
  ) {
    PlayerManager.getInstance().stop();
    writeJSONSuccess(response, "ok", null);
  }

  @RequestMapping(value = "/mode", method = {RequestMethod.POST, RequestMethod.GET})
  @RequestMappingBT(command = 8199)
  public void toggleMode(
      AsyncHttpServerResponse response,
      @RequestParam(name = "to", required = false, defaultValue = "0") long to
  ) {
    // Advances to the next play mode, then returns the mode read after the change, so the payload
    // reflects the new mode.
    PlayerManager.getInstance().nextPlayMode();
    writeJSONSuccess(response, "ok", PlayerManager.getInstance().currentPlayMode());
  }

  @RequestMapping(value = "/volume", method = {RequestMethod.GET, RequestMethod.POST})
  @RequestMappingBT(command = 8201)
  public void volume(
      @RequestParam(name = "delta", defaultValue = "1") int delta,
      AsyncHttpServerResponse response
  ) {
    Context context = SydaVikApplication.getInstance();
    int originValue = AudioTools.getCurMusicVolume(context);
    // delta is added to the current level: a volume of 7 with delta=-2 requests 5, and the default
    // delta of 1 raises by one step. The payload is whatever setCurMusicVolume returns.
    writeJSONSuccess(response, "", AudioTools.setCurMusicVolume(context, originValue + delta));
  }
}
