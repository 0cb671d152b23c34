/*
 * Copies the video view, progress bar and play button that VideoOpenerActivity uses from its
 * inflated layout into the activity's fields, looking each one up by id and expected type, and
 * unbinding releases nothing.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class VideoOpenerActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup fails if the id is missing or the view has another type, and the quoted field
     * name is what that failure message reports.
     */
    public VideoOpenerActivity_ViewBinding(VideoOpenerActivity videoOpenerActivity, View view) {
        videoOpenerActivity.mVideoView = Utils.findRequiredViewAsType(view, R.id.videoView, "field 'mVideoView'", VideoView.class);
        videoOpenerActivity.mVideoPlayerProgressBar = Utils.findRequiredViewAsType(view, R.id.videoPlayerProgressBar, "field 'mVideoPlayerProgressBar'", ProgressBar.class);
        videoOpenerActivity.mPlayVideoButton = Utils.findRequiredViewAsType(view, R.id.play_video_button, "field 'mPlayVideoButton'", ImageButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
