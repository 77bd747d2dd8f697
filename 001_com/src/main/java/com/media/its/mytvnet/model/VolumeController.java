/*
 * Controls the device music stream volume through AudioManager, tracking the level it last set and
 * clamping changes to the range from 0 to the stream maximum.
 */
package com.media.its.mytvnet.model;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {

    private AudioManager audioManager = null;
    private int volume = 0;
    private int originalVolume = -1;
    private int step = 0;
    private int maxVolume = 0;
    private Context context = null;

    public VolumeController(Context context, int volume) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(this.context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The default step is one twentieth of the maximum and at least 1: a maximum of 15 gives
        // 15/20 = 0, which is raised to 1, while a maximum of 40 gives 2.
        step = maxVolume / 20;
        if (step == 0) {
            step = 1;
        }
        setVolume(volume);
    }

    public void setVolume(int volume) {
        // The stream level before the first change is captured once and reused as the fallback for
        // out-of-range requests such as -1.
        if (originalVolume == -1) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (volume >= 0 && volume <= maxVolume) {
            this.volume = volume;
        } else {
            this.volume = originalVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volume, 0);
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getVolume() {
        return volume;
    }

    public void increaseVolume(int offset) {
        // An offset of 0 or less means the default step is used, and the result is capped at
        // maxVolume.
        if (offset <= 0) {
            offset = step;
        }
        volume += offset;
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void decreaseVolume(int offset) {
        if (offset <= 0) {
            offset = step;
        }
        volume -= offset;
        if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
