// Stand-in for the video player library (com.malmstein.fenster): Android's VideoView under the
// library's names; a touch shows or hides the controls.
package com.malmstein.fenster.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;

/**
 * Built on VideoView in this stub; the library's FensterVideoView draws on a TextureView and
 * implements the player control itself.
 */
public class FensterVideoView extends VideoView {

    private SimpleMediaFensterPlayerController controller;
    private SimpleMediaFensterPlayerController playStateListener;

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(String url) {
        setVideoURI(Uri.parse(url));
    }

    public void setMediaController(SimpleMediaFensterPlayerController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnPlayStateListener(SimpleMediaFensterPlayerController playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    public void start() {
        super.start();
        if (playStateListener != null) {
            playStateListener.onPlay(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playStateListener != null) {
            playStateListener.onPlay(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return true;
    }
}
