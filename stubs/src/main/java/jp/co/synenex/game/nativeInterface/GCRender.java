// Stand-in for the cloud-game client's GL renderer (jp.co.synenex.game.nativeInterface.GCRender),
// whose native video decoder and renderer are not rebuilt: it sets the viewport and draws no
// frame (GCGamePad announces each received frame to the app and drops it), so the view shows the
// colour the app's renderer clears to.
package jp.co.synenex.game.nativeInterface;

import android.opengl.GLES20;

public class GCRender {
    public static void init() {
    }

    public static void resizeScreen(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public static void render() {
    }
}
