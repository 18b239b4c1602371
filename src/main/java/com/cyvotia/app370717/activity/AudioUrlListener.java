/*
 * Handles an audio link from the page. It shows the audio bar and, unless the player is already
 * playing this entry's audio, prepares the player again from the start. Before prepare, the
 * spinner is shown, both images are hidden, and both seek bar progresses are reset to 0.
 * AudioProgressListener's prepared and error callbacks later hide the spinner.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.web.UrlCallback;

final class AudioUrlListener implements UrlCallback {
    private WebViewActivity activity;


    AudioUrlListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void handle(String url) {
        activity.showAudioBar();

        // capture state of player before doing anything, then determine if player needs to stop
        boolean playing = activity.audioPlayer.isPlaying();
        String currentUrl = activity.audioPlayer.getMediaUrl();   // what's streaming now
        // stop is true only when something is playing and the current media url is null or differs
        // from the entry's playable url.
        boolean stop = (currentUrl == null ||
          !activity.entry.getPlayableAudioUrl().equals(currentUrl)) && playing;
        
        if (stop) {
            activity.audioPlayer.pause();
        }
        // Reached when nothing was playing or when playback was just paused. If this entry's audio
        // is already playing, nothing more happens and it keeps playing.
        if (!playing || stop) {
            View view = activity.findViewById(R.id.audio_player);
            ImageView play = (ImageView) view.findViewById(R.id.audiobar_play);
            ImageView pause = (ImageView) view.findViewById(R.id.audiobar_pause);
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.audiobar_spinner);

            spinner.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
        }
    }
}
