/*
 * Expands a list of SMB URIs into a flat, numbered list of playable entries for a network
 * playlist. preProcessFiles walks the URIs in order. An ISO URI becomes one entry per media record
 * from the metadata provider, a cue sheet is read over SMB and split into one entry per track, and
 * any other URI becomes one entry. Each entry takes the next consecutive index and is recorded
 * both under its URI and under that index, and the final count becomes the playlist size. An ISO
 * or cue sheet that cannot be handled gets a placeholder entry instead.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.util.Log;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.utils.Util;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.ParsedSection;
import cue.CueIndex;
import cue.CueTrack;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmbPlaylist extends NetworkPlaylist {

    private static final long serialVersionUID = 1L;

    public SmbPlaylist(String name, List<String> uriList, ISorter sorter, boolean flashPlaylistImmediately, boolean recursiveSearch) throws IllegalArgumentException {
        super(name, uriList, sorter, flashPlaylistImmediately, recursiveSearch);
    }

    public SmbPlaylist(String name, List<String> uriList){
        super(name, uriList);
    }

    @Override
    protected void preProcessFiles(){
        int m = mUriList.size();
        // Counts entries across all URIs, while i is the URI's position; e.g. URIs [a.cue with 3
        // tracks, b.mp3] give a indices 0–2 and b index 3.
        int avaiableIndex = 0;
        long time = System.currentTimeMillis();
        for(int i=0; i<m; i++){
            final String uri = mUriList.get(i);
            List<NetFileAudio> items = null;
            if(uri.endsWith(".iso") || uri.endsWith(".ISO")){
                final List<MediaInfo> infos = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
                // A null result yields a placeholder; an empty list stores an empty item list and
                // consumes no index.
                if(infos != null){
                    items = new ArrayList<NetFileAudio>();
                    for(MediaInfo info : infos){
                        final NetFileAudio netAudio = new NetFileAudio(uri, AudioItem.from(info), avaiableIndex, i, 16, uri);
                        items.add(netAudio);
                        mIndex2FileAudio.put(avaiableIndex, netAudio);
                        ++avaiableIndex;
                    }
                    mFile2Item.put(uri, items);
                }else{
                    items = new ArrayList<NetFileAudio>();
                    final NetFileAudio netAudio = generateFakeNetFileAudio(avaiableIndex);
                    items.add(netAudio);
                    mFile2Item.put(uri, items);
                    mIndex2FileAudio.put(avaiableIndex, netAudio);
                    ++avaiableIndex;
                }
            }else if(uri.endsWith(".cue") || uri.endsWith(".CUE")){
                try {
                    final CueSheet cueSheet;
                    // The SMB file is built from the URI minus its first eight characters.
                    final SmbFile f = new SmbFile(uri.substring(8));

                    InputStream in = new SmbFileInputStream(f);
                    BufferedInputStream ins = new BufferedInputStream(in);
                    // The detector is given a limit of 200, and its answer may list several
                    // candidates separated by commas.
                    String encoding = EncodingDetector.detectEncoding(ins, 200);
                    // A Big5 guess is read as GB18030, and GBK, GB18030 and UTF/Unicode guesses
                    // are kept. Ambiguous or other guesses fall back to the default encoding.
                    if(encoding.contains(",")){
                        // ambiguous guess, use the default one.
                        encoding = EncodingDetector.getDefaultEncoding();
                    }else if(encoding.contains("Big5")){
                        encoding = "GB18030";
                    }else if(encoding.contains("GBK")
                            || encoding.contains("gbk")
                            || encoding.contains("GB18030")
                            || encoding.contains("gb18030")
                            || encoding.contains("UTF")
                            || encoding.contains("utf")
                            || encoding.contains("Unicode")){
                        // good, take it.
                    }else{
                        // use device default one as last choice.
                        encoding = EncodingDetector.getDefaultEncoding();
                    }
                    Log.d("NetworkPlaylist", "uri=" + uri + ", guessEncoding="+encoding);
                    // The detection stream is closed and a fresh one opened, so parsing starts at
                    // the first byte rather than where detection stopped.
                    ins.close();
                    in = new SmbFileInputStream(f);
                    cueSheet = EncodingDetector.parseCueSheet(new LineNumberReader(new InputStreamReader(in, encoding)));
                    // A sheet without tracks is handled like a read failure and ends in a
                    // placeholder entry.
                    if(cueSheet.getTracks().isEmpty()){
                        //no track in cue file, fuck it.
                        throw new IOException("!!! Fuck That !!!");
                    }

                    // Null when no audio file is found; tracks are then listed with a null path
                    // and skip fix.
                    final SmbFile audioFile = getCueAudioFile(cueSheet, f);

                    NetFileAudio audio = null;

                    items = new ArrayList<NetFileAudio>();
                    for(CueTrack track : (List<CueTrack>) cueSheet.getTracks()){
                        MediaInfo info = new MediaInfo();

                        info.name = track.getTitle();
                        info.album = cueSheet.getAlbum();
                        info.artist = cueSheet.getArtist();
                        info.comment = info.comment;
                        info.path = audioFile == null ? null : "[common]" + audioFile.getPath();
                        info.source = 103;
                        info.startLocationMilli = getStartLocationOfCueTrack(track);
                        // A non-zero length keeps fix from returning null; the real length is set
                        // when the next track's start is known.
                        info.length = 1;

                        // Each new track bounds the previous one, e.g. starts of 0 and 245000 ms
                        // give the first track a length of 245000.
                        if(audio != null){
                            audio.getAudioDirect().length = info.startLocationMilli - audio.getAudioDirect().startLocation;
                        }

                        if(audioFile != null){
                            info =  fix(info, audioFile);
                        }

                        audio = new NetFileAudio(info.path, AudioItem.from(info), avaiableIndex, i, 1, uri);

                        items.add(audio);

                        mIndex2FileAudio.put(avaiableIndex, audio);
                        ++avaiableIndex;
                    }

                    // The last track has no successor to bound its length, so it is flagged with
                    // cue info instead.
                    if(audio != null){
                        audio.setCueInfo(true);
                    }

                    mFile2Item.put(uri, items);
                } catch (MalformedURLException e){
                    // Each failure branch adds one placeholder, so the URI still owns an index and
                    // later indices stay consecutive.
                    items = new ArrayList<NetFileAudio>();
                    final NetFileAudio netAudio = generateFakeNetFileAudio(avaiableIndex);
                    items.add(netAudio);
                    mFile2Item.put(uri, items);
                    mIndex2FileAudio.put(avaiableIndex, netAudio);
                    ++avaiableIndex;
                } catch (SmbException e) {
                    items = new ArrayList<NetFileAudio>();
                    final NetFileAudio netAudio = generateFakeNetFileAudio(avaiableIndex);
                    items.add(netAudio);
                    mFile2Item.put(uri, items);
                    mIndex2FileAudio.put(avaiableIndex, netAudio);
                    ++avaiableIndex;
                } catch (UnknownHostException e) {
                    items = new ArrayList<NetFileAudio>();
                    final NetFileAudio netAudio = generateFakeNetFileAudio(avaiableIndex);
                    items.add(netAudio);
                    mFile2Item.put(uri, items);
                    mIndex2FileAudio.put(avaiableIndex, netAudio);
                    ++avaiableIndex;
                } catch (IOException e) {
                    items = new ArrayList<NetFileAudio>();
                    final NetFileAudio netAudio = generateFakeNetFileAudio(avaiableIndex);
                    items.add(netAudio);
                    mFile2Item.put(uri, items);
                    mIndex2FileAudio.put(avaiableIndex, netAudio);
                    ++avaiableIndex;
                }
            }else {
                items = new ArrayList<NetFileAudio>();
                final NetFileAudio netAudio = new NetFileAudio(uri, avaiableIndex, i, 0, null);
                items.add(netAudio);
                mFile2Item.put(uri, items);
                mIndex2FileAudio.put(avaiableIndex, netAudio);
                ++avaiableIndex;
            }
        }

        Log.i("NetworkPlaylist", "preProcessFiles time = " + (System.currentTimeMillis() - time));
        // Equals the number of indices handed out, which can differ from the number of URIs.
        this.size = avaiableIndex;
    }

    /**
     * Uses only the first FILE section and returns the first candidate that exists on the share.
     * It tries the FILE name, trimmed and lowercased, beside the cue sheet, then the cue path with
     * the FILE name's extension, then the cue path with the extension mapped from the FILE type.
     * Returns null when there are no sections, the name is null, or no candidate exists.
     */
    private SmbFile getCueAudioFile(CueSheet cueSheet, SmbFile cueFile) throws MalformedURLException,SmbException{
        if(cueSheet.getFileSections() == null || cueSheet.getFileSections().isEmpty()){
            return null;
        }

        ParsedSection fileHit = (ParsedSection) cueSheet.getFileSections().get(0);

        SmbFile audioFile;

        if(fileHit.getFileName() != null){
            // firstly, try the file name given in the cue <FILE> entry.
            audioFile = new SmbFile(cueFile.getParent() + "/" + fileHit.getFileName().trim().toLowerCase(Locale.getDefault()));
            if(audioFile.exists()){
                return audioFile;
            }

            //secondly, try file name with cue <FILE>'s extension.
            String ext = Util.getExtension(fileHit.getFileName());
            if(ext != null){
                audioFile = new SmbFile(Util.replaceFileExtension(cueFile.getPath(), ext));
                if(audioFile.exists()){
                    return audioFile;
                }
            }

            // Finally, try the extension mapped from the cue file type.
            ext = cueFileTypeToExtension.get(fileHit.getFileType());
            audioFile = new SmbFile(Util.replaceFileExtension(cueFile.getPath(), ext));
            if(audioFile.exists()){
                return audioFile;
            }
        }

        return null;
    }

    /**
     * Takes the track's last listed index and converts minutes and seconds to milliseconds,
     * dropping frames; e.g. 3:25 gives 180000 + 25000 = 205000. No indices gives 0.
     */
    private int getStartLocationOfCueTrack(CueTrack track){
        List<CueIndex> indexs = track.getIndices();
        CueIndex startIndex;
        int time = 0;

        if(indexs != null && !indexs.isEmpty()){
            startIndex = indexs.get(indexs.size()-1);
            time = startIndex.getPosition().getMinutes() * 60000
                    + startIndex.getPosition().getSeconds() * 1000;
        }

        return time;
    }

    /**
     * Returns null for a zero-length record and fills a missing name from the file. The size comes
     * from the file's length on the share, a network call that can throw SmbException.
     */
    private MediaInfo fix(MediaInfo info, SmbFile file) throws SmbException{
        if(info != null){
            if(info.length == 0){
                return null;
            }else if(info.name == null){
                if(file == null){
                    info.name = SydaVik.getInstance()
                            .getCtxContext().getString(R.string.unknow_media_name);
                }else{
                    info.name = file.getName();
                }
            }

            info.size = file.length();
        }
        return info;
    }

    /**
     * Placeholder with no path or item, so a failed URI still takes one index.
     */
    private NetFileAudio generateFakeNetFileAudio(int avaiableIndex){
        return new NetFileAudio(null, null, avaiableIndex, 0, 0, null);
    }
}
