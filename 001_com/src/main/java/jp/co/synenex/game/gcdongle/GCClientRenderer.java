package jp.co.synenex.game.gcdongle;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.synenex.game.nativeInterface.GCRender;

/**
 * GL-thread callbacks that pass surface creation, resize and per-frame drawing on to GCRender
 * while a view is attached. After closeRenderer detaches the view, every callback skips its
 * GCRender call.
 */
class GCClientRenderer implements GLSurfaceView.Renderer
{
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	private GCClientBufferView mView = null;

	public GCClientRenderer(GCClientBufferView view)
	{
		mView = view;
	}

	public void closeRenderer()
	{
		mView = null;
	}

	/** 画面の新規作成が必要な時に実行。
	 *  start Activity や他から帰るとき実行される
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if ( mView == null ) return;

		GCRender.init();
	}
	
	/**
	 * サーフェースの生成 or 変化時に呼び出し(動的変化対応)
	 * 
	 */	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		// The size is recorded before the check, so it stays current even after closeRenderer.
		screenWidth = w;
		screenHeight = h;
		if ( mView == null ) return;

		GCRender.resizeScreen(w, h);
	}
	
	/**
	 * 描画インターバル
	 * 
	 */
	@Override
	public void onDrawFrame(GL10 gl)
	{
		if ( mView == null ) return;

		// Each frame starts from opaque black with a cleared depth buffer before GCRender draws.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		GCRender.render();

	}

}
