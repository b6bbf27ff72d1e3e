// Stand-in for the video player library (com.malmstein.fenster): the player's controls, a
// play/pause button that shows on a touch of the video and hides itself after a few seconds.
package com.malmstein.fenster.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class SimpleMediaFensterPlayerController extends FrameLayout {

    private static final int TIMEOUT_MS = 3000;

    private final Button playPause;
    private MediaController.MediaPlayerControl player;
    private FensterPlayerControllerVisibilityListener visibilityListener;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SimpleMediaFensterPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single text button stands in for the library's controls, which also have a seek bar
        // and time labels.
        playPause = new Button(context);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    public void setVisibilityListener(FensterPlayerControllerVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Called by the video view when it starts or pauses.
     */
    public void onPlay(boolean playing) {
        playPause.setText(playing ? "Pause" : "Play");
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, TIMEOUT_MS);
        if (visibilityListener != null) {
            visibilityListener.onControlsVisibilityChange(true);
        }
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onControlsVisibilityChange(false);
        }
    }
}
