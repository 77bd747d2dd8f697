/*
 * GLSurfaceView set up for an ES2 context, 8-bit RGBA and a translucent surface. After
 * startRenderer, it draws one frame through GCClientRenderer for each onConfigUpdated call.
 */
package jp.co.synenex.game.gcdongle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class GCClientBufferView extends GLSurfaceView
{
	// 描画を実行する内部クラス
	private GCClientRenderer	mRenderer = null;

	public GCClientBufferView(Context context)
	{
		super(context);
		
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 0, 0));
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		// 内部描画処理はstartRenderer()で生成する
		mRenderer = null;
	}

	public void startRenderer()
	{
		mRenderer = new GCClientRenderer(this);
		// setRenderer may be called only once per view, and setRenderMode must follow it.
		setRenderer(mRenderer);
		
		// 描画更新モードを設定（手動）
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		onConfigUpdated();
	}

	public void exitView()
	{
		// Requires startRenderer to have run first. Afterwards the renderer's callbacks do nothing
		// and onConfigUpdated is ignored.
		mRenderer.closeRenderer();
		mRenderer = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * GC上の画面描画アップデート要求
	 * 
	 */
	public void onConfigUpdated()
	{
		// 描画処理未生成時は無視
		if ( mRenderer != null ) requestRender();
	}
}
