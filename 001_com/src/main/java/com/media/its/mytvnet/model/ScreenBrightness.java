/*
 * Controls screen brightness for an Activity by writing both the system brightness setting and the
 * window's own brightness attribute. The constructor binds the window and applies a starting
 * level; setBrightness saves the system brightness and mode once and switches to manual mode,
 * increase and decrease move the level in steps kept within 1..255, and restoreBrightness writes
 * the saved values back. The context must be an Activity, and writing system settings needs the
 * app to hold the write-settings permission.
 */
package com.media.its.mytvnet.model;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {
    public static final int MAX_SCREEN_BRIGHTNESS = 255;

    private int brightness = 0;
    /**
     * -1 means nothing saved; setBrightness saves only while both are -1, and restoreBrightness
     * resets them to -1.
     */
    private int originalBrightness = -1;
    private int originalMode = -1;
    private int stepSize = 0;
    private Context context = null;
    private Window window = null;

    public ScreenBrightness(Context context, int defaultBrightness) {
        this.context = context;
        // Step used when increase or decrease receive a delta of 0 or less.
        this.stepSize = 12;

        bindWindow();
        setBrightness(defaultBrightness);
    }

    public void setBrightness(int newBrightness) {

        // Remember the system settings once so they can be restored later
        if ((originalBrightness == -1) && (originalMode == -1)) {
            try {

                originalMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                originalBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }


        // Switches to manual mode before writing a level, so automatic brightness does not manage
        // the screen meanwhile.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        // Only 1..255 is accepted; 0, negatives and values above 255 fall back to the saved system
        // level, e.g. 300 gives the original brightness, which is -1 if reading the settings
        // failed.
        if ((newBrightness > 0) && (newBrightness <= MAX_SCREEN_BRIGHTNESS)) {
            this.brightness = newBrightness;
        } else {
            this.brightness = originalBrightness;
        }
        applyBrightness();
    }

    public void restoreBrightness() {

        // Writes the saved level back to both the setting and the window, e.g. 128 gives 128/255 ≈
        // 0.502; the brightness field is left unchanged, so getBrightness still reports the last
        // level set.
        if (originalBrightness >= 0) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, originalBrightness);

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = (float) originalBrightness / MAX_SCREEN_BRIGHTNESS;
            ((Activity) context).getWindow().setAttributes(lp);
            // Reset so a later setBrightness saves the system values afresh.
            originalBrightness = -1;
        }

        if(originalMode >= 0) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, originalMode);
            originalMode = -1;
        }
    }

    public int getBrightness() {
        return this.brightness;
    }

    /**
     * A delta of 0 or less uses stepSize, 12; the result is capped at 255, e.g. 250 + 12 = 262
     * becomes 255.
     */
    public void increaseBrightness(int delta) {

        if (delta <= 0) {
            delta = stepSize;
        }

        this.brightness += delta;

        if (brightness > MAX_SCREEN_BRIGHTNESS) {
            brightness = MAX_SCREEN_BRIGHTNESS;
        }

        applyBrightness();
    }

    /**
     * Same step rule, but the floor is 1, not 0, e.g. 5 - 12 = -7 becomes 1.
     */
    public void decreaseBrightness(int delta) {


        if (delta <= 0) {
            delta = stepSize;
        }

        this.brightness -= delta;

        if (brightness < 1) {
            brightness = 1;
        }

        applyBrightness();
    }

    public void bindWindow() {
        this.window = ((Activity) context).getWindow();
    }

    /**
     * Relies on bindWindow having run, which the constructor does before its first call here.
     */
    protected void applyBrightness() {


        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

        WindowManager.LayoutParams lp = this.window.getAttributes();
        // The window takes a float from 0 to 1, so the 0..255 level is divided by 255: 51 gives
        // 0.2.
        lp.screenBrightness = (float) brightness / MAX_SCREEN_BRIGHTNESS;

        this.window.setAttributes(lp);
    }
}
