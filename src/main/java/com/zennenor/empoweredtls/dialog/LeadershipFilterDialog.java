package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.LeaderBoardActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick one configured attribute column and a rank limit, then reports both through
 * FilterListener.
 */
public class LeadershipFilterDialog extends Dialog {
    public APIInterface apiService;
    LeaderBoardActivity activity;
    private String authHeader;
    private ModelSettings defaultSetting;
    /**
     * The rank moves in steps of 5 between 5 and 50. It starts at 10, and reset sets it back to
     * 10.
     */
    private int rankValue = 10;
    private List<ModelSettings> settingsList;
    private List<ModelSettings> filteredSettings;
    Spinner leaderFilterAttributeSpinner;
    Button btnDecrementRank;
    Button btnIncrementRank;
    AppCompatEditText editRankValue;
    Button btnReset;
    Button btnGo;
    AppCompatImageView mDialogClose;
    private FilterListener filterListener;

    public LeadershipFilterDialog(Context context) {
        super(context);
        // The context must be a LeaderBoardActivity; any other context makes the cast throw
        // ClassCastException.
        activity = (LeaderBoardActivity) context;
    }

    private void decrementRank(EditText editText) {
        // The minimum is 5. For example, at 5 nothing happens; at 10 the value becomes 5 and the
        // increment button is enabled again.
        if (rankValue > 5) {
            rankValue -= 5;
            editText.setText("" + rankValue);
            btnIncrementRank.setEnabled(true);
        }
    }

    private void initService() {
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        // The token type and the access token are joined by a single space. UserSession.loginResponse must
        // be set before onCreate runs.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
    }

    private void incrementRank(EditText editText) {
        // The value stops at 50. For example, clicking at 45 gives 50 with the button still
        // enabled, and the next click only disables it.
        if (rankValue == 50) {
            btnIncrementRank.setEnabled(false);
        } else {
            rankValue += 5;
            editText.setText("" + rankValue);
        }
    }

    private void resetFilters() {
        // Position 0 is the "Select attributes" placeholder, whose column is "null".
        leaderFilterAttributeSpinner.setSelection(0);
        rankValue = 10;
        editRankValue.setText("" + rankValue);
    }

    /**
     * Bind all the click listeners for the user controls defined in the dialog
     */
    private void bindListeners() {
        // Increment the controls value (by 5) to a maximum of 50
        btnIncrementRank.setOnClickListener(v -> incrementRank(editRankValue));
        // Decrement the ranking value (by 5) to a minimum of 5
        btnDecrementRank.setOnClickListener(v -> decrementRank(editRankValue));
        // Close the dialog
        mDialogClose.setOnClickListener(v -> dismiss());
        // Reset the filters
        btnReset.setOnClickListener(v -> resetFilters());
        // Execute the filters
        btnGo.setOnClickListener(v -> {
            // The limit is parsed from the edit box text, kept within 5 to 50. A box that holds
            // no number gives the stepper's rankValue.
            String rankText = editRankValue.getText().toString();
            int rankValueLimit = rankText.matches("\\d{1,9}") ? Math.max(5, Math.min(50, Integer.parseInt(rankText))) : rankValue;
            int selectedIndex = leaderFilterAttributeSpinner.getSelectedItemPosition();
            // Spinner positions index filteredSettings directly, because the adapter was built
            // from that same list.
            String filterColumn = filteredSettings == null ? "null" : filteredSettings.get(selectedIndex).getConfiguredColumnName();
            if (filterListener != null) {
                filterListener.applyFilter(filterColumn, rankValueLimit);
            }
            dismiss();
        });
    }

    /**
     * Load the user settings from the server to populate the capability for filtering by column
     */
    public void loadSettings() {
        try {
            // The request is asynchronous. The spinner has no adapter until a response with a body
            // arrives.
            final Call<List<ModelSettings>> retrieveSettingsCall = apiService.getUserSetting(authHeader, 1, 50);
            // Register the callback to be invoked on request completion/failure
            retrieveSettingsCall.enqueue(new Callback<List<ModelSettings>>() {
                @Override
                public void onFailure(Call<List<ModelSettings>> call, Throwable t) {
                    // On failure the attempt is only logged, and the spinner stays empty.
                    ErrorLogger.log("LeadershipFilterDialog", "onFailure");
                }

                @Override
                public void onResponse(Call<List<ModelSettings>> call, Response<List<ModelSettings>> response) {
                    if (response.body() != null) {
                        settingsList = response.body();
                        try {
                            // Keep only the configured TYPEAHEAD settings, preceded by a
                            // placeholder entry that selects no attribute
                            filteredSettings = new ArrayList<>();
                            defaultSetting = new ModelSettings();
                            defaultSetting.setConfigured(true);
                            defaultSetting.setFieldType("TYPEAHEAD");
                            defaultSetting.setChangedColumnName("Select attributes");
                            // Defining as null, for filters not to be applied on
                            // this attribute
                            defaultSetting.setConfiguredColumnName("null");
                            // The placeholder is added first so it sits at position 0, the default
                            // and reset selection.
                            filteredSettings.add(defaultSetting);
                            for (ModelSettings objSettings : settingsList) {
                                // Only configured settings whose field type is exactly "TYPEAHEAD"
                                // (case-sensitive) are offered.
                                if (objSettings.isConfigured() && objSettings.getFieldType() != null
                                        && objSettings.getFieldType().equals("TYPEAHEAD")) {
                                    filteredSettings.add(objSettings);
                                } else {
                                    ErrorLogger.log("LeadershipFilterDialog", "Skip this record");
                                }
                            }
                            SettingsAdapter settingsAdapter = new SettingsAdapter(activity, filteredSettings);
                            leaderFilterAttributeSpinner.setAdapter(settingsAdapter);
                        } catch (Exception e) {
                            // Any exception while building the list is logged and swallowed,
                            // leaving the spinner without its new adapter.
                            ErrorLogger.log("LeadershipFilterDialog", "Exception--> " + e.getMessage());
                        }
                    } else {
                        ErrorLogger.log("LeadershipFilterDialog", "Else Condition Executed");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leadership_dialog);
        ButterKnife.bind(this);
        initService();
        loadSettings();
        bindListeners();
    }

    /**
     * Define a custom listener that will be used to pass the filter selections made to attribute
     * and rank
     */
    public interface FilterListener {
        /**
         * The filter callback that passes back the filter selections
         *
         * @param findColumn - Attribute selection
         * @param rank       - Leader rank selection
         */
        public void applyFilter(String findColumn, int rank);
    }

    /**
     * Define a custom adapter to bind the settings values for filtering
     */

    public class SettingsAdapter extends BaseAdapter {
        List<ModelSettings> items;
        LayoutInflater inflater;

        public SettingsAdapter(Context context, List<ModelSettings> settingList) {
            items = settingList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are only stable while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // inflate a new view if none can be reused
            if (view == null) {
                // A recycled view comes from this same adapter, so it already has this one-line
                // layout.
                view = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            // get current item to be displayed
            ModelSettings currentItem = items.get(position);
            // show the attribute name
            ((AppCompatTextView) view).setText(currentItem.getChangedColumnName());
            //returns the view for the current row
            return view;
        }
    }
}
