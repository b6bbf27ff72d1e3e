// Stand-in for the video player library (com.malmstein.fenster): told when the player's controls
// show or hide.
package com.malmstein.fenster.controller;

public interface FensterPlayerControllerVisibilityListener {

    void onControlsVisibilityChange(boolean controlsVisible);
}
