/*
 * Confirmation dialog for a delete action. It inflates its layout on creation, sizes itself to 80%
 * of the screen width, and passes confirm or cancel taps to the ClickListener given at
 * construction before closing itself. The text setters and tip toggles only take effect once
 * onCreate has bound the views, because the view fields are null before that.
 */
package com.ellevan.insave.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellevan.insave.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {
    public TextView cancelView;
    public TextView confirmView;
    public TextView tipView;
    public TextView titleView;
    public Activity activity;
    /**
     * Must be supplied, because onClick calls it without a null check.
     */
    private ClickListener listener;


    public DeleteDialog(Activity activity, ClickListener listener) {
        super(activity, R.style.DialogStyle);
        this.listener = listener;
        this.activity = activity;
    }

    public void setConfirmText(String text) {
        if (confirmView != null) {
            confirmView.setText(text);
        }
    }

    public void showTip() {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void setCancelText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public interface ClickListener {
        void onConfirm(View confirmButton);

        void onCancel(View cancelButton);
    }

    /**
     * setContentView must come before the findViewById calls, otherwise they return null and
     * setting the click listeners fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        this.confirmView = findViewById(R.id.tv_confirm);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.titleView = findViewById(R.id.tv_title);
        this.tipView = findViewById(R.id.tvTip);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        adjustWidth();
    }

    public void adjustWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math multiplies before it divides: a 1080-pixel-wide screen gives 1080*8/10 =
        // 864 pixels.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 10;
        getWindow().setAttributes(params);
    }

    /**
     * The listener runs first, then cancel() closes the dialog; taps on any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            listener.onConfirm(v);
            this.cancel();
        } else if (id == R.id.tv_cancel) {
            listener.onCancel(v);
            this.cancel();
        }
    }

}
