/*
 * Lists the courses saved on the device for the current session's user and organisation. The list
 * is reloaded from BookmarkStore on every resume and shown through OfflineCourseAdapter. Tapping a
 * course opens ActivityOfflineCourseDetails with its id. The menu's logout item asks for
 * confirmation, then clears the session and restarts at the login screen in a new task.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.adapter.OfflineCourseAdapter;
import app.common.core.data.db.BookmarkStore;
import app.data.model.OfflineCourse;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityOffline extends AppCompatActivity {
    /**
     * These widget fields are filled by ButterKnife.bind in onCreate, before anything reads them.
     */
    AppCompatTextView mTextNoCourse;
    RecyclerView mRecycleCourses;
    Toolbar mToolbar;
    ProgressBar mProgressBar;

    BookmarkStore courseStore;

    OfflineCourseAdapter courseAdapter;
    /**
     * This list object is handed to the adapter in onCreate, and onResume edits it in place. It
     * must never be reassigned, or the adapter would keep showing the old list.
     */
    List<OfflineCourse> courses;

    /**
     * Only the positive button acts; the negative button, a tap outside or the back key simply
     * dismiss the dialog.
     */
    private void showLogoutDialog()
    {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.logout_title));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.logout_msg));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(getResources().getString(R.string.no));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.PositiveClickListener()
        {
            @Override
            public void onPositiveClick()
            {
                alertDialog.dismiss();
                // Clearing these session fields means any screen opened later has no login, user
                // id or organisation code left over.
                UserSession.loginResponse = null;
                UserSession.userId = null;
                UserSession.orgCode = null;
                Intent loginIntent = new Intent(ActivityOffline.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // cannot return here after logout.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                finish();

            }
        });

        alertDialog.setNegativeListener(new CustomAlertDialog.NegativeClickListener()
        {
            @Override
            public void onNegativeClick()
            {
                alertDialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing, since showing a dialog on
        // a finishing activity can fail with a window token error.
        if (!isFinishing())
        {
            alertDialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_list);
        ButterKnife.bind(this);

        if (AppConfig.isScreenCaptureBlocked)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(mToolbar);
        // The spinner stays visible until onResume has loaded the stored courses.
        mProgressBar.setVisibility(View.VISIBLE);

        courseStore = new BookmarkStore(this);

        courses = new ArrayList<>();
        // reverseLayout is true, so item 0 sits at the bottom and later items in the list appear
        // above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        courseAdapter = new OfflineCourseAdapter(this, courses);
        mRecycleCourses.setLayoutManager(layoutManager);
        mRecycleCourses.setAdapter(courseAdapter);
        courseAdapter.setOnCourseClickListener(new OfflineCourseAdapter.OnCourseClickListener()
        {
            @Override
            public void onCourseClick(OfflineCourse course)
            {
                Intent intent = new Intent(ActivityOffline.this, ActivityOfflineCourseDetails.class);
                // The details screen receives the course id under the "CourseID" key.
                intent.putExtra("CourseID", course.getCourseId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu_offline, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Only the logoff item is handled here; every other item goes to the superclass.
        if (id == R.id.logoff)
        {
            showLogoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The list is cleared before refilling, so resuming several times does not duplicate
        // courses. A return from the details screen also picks up any change made in the store.
        courses.clear();
        courses.addAll(courseStore.getCourses(UserSession.userId, UserSession.orgCode));

        courseAdapter.refresh();
        // The empty-state text is shown only when the store returns no courses for this user and
        // organisation.
        if (courses.size() > 0){
            mTextNoCourse.setVisibility(View.GONE);
        }
        else {
            mTextNoCourse.setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
    }

}
