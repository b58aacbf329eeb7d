package com.welteza.qihuan.utils;

import com.welteza.qihuan.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RecorderMediaUtil records to the app's audio folder and plays the recording back. */
@RunWith(RobolectricTestRunner.class)
public class RecorderMediaUtilTest {

    @Test
    public void recordsUnderTheAppFolderAndPlaysTheRecordingBack() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RecorderMediaUtil recorder = new RecorderMediaUtil();
        recorder.init();
        assertEquals(-1, recorder.recorderPlay());   // nothing recorded yet

        recorder.recorderMedia();
        File file = recorder.audioFile;
        assertEquals(new File(Constant.DEFAULT_DIRECTORY_PATH, "audio"), file.getParentFile());
        assertTrue(file.isFile() && file.getName().startsWith("recording") && file.getName().endsWith(".amr"));
        recorder.closeRecorder();

        // The host has no audio decoder: it is told how long the recording plays.
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(2500, 0));
        assertEquals(2500, recorder.recorderPlay());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(source, player.getDataSource());
        assertEquals(2500, recorder.recorderPlay());   // again, and the duration later: the player is reset first
        assertEquals(2500, recorder.getDuration());
    }

    @Test
    public void aRecordingThatCannotStartSaysSoAndClosesQuietly() throws Exception {
        File folder = new File(Constant.DEFAULT_DIRECTORY_PATH, "audio");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());   // a file where the audio folder goes: no recording file can be made
        RecorderMediaUtil recorder = new RecorderMediaUtil();
        recorder.init();
        assertFalse(recorder.recorderMedia());
        recorder.closeRecorder();
        assertTrue(folder.delete());   // the folder path is the same for the other test
    }
}
