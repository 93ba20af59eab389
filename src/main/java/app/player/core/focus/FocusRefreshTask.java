package app.player.core.focus;

import com.zalvira.music.service.AudioFocusControlService;

import app.media2.MediaSessionManager;

/**
 * Posted by AudioFocusControlService.refreshFocusService after focus was taken again: the media
 * session is brought in line with the focus the service now holds (kept active while focus is
 * held, made anew otherwise).
 */
public class FocusRefreshTask implements Runnable {
    private final AudioFocusControlService service;

    public FocusRefreshTask(AudioFocusControlService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MediaSessionManager.getInstance().updateActive(service.focusGranted);
    }
}
