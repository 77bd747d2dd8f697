/*
 * Picks an EGL configuration for OpenGL ES 2 rendering in two stages. EGL first filters for
 * configs with at least 4 bits per colour channel that can render ES2. The candidates are then
 * scanned in EGL's order for the first one whose red, green, blue and alpha sizes match exactly
 * and whose depth and stencil sizes are at least those requested.
 */
package jp.co.synenex.game.gcdongle;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

	private static int EGL_OPENGL_ES2_BIT = 4;
	private static int[] s_configAttribs2 =
	{
		EGL10.EGL_RED_SIZE, 4,
		EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4,
		EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,	// only for ES2
		EGL10.EGL_NONE
	};

    public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        mRedBits = r;
        mGreenBits = g;
        mBlueBits = b;
        mAlphaBits = a;
        mDepthBits = depth;
        mStencilBits = stencil;
    }

// from EGLConfigChooser interface
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// The first call passes no array and only counts matches into num_config, so the array
		// below can be sized exactly.
		egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No matching specs");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);
		return chooseConfig(egl, display, configs);
    }

    /**
     * Returns null when no candidate matches. With (8, 8, 8, 8, 0, 0), a config with depth 24 and
     * RGBA 8/8/8/8 is accepted, while an RGB 5/6/5 one is skipped.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
            EGLConfig[] configs) {
        for(EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= mDepthBits) && (s >= mStencilBits)) {
                int r = findConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == mRedBits) && (g == mGreenBits)
                    && (b == mBlueBits) && (a == mAlphaBits)) {
                    return config;
                }
            }
        }
        return null;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display,
            EGLConfig config, int attribute, int defaultValue) {

        // A failed query yields defaultValue, which is 0 in every call here, so it passes a
        // required size of 0 but never an exact colour size above 0.
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    protected int mRedBits;
    protected int mGreenBits;
    protected int mBlueBits;
    protected int mAlphaBits;
    protected int mDepthBits;
    protected int mStencilBits;
    /**
     * One-element scratch array reused by every attribute query.
     */
    private int[] mValue = new int[1];
}
