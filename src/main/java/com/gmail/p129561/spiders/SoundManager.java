/*
 * Wraps a SoundPool for short effects and one MediaPlayer for a music track. loadSound and
 * loadMusic read from app assets and end the whole process if an asset cannot be opened. The play,
 * volume, pause and stop methods then drive the loaded sounds, and Destroy releases both players
 * at the end.
 */
package com.gmail.p129561.spiders;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

public class SoundManager
{
	public static float fTimer = 0.0f;
	public static Boolean bIsPlaying = false;

	private SoundPool soundPool = null;
	private MediaPlayer mediaPlayer = null;
	
	public SoundManager()
	{
		// Up to 20 effect streams can play at once, on the music audio stream.
		soundPool = new SoundPool( 20, AudioManager.STREAM_MUSIC, 0 );
		mediaPlayer = new MediaPlayer();
	}
	
	public int loadSound( String fileName, AssetManager assetManager )
	{
		int soundID = 0;
		
		try
		{
			AssetFileDescriptor assetFileDescriptor;
			// openFd works only for assets stored uncompressed; a failure here goes to the catch
			// and ends the process, so the return below is reached only after a load has started.
			assetFileDescriptor = assetManager.openFd(fileName);
			soundID = soundPool.load(assetFileDescriptor, 1);
			assetFileDescriptor.close();
		}
	    catch(IOException e)
	    {
	        e.printStackTrace();
	        Log.d("SoundManager", "Unable to load sound file: " + fileName);
	        soundPool = null;

            //quit
            System.exit(1);
	    }
		
		return soundID;
	}

    public void loadMusic( String fileName, boolean bLoop, AssetManager assetManager )
	{
		try
		{
			AssetFileDescriptor assetFileDescriptor;
			assetFileDescriptor = assetManager.openFd(fileName);

			// The asset lives inside the package file, so the player needs its start offset and
			// length, not just the descriptor.
			mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
	        		assetFileDescriptor.getLength());
			assetFileDescriptor.close();

			// prepare blocks until the track is ready; the player is never reset, so one manager
			// can load one track.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(bLoop);
		}
	    catch(IOException e)
	    {
	        e.printStackTrace();
	        Log.d("SoundManager", "Unable to load music file: " + fileName);
	        mediaPlayer = null;

            //quit
            System.exit(1);
	    }
	}
	
	/**
	 * Returns 0 when no pool exists; a loop of -1 repeats forever and a rate of 1 plays at normal
	 * speed.
	 */
	public int playSound( int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate )
	{
		int streamID = 0;
		
		if( soundPool != null )
		{
			streamID = soundPool.play( soundID, leftVolume, rightVolume, priority, loop, rate );
		}
		
		return streamID;
	}

    public void playMusic()
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.start();
		}
	}

    public void setVolume( float fVolume )
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.setVolume( fVolume, fVolume );
		}
	}

    public void stopSound( int streamID )
	{
		soundPool.stop( streamID );
	}

    public void pauseMusic()
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.pause();
		}
	}

    /**
     * A stopped MediaPlayer must be prepared again before start, which playMusic does not do;
     * pauseMusic is the call that keeps the track resumable.
     */
    public void stopMusic()
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.stop();
		}
	}
	
	/**
	 * Releases the sound pool and the music player.
	 */
	public void Destroy()
	{
		soundPool.release();
		if( mediaPlayer != null )
		{
			mediaPlayer.release();
		}
	}
}
