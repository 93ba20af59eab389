/*
 * Remembers the tracks queued with a play-next action so that random play can account for them.
 * init must be called to hook the manager into the player: a playlist change clears the queue, and
 * a random-mode getter answers index + 1 while the following track is queued. The list is shared
 * and handed out live by getNextAudioInfos.
 */
package com.zalvira.music.tools;

import com.zalvira.music.sydavik.meta.PlayModeImpl;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;

import java.util.ArrayList;
import java.util.List;

public class NextToPlayManager {
    private List<AudioInfo> addFromNextToPlayAudioInfos = new ArrayList<>();

    public static NextToPlayManager getInstance() {
        return InstanceHolder.instance;
    }

    public void add(List<AudioInfo> list){
        this.addFromNextToPlayAudioInfos.addAll(list);
    }

    public void clear(){
        this.addFromNextToPlayAudioInfos.clear();
    }

    public List<AudioInfo> getNextAudioInfos(){
        return this.addFromNextToPlayAudioInfos;
    }

    private final JiShiHouBo.OnPlaylistChangedListener onPlaylistChangedListener;

    public void init(){
        JiShiHouBo.setOnPlaylistChangedListener(onPlaylistChangedListener);

        // Returns index + 1 when the track right after index matches a queued one by uuid,
        // otherwise -1. With an empty queue it is always -1. Example: with B queued, playlist A B
        // C and index 0 gives 1.
        PlayModeImpl.setRandomModeNextPosGetter((playlist, index) -> {
            if (addFromNextToPlayAudioInfos.isEmpty()){
               return -1;
            }else {
                AudioInfo audioInfo = playlist.getAudioInfo(index + 1);
                if (audioInfo != null){
                    for (AudioInfo audioInfo1 : addFromNextToPlayAudioInfos){
                        if (audioInfo1.uuid().equals(audioInfo.uuid())){
                            return index+1;
                        }
                    }
                }
            }
            return -1;
        });
    }

    private NextToPlayManager(){
        // Built here because the field is final. Any playlist change reported through JiShiHouBo
        // empties the queue.
        onPlaylistChangedListener = playlist -> {
            clear();
        };
    }

    public static final class InstanceHolder {
        /**
         * The holder class defers creation until getInstance first runs, and class initialization
         * makes that happen once.
         */
        private static final NextToPlayManager instance = new NextToPlayManager();

        private InstanceHolder() {
        }
    }
}
