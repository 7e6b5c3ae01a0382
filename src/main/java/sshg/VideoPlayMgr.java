/*
 * Plays the game's opening video over everything, full screen. When it ends, or cannot play, the
 * player goes and the splash is told that the video has ended.
 */
package sshg;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoPlayMgr {
    private final MainActivity activity;

    public VideoPlayMgr(MainActivity activity) {
        this.activity = activity;
    }

    /** Plays the video file videoName when isVideo is true; otherwise there is nothing to play. */
    public void playVideo01(final String videoName, boolean isVideo) {
        if (!isVideo) {
            playEnd();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                VideoView video = new VideoView(activity);
                player.setContentView(video);
                player.setCancelable(false);
                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.dismiss();
                        playEnd();
                    }
                });
                video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        player.dismiss();
                        playEnd();
                        return true;
                    }
                });
                player.show();
                video.setVideoPath(videoName);
                video.start();
            }
        });
    }

    private void playEnd() {
        MainActivity.mSplashDialog.playEndCom = true;
        MainActivity.mSplashDialog.dismissSplash();
    }
}
