/*
 * Attaches an Equalizer to the audio session whose id arrives in the intent and lets up to five
 * seek bars set its band levels. init reads the id, binds each bar to the band with the same
 * index, seeds the bar's position from the band's current level, and enables the effect.
 * onProgressChanged finds a moved bar's band by view id and writes the new level back. Back and a
 * missing session both finish with RESULT_OK. The ad view is paused, resumed and destroyed along
 * with the activity.
 */
package com.pelsadex.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelsadex.controller.Activity.Main_dj_studio;

public class EqualizerView extends Activity implements OnSeekBarChangeListener
{
    private AdView mAdView;
    private InterstitialAd mInterstitial;

    private Equalizer mEqualizer;
    public void loadInterstitial(View v){
      mInterstitial.loadAd(new AdRequest.Builder().build());
    }
    public void showInterstitial(View v){
      if (mInterstitial.isLoaded()){
      mInterstitial.show();
      }
      }
	SeekBar[] sb_band;
	MediaPlayer mPlayer;
	int mAudioSessionID;
	int mNumberOfBands;
	final String LOG_TAG = "myLogs";
	short band = 0;
	int bands[] = new int[2];
	short mBandLevelRange[] = new short[2];
	/**
	 * Seek bar ids in band order; position i in this array is band i, and its length caps how many
	 * bands get a bar.
	 */
	final int mSeekBarBandId[] = { R.id.sb_band1, R.id.sb_band2, R.id.sb_band3, R.id.sb_band4, R.id.sb_band5 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.equalizer_view);
		add_banner();
		mAdView = new AdView(this);
		init();
	}
	public void add_banner() 
	   {
	 DisplayMetrics displayMetrics = new DisplayMetrics(); 
	 this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
	 int screen_width_pixels = displayMetrics.widthPixels; 
	 int screen_height_pixels = displayMetrics.heightPixels; 
	 int smallest_screen_width_pixels = screen_width_pixels < screen_height_pixels ? screen_width_pixels : screen_height_pixels; 
	 int banner_height = (int) ((smallest_screen_width_pixels / 320.f) * 50);
	 FrameLayout mobfox_frame = (FrameLayout)findViewById(R.id.banner_layout);
	 FrameLayout main_frame = (FrameLayout)findViewById(R.id.main_layout);
	 LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0, screen_height_pixels - banner_height);
	 main_frame.setLayoutParams(l);
	 l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0, banner_height);
	 mobfox_frame.setLayoutParams(l);
	 
	   }
	private void init()
	{

		// -1 is the default when the extra is absent, and it ends the activity before any
		// Equalizer is created.
		mAudioSessionID = getIntent().getIntExtra(Main_dj_studio.pack + "audioSessionId", -1);
		Log.d(LOG_TAG, "id = " + mAudioSessionID);
		if (mAudioSessionID == -1)
		{
			setResult(RESULT_OK);
			finish();
			// No audio session to attach an equalizer to
			return;
		}

		// Priority 0 on the given session; the effect stays disabled until setEnabled(true) at the
		// end of init.
		mEqualizer = new Equalizer(0, mAudioSessionID);

		// Only five seek bars exist, so a device reporting more bands shows its first five.
		mNumberOfBands = Math.min(mEqualizer.getNumberOfBands(), mSeekBarBandId.length);

		sb_band = new SeekBar[mNumberOfBands];

		for (int i = 0; i < mNumberOfBands; i++)
		{

			sb_band[i] = (SeekBar) findViewById(mSeekBarBandId[i]);

			// Band levels are millibels, and the bar shows the level plus 1500, so -1500 maps to 0
			// and 0 maps to 1500. The listener is attached only after this call, so seeding the
			// position does not write a level back.
			sb_band[i].setProgress(mEqualizer.getBandLevel((short) i) + 1500);

			sb_band[i].setOnSeekBarChangeListener(this);
		}

		mBandLevelRange = mEqualizer.getBandLevelRange();

		Log.d(LOG_TAG, "band level range:" + mBandLevelRange[0] + " " + mBandLevelRange[1]);

		// Logs every band the device reports, not only the five shown; band advances in step with
		// i.
		for (short i = 0; i < mEqualizer.getNumberOfBands(); i++)
		{
			bands = mEqualizer.getBandFreqRange(band);
			Log.d(LOG_TAG, "band " + i + " range:" + mEqualizer.getBandFreqRange(band)[0] + " " + mEqualizer.getBandFreqRange(band)[1]);
			Log.d(LOG_TAG, "band " + i + " level:" + mEqualizer.getBandLevel(band));
			band++;
		}
		Log.d(LOG_TAG, "enabled = " + mEqualizer.getEnabled());
		mEqualizer.setEnabled(true);
		Log.d(LOG_TAG, "enabled = " + mEqualizer.getEnabled());

	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
	{
		// Runs for user and programmatic changes alike, since fromUser is not checked. The loop
		// finds the bar's band by id and subtracts the 1500 offset, so progress 1800 sets +300 mB.
		for (int i = 0; i < mNumberOfBands; i++)
			if (seekbar.getId() == mSeekBarBandId[i])
			{
				Log.d(LOG_TAG, "i=" + i);
				mEqualizer.setBandLevel((short) i, (short) (progress - 1500));
				break;
			}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	public void Back(View v)
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onPause()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdView.resume();
	}

	@Override
	protected void onDestroy()
	{
		mAdView.destroy();
		super.onDestroy();
	}
}
