/*
 * Shows one month of the user's calendar events, fetched through APIInterface.getCalenderEvents
 * with an authorisation header built from the login in UserSession. onCreate fills both spinners,
 * gives the adapter the shared events list and starts the first load. fetchEvents records the
 * spinner positions it loads in loadedMonth and loadedYear before the call. The spinner listener
 * compares against those positions, so a selection that leaves the month unchanged does not load
 * again. showEvents refills that same list in place, so the adapter always reads the current
 * events.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.adapter.CalendarAdapter;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelSortedEvents;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's calendar. The month and year spinners start at today's month; the events of the
 * chosen month are listed one row per date, loaded again when another month or year is picked
 * and when the refresh button is tapped.
 */
public class ActivityMyCalender extends AppCompatActivity
{
    /**
     * The year spinner offers this many years before and after the current one.
     */
    private static final int YEARS_AROUND = 2;
    Toolbar toolbar;
    AppCompatSpinner mMonthSpinner, mYearSpinner;
    ProgressBar mProgressBar;
    AppCompatTextView mNoEvent;
    RecyclerView mRecycleCalender;
    AppCompatButton mRefreshButton;
    private APIInterface apiService;
    private String authHeader;
    private CalendarAdapter calendarAdapter;
    /**
     * The adapter holds this list object, so it is cleared and refilled, never replaced.
     */
    private List<ModelSortedEvents> events = new ArrayList<>();
    /**
     * The year at spinner position 0; position p stands for firstYear + p, e.g. 2022 + 2 = 2024
     * when today is in 2024.
     */
    private int firstYear;
    /**
     * The month and year of the last load, as spinner positions.
     */
    private int loadedMonth = -1, loadedYear = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calender);
        ButterKnife.bind(this);

        if (AppConfig.isScreenCaptureBlocked)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(R.string.title_mycalender);

        apiService = RetrofitClient.getClient().create(APIInterface.class);
        // With nobody signed in, authHeader stays null and every request carries that null.
        if (UserSession.loginResponse != null)
        {
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        }

        Calendar today = Calendar.getInstance();
        mMonthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.months)));
        // Calendar.MONTH is zero-based, like the spinner positions, e.g. March gives position 2.
        mMonthSpinner.setSelection(today.get(Calendar.MONTH));

        // With YEARS_AROUND at 2 the loop adds five years, from two before today's year to two
        // after, so position 2 is the current year.
        firstYear = today.get(Calendar.YEAR) - YEARS_AROUND;
        List<String> years = new ArrayList<>();
        for (int year = firstYear; year <= firstYear + 2 * YEARS_AROUND; year++)
        {
            years.add(String.valueOf(year));
        }
        mYearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        mYearSpinner.setSelection(YEARS_AROUND);

        calendarAdapter = new CalendarAdapter(this, events);
        mRecycleCalender.setLayoutManager(new LinearLayoutManager(this));
        mRecycleCalender.setAdapter(calendarAdapter);

        // Shared by both spinners, so a change to either one reloads. The spinners report their
        // first selection only once the layout runs, after onCreate; by then the fetchEvents call
        // at its end has stored the same positions, so that first report does not load the month
        // twice.
        AdapterView.OnItemSelectedListener monthPicked = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (mMonthSpinner.getSelectedItemPosition() != loadedMonth || mYearSpinner.getSelectedItemPosition() != loadedYear)
                {
                    fetchEvents();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        };
        mMonthSpinner.setOnItemSelectedListener(monthPicked);
        mYearSpinner.setOnItemSelectedListener(monthPicked);

        mRefreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fetchEvents();
            }
        });

        fetchEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the events of the month and year the spinners show. A failed call or an empty answer
     * shows the no-event text.
     */
    private void fetchEvents()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        mNoEvent.setVisibility(View.GONE);
        // Stored when the load starts, not when it ends, so a further pick made while a call runs
        // still counts as a change.
        loadedMonth = mMonthSpinner.getSelectedItemPosition();
        loadedYear = mYearSpinner.getSelectedItemPosition();
        // The API takes month 1 to 12 and the real year: positions 2 and 2 give month 3 of
        // firstYear + 2.
        int month = loadedMonth + 1;
        int year = firstYear + loadedYear;
        apiService.getCalenderEvents(authHeader, month, year).enqueue(new Callback<List<ModelSortedEvents>>()
        {
            @Override
            public void onResponse(Call<List<ModelSortedEvents>> call, Response<List<ModelSortedEvents>> response)
            {
                // An unsuccessful answer has a null body and is shown like a failure, as no
                // events.
                showEvents(response.body());
            }

            @Override
            public void onFailure(Call<List<ModelSortedEvents>> call, Throwable t)
            {
                showEvents(null);
            }
        });
    }

    /**
     * Null counts as empty; the no-event text shows only when the refilled list has no rows, and
     * the progress bar hides in every case.
     */
    private void showEvents(List<ModelSortedEvents> monthEvents)
    {
        events.clear();
        if (monthEvents != null)
        {
            events.addAll(monthEvents);
        }
        calendarAdapter.notifyDataSetChanged();
        mNoEvent.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }
}
