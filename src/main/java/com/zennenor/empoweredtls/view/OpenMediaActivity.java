/*
 * Builds its whole screen in code: a scroll view holding one vertical column, mContent, which
 * starts with the title and then receives the viewer chosen for the type. The MediaPlayer made for
 * audio is kept in a field so that onDestroy can release it. An online PDF is saved by
 * fetchDocument on a worker thread, which hands the file back to showPdf on the main thread.
 * Loading failures are logged and leave only the views already added.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.DownloadTask;
import com.zennenor.empoweredtls.utils.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows a module's content under its name. It is started with "Module", "IsOnline", "Type"
 * ("image", "audio", "video" or a document's MIME type such as "application/pdf") and the content's
 * address in "OnLinePath" when online or its downloaded file in "OffLinePath". An image is shown,
 * audio plays with a play/pause button, a video plays with the media controls, a PDF shows its
 * pages (an online one is fetched into the cache first) and any other document opens in a web view.
 */
public class OpenMediaActivity extends AppCompatActivity {

    /**
     * The column that every viewer is added to, below the title. It is set in onCreate before
     * anything uses it.
     */
    LinearLayout mContent;
    /**
     * Set only for audio and null otherwise, which is what onDestroy checks before releasing it.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isScreenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        Bundle extras = getIntent().getExtras();
        ModelCourseModules module = extras.getParcelable("Module");
        boolean isOnline = extras.getBoolean("IsOnline");
        String type = extras.getString("Type");
        // IsOnline reads as false when absent, so OffLinePath is read in that case.
        String path = extras.getString(isOnline ? "OnLinePath" : "OffLinePath");

        ScrollView scrollView = new ScrollView(this);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContent);
        setContentView(scrollView);
        TextView title = new TextView(this);
        title.setText(module == null ? getString(R.string.title_openmedia) : module.getModuleName());
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        mContent.addView(title);
        // Without a path or a type, no viewer can be chosen, so only the title is shown.
        if (path == null || type == null) {
            return;
        }
        Uri uri = isOnline ? Uri.parse(path) : Uri.fromFile(new File(path));
        // Matching is exact and case-sensitive: "Image" would fall through to the web view.
        if (type.equals("image")) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            mContent.addView(image);
            // Glide loads the image off the main thread and ties the request to this activity's
            // lifecycle.
            Glide.with(this).load(uri).into(image);
        } else if (type.equals("audio")) {
            playAudio(uri);
        } else if (type.equals("video")) {
            VideoView video = new VideoView(this);
            video.setMediaController(new MediaController(this));
            // The height 720 is in pixels, not dp, so the video's size on screen varies with
            // screen density.
            mContent.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 720));
            video.setVideoURI(uri);
            // start is called before the video is prepared; VideoView begins playback once it is
            // ready.
            video.start();
        } else if (type.equals("application/pdf")) {
            if (isOnline) {
                // PdfRenderer needs a local file descriptor, so an online PDF is saved to a file
                // first.
                fetchDocument(path);
            } else {
                showPdf(new File(path));
            }
        } else {
            WebView webView = new WebView(this);
            mContent.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webView.loadUrl(uri.toString());
        }
    }

    /**
     * Plays the audio as soon as it is ready; the button pauses and resumes it.
     */
    private void playAudio(Uri uri) {
        // The button starts disabled and reads Pause, because playback starts by itself once the
        // player is prepared.
        final Button button = new Button(this);
        button.setText(R.string.pause);
        button.setEnabled(false);
        mContent.addView(button);
        try {
            mediaPlayer = new MediaPlayer();
            // If setDataSource throws, the catch only logs it, and the button stays disabled.
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    button.setEnabled(true);
                    player.start();
                }
            });
            // prepareAsync keeps the main thread free; onPrepared then enables the button and
            // starts playback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button can only be clicked after onPrepared enabled it, so mediaPlayer is
                // set and prepared here.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    button.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    button.setText(R.string.pause);
                }
            }
        });
    }

    /**
     * Fetches the online PDF into the cache, then shows it.
     */
    private void fetchDocument(final String url) {
        // The cache file name is always the same, so each fetch overwrites the last one.
        final File file = new File(getCacheDir(), "document.pdf");
        // Network input and output may not run on the main thread, hence the separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    DownloadTask.copy(in, out);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // The return skips showPdf, so only the title stays on screen.
                    return;
                }
                // Views may only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPdf(file);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows each page of the PDF as an image, one below the other.
     */
    void showPdf(File file) {
        // The renderer takes ownership of the descriptor and closes it when the renderer is
        // closed.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Only one page may be open at a time; each page's try closes it before the next
                // is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The bitmap is twice the page size: a 612 by 792 page gives a 1224 by 1584
                    // bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // Unpainted areas would otherwise stay transparent, so the bitmap is filled
                    // white first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    mContent.addView(image);
                }
            }
        } catch (Exception e) {
            // Pages added before the error stay on screen.
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onDestroy() {
        // release frees the player's native resources.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
