/*
 * Robolectric tests of the DJ studio flow: the home screen's Start opens the studio, the picker
 * lists MP3 files from a test media provider, decks and loops toggle, and the equalizer screen
 * maps seek bars to band levels. Before each test, startStudio resets the static media lists and
 * band count, registers the provider and reaches the studio through a real click on Start. Tests
 * then drive screens by clicking views by their text and hand activity results back through the
 * shadow.
 */
package com.pelsadex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsadex.controller.Activity.DefaultActivity;
import com.pelsadex.controller.Activity.ListViewActivity;
import com.pelsadex.controller.Activity.Main_dj_studio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * DeviceEqualizer replaces Robolectric's equalizer shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DjStudioTest.DeviceEqualizer.class)
public class DjStudioTest {

    /** The device's audio files, by volume. */
    static String[] external, internal;

    /**
     * Answers every media query with one row per path: from external when the URI is the external
     * audio URI, from internal otherwise.
     */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? external : internal) {
                // Each row is its running index and the path, so the query's projection must list
                // exactly two columns.
                cursor.addRow(new Object[] {cursor.getCount(), path});
            }
            return cursor;
        }

        /**
         * Writes are not supported: each returns null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A device's equalizer defaults: levels -1500..1500, every band at 0. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Band count reported to the equalizer; reset to 5 before each test and raised by tests
         * that need more.
         */
        static short bands;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer value = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
            // The parameter buffer holds the parameter id as its first int and, when longer than
            // four bytes, the band as its second int; otherwise band 0 is used.
            int band = parameter.limit() > 4 ? parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(4) : 0;
            switch (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS: value.putShort(bands); break;
                case Equalizer.PARAM_LEVEL_RANGE: value.putShort((short) -1500).putShort((short) 1500); break;
                case Equalizer.PARAM_BAND_LEVEL: value.putShort((short) 0); break;
                // Bands get adjacent ranges 4000 wide: band 2 covers 8000 to 11999.
                case Equalizer.PARAM_BAND_FREQ_RANGE: value.putInt(band * 4000).putInt(band * 4000 + 3999); break;
                // Parameters not handled here fall back to the stock shadow.
                default: return super.getDefaultParameter(parameter);
            }
            // Flip so the reader starts at the first written value and stops after the last.
            value.flip();
            return Optional.of(value);
        }
    }

    Intent opened;
    Main_dj_studio studio;

    /** Clicks the n-th view showing the text, as a user's tap does. */
    static void click(Activity activity, String text, int n) {
        ArrayList<View> views = new ArrayList<View>();
        // Matches visible text or content description in layout order, so n picks among buttons
        // with the same label, such as the two Load buttons.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(n).performClick();
        // Idles the main looper so work posted by the click runs before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startStudio() {
        external = new String[] {"/sdcard/Music/b.mp3", "/sdcard/Music/c.MP3", "/sdcard/Music/d.wav"};
        internal = new String[] {"/system/media/a.mp3"};
        DeviceEqualizer.bands = 5;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Robolectric's MediaPlayer needs media info to prepare a source; every source here
        // reports 60000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        click(home, "Start", 0);
        // The studio is built from the intent the Start click produced, so it starts as it would
        // from the home screen.
        opened = shadowOf(home).getNextStartedActivity();
        studio = Robolectric.buildActivity(Main_dj_studio.class, opened).setup().get();
    }

    ActivityController<ListViewActivity> openPicker(int deck) {
        click(studio, "Load", deck);
        // The picker is built from the intent the studio started, which carries the deck's request
        // code.
        return Robolectric.buildActivity(ListViewActivity.class, shadowOf(studio).getNextStartedActivity()).setup();
    }

    void pickSong(int deck, int row) {
        ListViewActivity picker = openPicker(deck).get();
        ((ListView) picker.findViewById(R.id.listView1)).performItemClick(null, row, row);
        // Tapping a row must finish the picker with a result before that result is handed back.
        assertTrue(picker.isFinishing());
        // receiveResult matches the picker's intent to the studio's pending request, so
        // onActivityResult gets the deck index as request code.
        shadowOf(studio).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void launcherHomeScreenStartOpensTheStudio() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelsadex.controller");
        assertEquals(DefaultActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Main_dj_studio.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pickerListsMp3FilesExternalFirstAndThePickedOneLoadsTheDeck() {
        // Of b.mp3, c.MP3 and d.wav on external and a.mp3 on internal, only the two lower-case
        // .mp3 files are listed, external first.
        ListView list = openPicker(1).get().findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b.mp3", list.getAdapter().getItem(0));
        assertEquals("a.mp3", list.getAdapter().getItem(1));

        pickSong(1, 1);
        assertEquals("a.mp3", ((TextView) studio.findViewById(R.id.song_name2)).getText().toString());
        // Picking row 1 for deck 1 loads the internal file into the second player.
        assertEquals(DataSource.toDataSource("/system/media/a.mp3"), shadowOf(Main_dj_studio.mPlayers[1]).getDataSource());
    }

    @Test
    public void pickerWithoutMp3FilesShowsNoMediaFound() {
        // With no .mp3 file on either volume the list is empty and a toast says so.
        external = new String[] {"/sdcard/Music/d.wav"};
        internal = new String[0];
        ListView list = openPicker(0).get().findViewById(R.id.listView1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("no media found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playAndLoopButtonsToggleTheirPlayers() {
        // A song is loaded first so the deck player has a prepared source to start.
        pickSong(0, 0);
        click(studio, "Play", 0);
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        click(studio, "Play", 0);
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());

        // The second Loop button drives the second loop player.
        click(studio, "Loop", 1);
        assertTrue(Main_dj_studio.mPlayerLoop[1].isPlaying());
        click(studio, "Loop", 1);
        assertFalse(Main_dj_studio.mPlayerLoop[1].isPlaying());
    }

    @Test
    public void pickerPausesPlayingPlayersAndStartsOnlyThoseAgain() {
        pickSong(0, 0);
        click(studio, "Play", 0);
        click(studio, "Loop", 0);
        ActivityController<ListViewActivity> picker = openPicker(1);

        // Pausing the picker pauses what was playing on deck 0 and loop 0; resuming restarts only
        // those and leaves deck 1 and loop 1 stopped.
        picker.pause();
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());
        assertFalse(Main_dj_studio.mPlayerLoop[0].isPlaying());

        picker.resume();
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        assertTrue(Main_dj_studio.mPlayerLoop[0].isPlaying());
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());
        assertFalse(Main_dj_studio.mPlayerLoop[1].isPlaying());
    }

    @Test
    public void equalizerBarsShowBandLevelsAndMovingOneSetsItsBand() {
        click(studio, "EQ", 0);
        Intent intent = shadowOf(studio).getNextStartedActivity();
        // The EQ intent carries deck 0's audio session under the pack-prefixed key.
        assertEquals(Main_dj_studio.mPlayers[0].getAudioSessionId(), intent.getIntExtra(Main_dj_studio.pack + "audioSessionId", -1));
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, intent).setup().get();
        Equalizer equalizer = ReflectionHelpers.getField(view, "mEqualizer");
        SeekBar bar = view.findViewById(R.id.sb_band3);
        // A bar's 0 stands for level -1500, so band level 0 shows as progress 1500; sb_band3
        // drives band index 2.
        assertEquals(1500, bar.getProgress());

        // Progress 1800 minus 1500 sets band 2 to 300 and leaves band 1 at 0.
        bar.setProgress(1800);
        assertEquals(300, equalizer.getBandLevel((short) 2));
        assertEquals(0, equalizer.getBandLevel((short) 1));

        click(view, "Back", 0);
        assertTrue(view.isFinishing());
        // Back finishes with result -1, the value of RESULT_OK.
        assertEquals(-1, shadowOf(view).getResultCode());
    }

    @Test
    public void equalizerWithMoreBandsThanBarsShowsTheFirstFive() {
        // With six bands the fifth bar still shows the default level.
        DeviceEqualizer.bands = 6;
        click(studio, "EQ", 0);
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, shadowOf(studio).getNextStartedActivity()).setup().get();
        assertEquals(1500, ((SeekBar) view.findViewById(R.id.sb_band5)).getProgress());
    }

    @Test
    public void equalizerWithoutSessionClosesWithResultMinusOne() {
        // Built without the session extra, the screen finishes at once with -1.
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class).setup().get();
        assertTrue(view.isFinishing());
        assertEquals(-1, shadowOf(view).getResultCode());
    }

    @Test
    public void audioAndFftDataHoldTheArrayAsGiven() {
        // Both holders must keep the very array passed in, not a copy.
        byte[] bytes = {1, 2, 3};
        assertSame(bytes, new AudioData(bytes).bytes);
        assertSame(bytes, new FFTData(bytes).bytes);
    }
}
