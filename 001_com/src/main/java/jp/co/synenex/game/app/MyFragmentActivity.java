/*
 * Base activity that tracks whether it is in the foreground and owns at most one waiting dialog.
 * It hides the dialog on pause and shows it again on resume. Subclasses call showProgressDialog
 * and dismissProgressDialog, and override onPressBackKey to take over the back key.
 */
package jp.co.synenex.game.app;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.media.its.mytvnet.R;

import jp.ralrerio.app.PlaneProgressDialog;

/**
 * アプリ独自の追加処理を定義
 *
 */
public class MyFragmentActivity extends FragmentActivity
{
	/**
	 * Non-null exactly while a dialog shown by this activity is on screen.
	 */
	private PlaneProgressDialog planeProgressDialog = null;
	
	/** 一時停止時に消去したダイアログを再開時に再表示するか */
	private boolean restoreProgressDialog = false;
	
	/** 表示状態 (TRUE:表示 FALSE:非表示) */
	private boolean isForeground = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		isForeground = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		// Set before the restore check so that showProgressDialog is not blocked.
		isForeground = true;
		super.onResume();
		
		if ( restoreProgressDialog )
		{
			restoreProgressDialog = false;
			showProgressDialog();
		}
	}

	@Override
	protected void onStop()
	{
		isForeground = false;
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		boolean wasShown = planeProgressDialog != null;
		// Order matters here. Dismissal must run while isForeground is still true, or it would be
		// skipped. The restore flag is set afterwards because dismissProgressDialog clears it.
		dismissProgressDialog();
		restoreProgressDialog = wasShown;
		isForeground = false;
		super.onPause();
		
	}
	
	
	/** 
	 * バックキーの検知
	 *
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Only the key-down of back is consumed; its key-up and all other keys go to the default
		// dispatch.
		if ( event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// バックキー処理（必要なら継承側で実装）
			onPressBackKey();

			// 各カスタム処理のイベント処理はここでリターンして処理終了とする
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * バックキー処理
	 *
	 */
	protected void onPressBackKey()
	{
		super.onBackPressed();
	}
	
	
	/**
	 * 処理待ちプログレスダイアログ表示
	 * 
	 */
	protected void showProgressDialog()
	{
		if ( isForeground && planeProgressDialog == null )
		{
			planeProgressDialog = PlaneProgressDialog.newInstance( R.string.progress_dialog_message );
			planeProgressDialog.show( getSupportFragmentManager(), "dialog" );			
		}
	}
	
	
	/**
	 * 処理待ちプログレスダイアログ消去
	 * 
	 */
	protected void dismissProgressDialog()
	{
		// Cleared even when nothing is dismissed, so an explicit dismiss cancels a pending re-show
		// on resume.
		restoreProgressDialog = false;
		if ( isForeground && planeProgressDialog != null )
		{
			planeProgressDialog.dismiss();
			planeProgressDialog = null;
		}
	}
}
