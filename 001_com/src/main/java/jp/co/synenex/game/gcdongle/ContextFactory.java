/*
 * Creates and destroys the EGL contexts for a GLSurfaceView, requesting an OpenGL ES 2 client
 * context that shares no resources with other contexts.
 */
package jp.co.synenex.game.gcdongle;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ContextFactory implements GLSurfaceView.EGLContextFactory {
	private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // Pairs the client-version key with 2, ending with EGL_NONE; without it EGL creates an ES
        // 1 context.
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
