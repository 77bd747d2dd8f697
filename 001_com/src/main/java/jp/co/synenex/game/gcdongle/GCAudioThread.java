/*
 * Plays PCM audio pulled from native code through an Android AudioTrack. audioOpen creates the
 * track and a fetcher thread that repeatedly has gc_feed_audio fill a buffer and writes the result
 * to the track. audioPause and audioResume switch that thread between polling every millisecond
 * and idling. audioClose stops the thread and releases the track. Writes and close lock the
 * singleton, so the track cannot be released during a write.
 */
package jp.co.synenex.game.gcdongle;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import jp.co.synenex.game.nativeInterface.GCLibrary;

public class GCAudioThread extends GCLibrary
{
	private class AudioFetcherThread extends Thread
	{
		/**
		 * Cleared by audioClose and re-checked inside the lock, so no write starts after close.
		 */
		public Boolean running = true;
		
		@Override
		public void run()
		{
			int len;
			
			Boolean until_first = true;
			
			while (running)
			{
				if ( !mPause )
				{
					// waits for the first fetch, preparing audioTrack data.
					// raising priority higher than the top for audioTrack init.
					if (until_first)
					{
						android.os.Process.setThreadPriority( android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_AUDIO );
						until_first = false;
						
						// The zero-length call writes nothing to the track, and continue skips the
						// sleep so the real fetch follows at once.
						gc_feed_audio(mAudioBuffer, 0);
						continue;
					}
					else
					{
						len = gc_feed_audio(mAudioBuffer, mAudioBufferSize);
	
						if (running && len > 0)
						{
							synchronized (GCAudioThread.this)
							{
								if (running)
								{
									mAudioTrack.write(mAudioBuffer, 0, len);
									
									// Playback starts only once data is queued, and starts again
									// after a pause has stopped it.
									if (running && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
										mAudioTrack.play();
								}
							}
						}
					}
				}
				else if ( !until_first )
				{
					// Runs once per pause: the queued data is dropped, and until_first is reset so
					// resuming repeats the priority raise and the zero-length feed.
					until_first = true;
					mAudioTrack.stop();
					mAudioTrack.flush();
					android.os.Process.setThreadPriority( android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_BACKGROUND );
				}
				
	   		  	try {
	   				// Sleeps 1 ms while playing and 100000 ms while paused; audioResume cuts the
	   				// long sleep short by interrupting it.
	   				Thread.sleep(mFetcherSleepMs);
	   			} catch (Exception e) {
	   				// An interrupt from audioClose ends the loop; one from audioResume only cuts the
	   				// sleep short.
	   				if (mFetcher != this) running = false;
	   			}
			}
		}
	}

	private int mAudioBufferSize;
	private int mSampleSize;
	private AudioTrack mAudioTrack;
	private byte[]	mAudioBuffer;
	private AudioFetcherThread mFetcher;

	private Boolean mPause;
	private int		mFetcherSleepMs;
	
	static private GCAudioThread audioThread = null;
	
    public static GCAudioThread getInstance() {
        // if we do not have an instance yet, let's instantiate
        // it. This is a singleton pattern.
        if (GCAudioThread.audioThread == null) {
        	GCAudioThread.audioThread = new GCAudioThread();
        }
        return GCAudioThread.audioThread;
    }
    
    private GCAudioThread()
    {
    	gc_init_native_audio();
    }
	
	public void audioInit()
	{
		mAudioBufferSize	= 0;
		mSampleSize			= 0;
		mAudioTrack			= null;
		mAudioBuffer		= null;
		mFetcher			= null;
		
		mPause = false;
	}
	
	public int audioOpen(int sampleRate, int channel, int bps, int audioBufferSize)
	{
		// Reopening while a track exists keeps the old format and returns the old size.
		if (mAudioTrack != null) return mAudioBufferSize;
		
		int format;
		int channels;
		
		if (bps == 16)
		{
			// mSampleSize counts bytes per frame; for example, 16-bit stereo gives 2 * 2 = 4.
			mSampleSize = 2;
			format = AudioFormat.ENCODING_PCM_16BIT;
		}
		else if (bps == 8)
		{
			mSampleSize = 1;
			format = AudioFormat.ENCODING_PCM_8BIT;
		}
		else
		{
			return 0;
		}
		
		if (channel == 1)
		{
			channels = AudioFormat.CHANNEL_OUT_MONO;
		}
		else if (channel == 2)
		{
			channels = AudioFormat.CHANNEL_OUT_STEREO;
			mSampleSize *= 2;
		}
		else
		{
			return 0;
		}
		
		mAudioBufferSize = audioBufferSize;
		
		// 最小バッファサイズを下回らないようにする
		if (AudioTrack.getMinBufferSize(sampleRate, channels, format) > audioBufferSize)
		{
			mAudioBufferSize = AudioTrack.getMinBufferSize(sampleRate, channels, format);
		}
		
		mAudioBuffer = new byte[mAudioBufferSize];	// storage buffer
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, format, mAudioBufferSize, AudioTrack.MODE_STREAM);
		
		mPause = false;
		
		if (mFetcher == null)
		{
			mFetcher = new AudioFetcherThread();
			mFetcherSleepMs = 1;
			mFetcher.start();
		}
		
		return mAudioBufferSize;
	}
	
	public synchronized void audioClose()
	{
		if (mFetcher != null)
		{
			mFetcher.running = false;

			// mFetcher is cleared before the interrupt, so the fetcher's catch sees it is no
			// longer current and ends its loop.
			Thread th = mFetcher;
			mFetcher = null;
			th.interrupt();
		}
		
		if (mAudioTrack != null)
		{
			mAudioTrack.stop();
			mAudioTrack.flush();
			mAudioTrack.release();
			mAudioTrack = null;
		}
		
		mAudioBuffer = null;
	}
	
	public int audioPause()
	{
		if (mAudioTrack != null)
		{
			mPause = true;
			// The fetcher sees the flag after its current 1 ms sleep, so no interrupt is needed.
			// Returns 0 and changes nothing when no track is open.
			mFetcherSleepMs = 100000;
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	public int audioResume()
	{
		if (mAudioTrack != null)
		{
			mPause = false;
			mFetcherSleepMs = 1;
			// Because mFetcher still points at this thread, the interrupted loop continues instead
			// of ending.
			if (mFetcher != null) mFetcher.interrupt();
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	// gc_init_native_audio and gc_feed_audio are GCLibrary's (the client stand-in's PCM queue)
}
