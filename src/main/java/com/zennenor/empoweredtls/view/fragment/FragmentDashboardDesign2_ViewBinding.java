/*
 * Assigns every view field of FragmentDashboardDesign2 in the constructor, by id lookups in the
 * inflated dashboard view. Each lookup is required: an absent id or a view of another class
 * throws, and the message names the field. No listeners are set here. unbind() leaves every field
 * in place, so the fragment still holds these views after unbinding.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zennenor.chaipoint.R;

/**
 * Binds the view fields of FragmentDashboardDesign2 to fragment_dashboard: the progress chart
 * (layout1), the leader board (layout2), the menu cards (layout3) and the jockey menu row.
 */
public class FragmentDashboardDesign2_ViewBinding implements Unbinder {
    /**
     * view must be the root inflated from fragment_dashboard. The lookups run in order, and the
     * first one that throws stops the binding, leaving the later fields unset.
     */
    public FragmentDashboardDesign2_ViewBinding(FragmentDashboardDesign2 fragment, View view) {
        fragment.mLayout1 = Utils.findRequiredViewAsType(view, R.id.layout1, "field 'mLayout1'", RelativeLayout.class);
        fragment.mLayout2 = Utils.findRequiredViewAsType(view, R.id.layout2, "field 'mLayout2'", LinearLayout.class);
        fragment.mLayout3 = Utils.findRequiredViewAsType(view, R.id.layout3, "field 'mLayout3'", LinearLayout.class);
        fragment.mUserProgressPieChart = Utils.findRequiredViewAsType(view, R.id.userProgressPieChart, "field 'mUserProgressPieChart'", PieChart.class);
        fragment.mProgressBarUserProgress = Utils.findRequiredViewAsType(view, R.id.progressBarUserProgress, "field 'mProgressBarUserProgress'", ProgressBar.class);
        fragment.mNoUser = Utils.findRequiredViewAsType(view, R.id.noUser, "field 'mNoUser'", AppCompatTextView.class);
        fragment.mRecyclerLeaderBoard = Utils.findRequiredViewAsType(view, R.id.recyclerLeaderBoard, "field 'mRecyclerLeaderBoard'", RecyclerView.class);
        fragment.mProgressLeaderBoard = Utils.findRequiredViewAsType(view, R.id.progressLeaderBoard, "field 'mProgressLeaderBoard'", ProgressBar.class);
        // From here on, one CardView per dashboard menu card; each field's name mostly matches its
        // id.
        fragment.cardMyTeam = Utils.findRequiredViewAsType(view, R.id.cardMyTeam, "field 'cardMyTeam'", CardView.class);
        fragment.cardCategorization = Utils.findRequiredViewAsType(view, R.id.cardCategorization, "field 'cardCategorization'", CardView.class);
        fragment.cardMyCourses = Utils.findRequiredViewAsType(view, R.id.cardMyCourses, "field 'cardMyCourses'", CardView.class);
        fragment.cardOpinionPoll = Utils.findRequiredViewAsType(view, R.id.cardOpinionPoll, "field 'cardOpinionPoll'", CardView.class);
        fragment.cardSurvey = Utils.findRequiredViewAsType(view, R.id.cardSurvey, "field 'cardSurvey'", CardView.class);
        fragment.cardSocial = Utils.findRequiredViewAsType(view, R.id.cardSocial, "field 'cardSocial'", CardView.class);
        fragment.cardCatelogue = Utils.findRequiredViewAsType(view, R.id.cardCatelogue, "field 'cardCatelogue'", CardView.class);
        fragment.cardToDoList = Utils.findRequiredViewAsType(view, R.id.cardToDoList, "field 'cardToDoList'", CardView.class);
        fragment.cardLeaderBoard = Utils.findRequiredViewAsType(view, R.id.cardLeaderBoard, "field 'cardLeaderBoard'", CardView.class);
        fragment.cardAttendance = Utils.findRequiredViewAsType(view, R.id.cardAttendance, "field 'cardAttendance'", CardView.class);
        // The field name and the id differ here: viewall reads R.id.viewAllid, so renaming the id
        // means editing this line.
        fragment.viewall = Utils.findRequiredViewAsType(view, R.id.viewAllid, "field 'viewall'", AppCompatTextView.class);
        fragment.cardContinuelearning = Utils.findRequiredViewAsType(view, R.id.cardContinueLearning, "field 'cardContinuelearning'", CardView.class);
        fragment.cardMyCalender = Utils.findRequiredViewAsType(view, R.id.cardMyCalender, "field 'cardMyCalender'", CardView.class);
        // cardTodo binds R.id.cardToDo, a view separate from cardToDoList's R.id.cardToDoList.
        fragment.cardTodo = Utils.findRequiredViewAsType(view, R.id.cardToDo, "field 'cardTodo'", CardView.class);
        fragment.cardsettings = Utils.findRequiredViewAsType(view, R.id.cardsettings, "field 'cardsettings'", CardView.class);
        fragment.layoutJockeyMenus = Utils.findRequiredViewAsType(view, R.id.layoutJockeyMenus, "field 'layoutJockeyMenus'", LinearLayout.class);
    }

    /**
     * Nothing is cleared, so the fields keep pointing at the old layout's views after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
