/*
 * Drives two decks and two looping samples from static MediaPlayer arrays, indexed 0 or 1 by the
 * integer in the clicked button's tag. Load starts the song picker with the deck index as request
 * code, and onActivityResult uses that code to load the returned path into the same deck. Players
 * are created in onCreate and all four are released in onDestroy, so they can be used only between
 * the two.
 */
package com.pelsadex.controller.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsadex.controller.EqualizerView;
import com.pelsadex.controller.R;

import java.io.IOException;

/**
 * Two decks, each playing a song picked in ListViewActivity with its own equalizer, and two looping
 * samples. A button's tag gives its deck or loop.
 */
public class Main_dj_studio extends Activity
{
	public static String pack = "com.pelsadex.controller.";
	/**
	 * Static so other classes reach the same players that this screen creates and releases.
	 */
	public static MediaPlayer[] mPlayers = new MediaPlayer[2];
	public static boolean[] playflag = new boolean[2];
	public static MediaPlayer[] mPlayerLoop = new MediaPlayer[2];
	public static boolean[] loopflag = new boolean[2];
	final int mSongNameId[] = { R.id.song_name1, R.id.song_name2 };
	final int mLoopSampleId[] = { R.raw.loop1, R.raw.loop2 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_dj_studio);
		requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO }, 0);
		for (int i = 0; i < mPlayers.length; i++)
		{
			mPlayers[i] = new MediaPlayer();
			// Loop samples come from raw resources and are prepared by create; deck players stay
			// empty until a song is loaded.
			mPlayerLoop[i] = MediaPlayer.create(this, mLoopSampleId[i]);
			mPlayerLoop[i].setLooping(true);
		}
	}

	int index(View v)
	{
		// A tag of "1" selects deck or loop 1; a view without a numeric tag throws.
		return Integer.parseInt((String) v.getTag());
	}

	void toggle(MediaPlayer player)
	{
		if (player.isPlaying())
		{
			player.pause();
		}
		else
		{
			player.start();
		}
	}

	public void Load(View v)
	{
		startActivityForResult(new Intent(this, ListViewActivity.class), index(v));
	}

	public void Play(View v)
	{
		toggle(mPlayers[index(v)]);
	}

	public void Loop(View v)
	{
		toggle(mPlayerLoop[index(v)]);
	}

	public void Equalizer(View v)
	{
		Intent intent = new Intent(this, EqualizerView.class);
		// The key carries the pack prefix, so the reader must ask for
		// "com.pelsadex.controller.audioSessionId".
		intent.putExtra(pack + "audioSessionId", mPlayers[index(v)].getAudioSessionId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			String url = data.getStringExtra("url");
			try
			{
				// Reset first so a deck that already holds a song can take a new data source;
				// prepare runs synchronously.
				mPlayers[requestCode].reset();
				mPlayers[requestCode].setDataSource(url);
				// Only the part after the last slash is shown, so "/system/media/a.mp3" displays
				// as "a.mp3"; on IOException the shown name is left as it was.
				mPlayers[requestCode].prepare();
				((TextView) findViewById(mSongNameId[requestCode])).setText(url.substring(url.lastIndexOf("/") + 1));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		for (int i = 0; i < mPlayers.length; i++)
		{
			mPlayers[i].release();
			mPlayerLoop[i].release();
		}
		super.onDestroy();
	}
}
