package com.zennenor.empoweredtls.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's profile picture large, with a camera button that takes a new picture or picks
 * one from the gallery, and a save button that sends the new picture to the server. The camera
 * permission's answer (102) and the picture (101) come back to ActivityMyProfile, which clicks the
 * camera button again or shows the picture here as its updatedPicture.
 */
public class ProfilePictureDialog extends Dialog {
    private static final int PICK_IMAGE_REQUEST = 101;
    private static final int CAMERA_REQUEST = 102;
    private ActivityMyProfile activity;
    private ModelProfile profile;
    /**
     * Opens the camera or the gallery, or first asks for the camera permission
     */
    public AppCompatImageView mBtnCamera;
    /**
     * The picture the profile screen loaded, or the one just picked
     */
    public CircleImageView mUserProfileImage;
    AppCompatTextView mUserName;
    AppCompatButton mBtnSave;

    /**
     * The profile is null until the profile screen has loaded it; the name then stays empty.
     */
    public ProfilePictureDialog(ActivityMyProfile activity, ModelProfile profile) {
        super(activity);
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_picture);
        mBtnCamera = findViewById(R.id.btnCamera);
        mUserProfileImage = findViewById(R.id.userProfileImage);
        mUserName = findViewById(R.id.userName);
        mBtnSave = findViewById(R.id.btnSave);

        if (activity.loadedPicture != null) {
            mUserProfileImage.setImageBitmap(activity.loadedPicture);
        }
        if (profile != null) {
            mUserName.setText(profile.getUserName());
        }
        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    /**
     * The chooser offers the gallery and the camera, which needs its permission first.
     */
    private void pickPicture() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    getContext().getString(R.string.change_picture));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            activity.startActivityForResult(chooser, PICK_IMAGE_REQUEST);
        }
    }

    /**
     * Sends the picked picture as a JPEG. Once the server has it, the dialog closes and the profile
     * screen loads the new one. With no picture picked the dialog just closes; a refused or failed
     * upload keeps it open.
     */
    private void savePicture() {
        if (activity.updatedPicture == null) {
            dismiss();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        activity.updatedPicture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        activity.apiService.updateProfilePicture(authHeader, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }
                        activity.updatedPicture = null;
                        // The picture keeps its URL: Glide's copies of the old one go, and the
                        // profile screen's loads skip Glide's caches from now on.
                        Glide.get(activity).clearMemory();
                        Glide.with(activity).applyDefaultRequestOptions(new RequestOptions()
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(activity).clearDiskCache();
                            }
                        }).start();
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
