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
import com.zennenor.empoweredtls.model.ModelCourseModules;

/**
 * Plays a video module. It is started with "Module", "IsOnline", "Type", "courseID" and
 * "videoSeekedLocation" (milliseconds), and the video's address in "OnLinePath" when online or its
 * downloaded file in "OffLinePath". The progress bar shows until the video is ready at the seek
 * point; the play button then shows and starts it.
 */
public class VideoOpenerActivity extends AppCompatActivity {

    VideoView mVideoView;
    ProgressBar mVideoPlayerProgressBar;
    ImageButton mPlayVideoButton;

    ModelCourseModules module;
    boolean isOnline;
    String type;
    int courseId;
    int seekLocation;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_opener);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        module = extras.getParcelable("Module");
        isOnline = extras.getBoolean("IsOnline");
        type = extras.getString("Type");
        courseId = extras.getInt("courseID");
        seekLocation = extras.getInt("videoSeekedLocation");
        videoPath = extras.getString(isOnline ? "OnLinePath" : "OffLinePath");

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
