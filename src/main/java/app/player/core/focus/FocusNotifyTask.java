package app.player.core.focus;

import com.zalvira.music.service.AudioFocusControlService;
import com.zalvira.music.sydavik.utils.Util;

import app.media2.MediaSessionManager;

/**
 * Posted by AudioFocusControlService when its focus request is granted: the player's media session
 * becomes the active one, so media buttons and controllers reach it (on R6 through updateActive
 * with the focus the service holds).
 */
public class FocusNotifyTask implements Runnable {
    private final AudioFocusControlService service;

    public FocusNotifyTask(AudioFocusControlService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (Util.checkAppIsProductR6()) {
            MediaSessionManager.getInstance().updateActive(service.focusGranted);
        } else {
            MediaSessionManager.getInstance().activate();
        }
    }
}
