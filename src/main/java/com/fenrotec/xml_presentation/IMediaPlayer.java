/*
 * Contract for a player that loads a video or audio resource against a document path, plays,
 * pauses and stops it, and removes the loaded track.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.Resource;

public interface IMediaPlayer {
    public void removeTrack();
    public void setVideoTrack(Resource resource, String document_path);
    public void setAudioTrack(Resource resource, String document_path);
    public void play();
    public void pause();
    public void stop();
}
