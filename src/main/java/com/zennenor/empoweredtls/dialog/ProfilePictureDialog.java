package com.zennenor.empoweredtls.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the user's profile picture large, with a camera button that picks another picture from
 * the gallery. The permission answer (102) and the picked picture (101) come back to
 * ActivityMyProfile, which clicks the camera button again or shows the picture here.
 */
public class ProfilePictureDialog extends Dialog {
    private static final int PICK_IMAGE_REQUEST = 101;
    private static final int READ_IMAGES_REQUEST = 102;
    private ActivityMyProfile activity;
    private ModelProfile profile;
    /**
     * Opens the gallery, or first asks for the permission to read the pictures
     */
    public AppCompatImageView mBtnCamera;
    /**
     * The picture the profile screen loaded, or the one just picked
     */
    public CircleImageView mUserProfileImage;
    AppCompatTextView mUserName;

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
    }

    /**
     * Android 13 and later ask for the pictures alone, older versions for the whole storage.
     */
    private void pickPicture() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, READ_IMAGES_REQUEST);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
    }
}
