/*
 * Builds the media screens directly from intents and checks what each does with a file the backend
 * serves under content/. Audio plays and pauses, a PDF is downloaded into the cache, an image is
 * loaded into its view, and a video starts at its saved position.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedInSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The screens that modules open, each with the extras its openers pass, on the backend stand-in's
 * module files.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest extends SignedInSession {
    /**
     * IsOnline comes from the path key: "OnLinePath" gives true and any other key false. The path
     * goes under that key and the type under Type.
     */
    private OpenMediaActivity media(String type, String key, String path) {
        Intent intent = new Intent(app, OpenMediaActivity.class).putExtra("IsOnline", key.equals("OnLinePath"))
                .putExtra("Type", type).putExtra(key, path);
        return Robolectric.buildActivity(OpenMediaActivity.class, intent).setup().get();
    }

    @Test
    public void audioPlaysAndPauses() throws Exception {
        String url = host.backend.baseUrl() + "content/101/welcome.wav";
        // The shadowed media player takes a clip's details from this registry, so the exact URL is
        // registered with a 1000 ms duration and no preparation delay before the screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        OpenMediaActivity activity = media("audio", "OnLinePath", url);
        // Running the main looper lets preparation finish and playback start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());
        // The first Button in the window is the play-pause control; one click pauses playback and
        // relabels it Play.
        Button button = LoginActivityTest.find(activity.getWindow().getDecorView(), Button.class, null);
        button.performClick();
        assertEquals("Play", button.getText().toString());
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void anOnlinePdfIsFetchedToBeShownAndAnImageIsShown() throws Exception {
        media("application/pdf", "OnLinePath", host.backend.baseUrl() + "content/104/origins.pdf");
        File fetched = new File(app.getCacheDir(), "document.pdf");
        // The wait ends once document.pdf in the cache dir has bytes; the text check then shows it
        // holds the served document.
        CourseDetailsNewActivityTest.waitFor(() -> fetched.length() > 0);
        assertTrue(new String(Files.readAllBytes(fetched.toPath())).contains("(Origins reader) Tj"));

        OpenMediaActivity image = media("image", "OnLinePath", host.backend.baseUrl() + "content/102/checklist.png");
        ImageView view = LoginActivityTest.find(image.getWindow().getDecorView(), ImageView.class, null);
        CourseDetailsNewActivityTest.waitFor(() -> view.getDrawable() != null);
    }

    @Test
    public void theVideoPlaysFromItsSeekPoint() throws Exception {
        String url = host.backend.baseUrl() + "content/101/pouring.mp4";
        Intent intent = new Intent(app, VideoOpenerActivity.class).putExtra("IsOnline", true).putExtra("Type", "video")
                .putExtra("videoSeekedLocation", 15000).putExtra("OnLinePath", url);
        VideoOpenerActivity activity = Robolectric.buildActivity(VideoOpenerActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(video).getVideoPath());
        // The prepared callback is invoked by hand through the shadow. The position of 15000 then
        // shows the screen seeks to the videoSeekedLocation extra once prepared.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(15000, video.getCurrentPosition());
        activity.findViewById(R.id.play_video_button).performClick();
        assertTrue(video.isPlaying());
    }
}
