package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;

/**
 * A custom Dialog implementation used for displaying the success/failure alerts in a consistent
 * manner across the application
 */
public class CustomAlertDialog extends Dialog {
    private Context context;
    private ModelAlertDialog alert;
    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;
    /**
     * The layout which will show either success, info or failure states
     */
    LinearLayout titleLayout;
    /**
     * The image view placed on the header banner that displays the status of success/failure
     */
    AppCompatImageView statusImage;
    /**
     * The textview that shows the header title of the dialog
     */
    AppCompatTextView dialogTitle;
    /**
     * The textview that shows the main message of the dialog body
     */
    AppCompatTextView dialogMsg;
    /**
     * The button that will be shown/hidden depending on the negative option availability
     */
    AppCompatButton btnNegative;
    /**
     * The button that will be shown/hidden depending on the positive option availability
     */
    AppCompatButton btnPositive;

    /**
     * No views exist yet at this point. They are read and filled in onCreate.
     */
    public CustomAlertDialog(Context context, ModelAlertDialog alert) {
        super(context);
        this.context = context;
        this.alert = alert;
    }

    /**
     * Bind the click listeners that forward the button clicks to the registered listeners
     */
    private void bindClickListeners() {
        // Bind the positive button listener
        if (this.alert.isPositiveEnabled()) {
            // The listener field is read at click time, so setPositiveListener may also be called
            // after the dialog is shown.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        // The dialog is not dismissed here. The listener must close it itself.
                        positiveListener.onPositiveClick();
                    }
                }
            });
        }
        // Bind the negative button listener
        if (this.alert.isNegativeEnabled()) {
            // A disabled button is hidden and gets no click handler.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onNegativeClick();
                    }
                }
            });
        }
    }

    /**
     * Set the visibility and values for the views based on the configuration
     */
    private void populateViews() {
        // Set status dialog image and header color
        // Set success and failure states visibility
        if (alert.isSuccess()) {
            // The info look is only possible with success set. Failure ignores isInfo.
            if (alert.isInfo()) {
                this.titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfoDialog));
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_info));
            } else {
                this.titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccessDialog));
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_success));
            }
        } else {
            this.titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFailureDialog));
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_failure));
        }
        // Title view enabling and disabling
        if (alert.getAlertTitle() == null || TextUtils.isEmpty(alert.getAlertTitle())) {
            // A null or empty title removes the title view from the layout.
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(alert.getAlertTitle());
            dialogTitle.setVisibility(View.VISIBLE);
        }
        // Body text
        dialogMsg.setText(alert.getAlertMsg());
        // Positive buttons enable and disable
        if (alert.isPositiveEnabled()) {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(alert.getTextPositiveBtn());
        } else {
            btnPositive.setVisibility(View.GONE);
        }
        // Negative button enable and disable
        if (alert.isNegativeEnabled()) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(alert.getTextNegativeBtn());
        } else {
            btnNegative.setVisibility(View.GONE);
        }
    }


    /**
     * The flag is ignored. Any call makes the dialog non-cancelable.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // The argument is ignored. Touching outside never closes the dialog once this has been
        // called.
        super.setCanceledOnTouchOutside(false);
    }


    public void setNegativeListener(NegativeClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(PositiveClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_alert_dialog);
        ButterKnife.bind(this);
        // populateViews runs first, so the visibility of each button is settled before its handler
        // is bound.
        populateViews();
        // Bind the click listeners for positive and negative buttons if they are enabled
        bindClickListeners();
    }

    /**
     * Callback invoked when the negative button is clicked
     */
    public interface NegativeClickListener {
        void onNegativeClick();
    }

    /**
     * Callback invoked when the positive button is clicked
     */
    public interface PositiveClickListener {
        void onPositiveClick();
    }
}
