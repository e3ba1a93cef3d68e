/*
 * MediaPlayer callback that starts playback once asynchronous preparation has finished.
 */
package com.miraria.mobiletool;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioService service;

    AudioPreparedListener(AudioService svc) {
        this.service = svc;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts whatever player the static AudioService.mediaPlayer holds, not necessarily the mp
        // argument.
        AudioService.mediaPlayer.start();
    }
}
