/*
 * A dialog that lets the user search job roles by typing, lists the titles the server returns, and
 * submits the role the user taps. onCreate binds the views, builds the Retrofit service and the
 * auth header from UserSession.loginResponse, and wires the listeners. Each text change calls
 * loadJobRoles, whose response replaces jobRoleTypes and the list adapter together, so row
 * positions stay aligned with roles. Tapping a row sends an AddJobRole holding that one id through
 * submitJobRole and closes the dialog. OnJobRoleAddedListener is told only when the add succeeds.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.AddJobRole;
import com.zennenor.empoweredtls.model.JobRoleId;
import com.zennenor.empoweredtls.model.ModelJobRoleType;
import com.zennenor.empoweredtls.model.ModelUserJobRoles;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDreamRolePositionDialog extends Dialog {

    LinearLayout layoutCloseDialog;
    ListView adddreamlist;
    AppCompatImageView imageCloseDialog;
    AppCompatEditText editText;
    /**
     * Set by each search response that passes the 200 check, and null before that. Its order
     * matches jobRoleTitles and the list rows, so a tapped row position indexes straight into it.
     */
    private List<ModelJobRoleType> jobRoleTypes;
    private ArrayAdapter<String> adapter;
    private List<String> jobRoleTitles;
    private ShowAllTabCourseNewACtivity activity;
    private OnJobRoleAddedListener listener;
    private APIInterface apiService;
    private String authHeader;
    /**
     * Each tap appends selectedJobRoleId here, but the request sent to the server is built from
     * selectedIds instead.
     */
    private List<JobRoleId> selectedJobRoleIds = new ArrayList<>();
    private JobRoleId selectedJobRoleId;
    private AddJobRole jobRoleRequest;

    public AddDreamRolePositionDialog(Context context, List<ModelUserJobRoles> modelUserJobRoles, OnJobRoleAddedListener listener) {
        super(context);
        // The cast means the context must be a ShowAllTabCourseNewACtivity; any other Context
        // throws ClassCastException here. The activity, not the dialog, is used as the Context for
        // toasts, so they still work after the dialog is dismissed.
        this.activity = (ShowAllTabCourseNewACtivity) context;
        this.listener = listener;

    }

    /**
     * Runs asynchronously. A successful response notifies the listener; an error code, like a
     * network failure, shows server_error.
     */
    private void submitJobRole(AddJobRole request) {

        // apiService and authHeader are set in onCreate, so this must run after onCreate. The
        // callback runs after the dialog has usually been dismissed.
        apiService.addJobRole(authHeader, request).enqueue(new Callback<AddJobRole>() {
            @Override
            public void onResponse(Call<AddJobRole> call, Response<AddJobRole> response) {
                try {
                    // isSuccessful is true for any 2xx code, so a 201 also counts as added.
                    if (!response.isSuccessful()) {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else if (listener != null) {
                        listener.onJobRoleAdded();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailure(Call<AddJobRole> call, Throwable t) {
                try {
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dream_role_dialog);
        ButterKnife.bind(this);
        // A single JobRoleId and a single AddJobRole are made per onCreate and are refilled on
        // every tap rather than recreated.
        selectedJobRoleId = new JobRoleId();
        jobRoleRequest = new AddJobRole();

        imageCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        jobRoleTitles = new ArrayList<>();
        adddreamlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is built from jobRoleTitles in the same order as jobRoleTypes, so
                // row i is role i. For example, with titles [A, B], tapping row 1 reads B's id.
                selectedJobRoleId.setJobRoleId(jobRoleTypes.get(i).getId());
                selectedJobRoleIds.add(selectedJobRoleId);
                int selectedItemId = jobRoleTypes.get(i).getId();

                ArrayList<Integer> selectedIds = new ArrayList<>();
                selectedIds.add(selectedItemId);


                // The request always carries a one-element list. For example, tapping a role with
                // id 42 sends [42].
                jobRoleRequest.setJobRoleId(selectedIds);
                submitJobRole(jobRoleRequest);
                // Dismissing right after enqueue is possible because the response only toasts on
                // the activity or calls the listener.
                dismiss();
            }
        });

        // Any exception is logged and onCreate carries on. The header is the token type, a space,
        // then the access token, so type T and token X give "T X".
        try {
            apiService = RetrofitClient.getClient().create(APIInterface.class);
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The list shows the roles once the response for this text arrives.
                loadJobRoles(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        layoutCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Implemented by the creator of the dialog and called after the server accepts the role.
     * Retrofit on Android delivers it on the main thread.
     */
    public interface OnJobRoleAddedListener {
        void onJobRoleAdded();
    }

    /**
     * Every keystroke sends one request, including one for empty text. No earlier request is
     * cancelled, so the list shows whichever response is handled last.
     */
    private void loadJobRoles(String keywords) {
        try {
            apiService.getJobRole(authHeader, keywords).enqueue(new Callback<List<ModelJobRoleType>>() {
                @Override
                public void onResponse(Call<List<ModelJobRoleType>> call, Response<List<ModelJobRoleType>> response) {
                    try {
                        // Only exactly 200 updates the list. Other codes, or a null body, leave
                        // the previous rows in place.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                // jobRoleTypes is replaced before the new adapter is attached, so
                                // a click never indexes an older list than the one shown.
                                jobRoleTypes = response.body();
                                jobRoleTitles = new ArrayList<>();
                                for (ModelJobRoleType modelJobRoleType : jobRoleTypes) {
                                    jobRoleTitles.add(modelJobRoleType.getTitle());
                                }
                                adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, jobRoleTitles);
                                adddreamlist.setAdapter(adapter);
                                // An empty result still gets an adapter, which clears the old rows
                                // before the toast.
                                if (jobRoleTitles.isEmpty()) {
                                    Toast.makeText(activity, "No item Found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Constraints", "Exception--> " + e.toString());
                    }

                }

                @Override
                public void onFailure(Call<List<ModelJobRoleType>> call, Throwable t) {
                    // On failure the list keeps whatever rows it showed before.
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }

    }

}
