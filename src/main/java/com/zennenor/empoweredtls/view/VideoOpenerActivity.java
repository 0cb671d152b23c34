package com.zennenor.empoweredtls.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;

/**
 * Plays a video module. Of the extras it is started with, it reads "IsOnline",
 * "videoSeekedLocation" (milliseconds), and the video's address in "OnLinePath" when online or its
 * downloaded file in "OffLinePath". The progress bar shows until the video is ready at the seek
 * point; the play button then shows and starts it.
 */
public class VideoOpenerActivity extends AppCompatActivity {

    VideoView mVideoView;
    ProgressBar mVideoPlayerProgressBar;
    ImageButton mPlayVideoButton;

    int seekLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_opener);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        seekLocation = extras.getInt("videoSeekedLocation");
        String videoPath = extras.getString(extras.getBoolean("IsOnline") ? "OnLinePath" : "OffLinePath");

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoPlayerProgressBar.setVisibility(View.GONE);
                mPlayVideoButton.setVisibility(View.VISIBLE);
                mVideoView.seekTo(seekLocation);
            }
        });
        mPlayVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayVideoButton.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        if (videoPath != null) {
            mVideoView.setVideoPath(videoPath);
        }
    }
}
