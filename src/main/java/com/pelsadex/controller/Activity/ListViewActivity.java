/*
 * Collects MP3 file paths from the media store on external and internal storage, shows their file
 * names in a list, and returns the tapped file's path to the calling activity as a "url" extra
 * with RESULT_OK. names and paths are filled in the same order, so a list position indexes both.
 * add_banner splits the screen between a banner frame and a main frame by weight. While this
 * screen is paused, players that are playing in Main_dj_studio's static arrays are paused and
 * flagged, and on resume only the flagged ones restart.
 */
package com.pelsadex.controller.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelsadex.controller.R;

import java.util.Vector;

public class ListViewActivity extends Activity
{
	private AdView mAdView;
    private InterstitialAd mInterstitial;

	String songs[];
	Vector<String> names = new Vector<String>();
	Vector<String> paths = new Vector<String>();
	int pos = 0;
	String url;
	ListView listView1;
	AdapterView.OnItemClickListener itemListener = new ItemClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_view_activity);
		add_banner();
		// onPause, onResume and onDestroy all call this view, so it must be set before any of them
		// runs.
		mAdView = new AdView(this);
		String[] projection =
		{ MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };

		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";

		// A limit of 0 adds no limit parameter; a null cursor is skipped below.
		Cursor musicListSDCardCursor = myquery(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null, 0);
		Cursor musicListInternalMemoryCursor = myquery(this, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, null, null, 0);
		String path;

		if (musicListSDCardCursor != null)
		{
			for (int i = 0; i < musicListSDCardCursor.getCount(); i++)
			{
				musicListSDCardCursor.moveToPosition(i);
				// Column 1 is DATA, the file path, by the projection order. endsWith is case
				// sensitive, so a name ending in .MP3 is not kept.
				path = musicListSDCardCursor.getString(1);
				if (path.endsWith("mp3") == true)
				{
					paths.addElement(path);
				}
			}
			musicListSDCardCursor.close();
		}

		if (musicListInternalMemoryCursor != null)
		{
			for (int i = 0; i < musicListInternalMemoryCursor.getCount(); i++)
			{
				musicListInternalMemoryCursor.moveToPosition(i);
				path = musicListInternalMemoryCursor.getString(1);
				if (path.endsWith("mp3") == true)
				{
					paths.addElement(path);
				}
			}
			musicListInternalMemoryCursor.close();
		}

		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new ArrayAdapter(ListViewActivity.this, android.R.layout.simple_list_item_1, names));
		listView1.setOnItemClickListener(itemListener);
		for (int i = 0; i < paths.size(); i++)
		{
			// Keeps the text after the last slash, e.g. /sdcard/Music/a.mp3 gives a.mp3; a path
			// with no slash gives lastIndexOf -1, so the whole path is kept.
			names.addElement(paths.get(i).substring(paths.get(i).lastIndexOf("/") + 1));
		}
		if (paths.isEmpty())
		{
			Toast.makeText(ListViewActivity.this, "no media found", Toast.LENGTH_LONG).show();
		}
		else
		{
			url = paths.elementAt(pos);
		}
	}
	/**
	 * Gives the banner 50 pixels per 320 of the screen's shorter side and the main frame the rest,
	 * as weights with zero height, so the parent LinearLayout divides the height in that ratio.
	 * For 720x1280, 720/320*50 gives 112, so the weights are 1168 and 112. It must run after
	 * setContentView, since it finds both frames by id.
	 */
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
	
	class ItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
		{

			// The tapped position matches a paths index because names was built from paths in
			// order. The result must be set before finish for the caller to receive the path.
			for (int i = 0; i < paths.size(); i++)
			{
				if (i == pos)
				{
					url = paths.elementAt(i);
					Intent intent = new Intent();
					intent.putExtra("url", url);
					setResult(RESULT_OK, intent);
					finish();
					break;
				}
			}
		}
	}

	/**
	 * Appends a limit query parameter only when limit is positive, e.g. limit 10 adds limit=10.
	 * Returns null rather than throwing when there is no resolver or the provider throws
	 * UnsupportedOperationException, so callers must check for null.
	 */
	public static Cursor myquery(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, int limit)
	{
		try
		{
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null)
			{
				return null;
			}
			if (limit > 0)
			{
				uri = uri.buildUpon().appendQueryParameter("limit", "" + limit).build();
			}
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		catch (UnsupportedOperationException ex)
		{
			return null;
		}

	}
	

	@Override
    protected void onPause() {
       
		mAdView.pause();
		 // Only players that are playing now are paused and flagged, so onResume restarts exactly
		 // those. playflag and loopflag must be at least as long as their player arrays.
		 for (int i=0;i<Main_dj_studio.mPlayers.length;i++){
        	   if (Main_dj_studio.mPlayers[i].isPlaying()) {
        			Main_dj_studio.mPlayers[i].pause();
        			Main_dj_studio.playflag[i]=true;
        		}
           }
        
           for (int i=0;i<Main_dj_studio.mPlayerLoop.length;i++){
        	   if(Main_dj_studio.mPlayerLoop[i].isPlaying()) {
        		   Main_dj_studio.mPlayerLoop[i].pause();
        		   Main_dj_studio.loopflag[i]=true;
        	   }
           }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        mAdView.resume();
        for (int i=0;i<Main_dj_studio.mPlayers.length;i++){
     	   // Each flag is cleared after the restart, so a later resume starts the player again
     	   // only if onPause flagged it anew.
     	   if (Main_dj_studio.playflag[i]) {
     			Main_dj_studio.mPlayers[i].start();
     			Main_dj_studio.playflag[i]=false;
     		}
        }
     
        for (int i=0;i<Main_dj_studio.mPlayerLoop.length;i++){
     	   if (Main_dj_studio.loopflag[i]) {
     		   Main_dj_studio.mPlayerLoop[i].start();
     		   Main_dj_studio.loopflag[i]=false;
     	   }
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
       
		mAdView.destroy();
        super.onDestroy();
    } 
}
