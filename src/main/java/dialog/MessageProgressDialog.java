/*
 * Shows a card dialog with a message, an optional icon and an optional spinner, sized to 70% of
 * the screen width. Chained setters store fields. show() builds a new Dialog through createDialog,
 * which reads them all, and dismiss() closes that dialog unless the activity is null or finishing.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.igsaver.ins.R;
import com.ellevan.insave.StringLookup;

public class MessageProgressDialog {
    private Dialog dialog;
    private Activity activity;
    private String message = StringLookup.lookup("", "");
    private float radius = 4.0F;
    @ColorRes
    private int textColor = android.R.color.black;
    /**
     * Assigned in each createDialog, so it is null before the first show().
     */
    public CardView cardView;
    @ColorRes
    private int backgroundColor = android.R.color.white;
    private boolean showProgress;
    @DrawableRes
    private int iconRes;
    private boolean cancelable = true;

    public MessageProgressDialog(Activity activity) {
        this.activity = activity;
    }

    private Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (StringLookup.lookup("", ""));
        View dialogView = inflater.inflate(R.layout.dailog_progress_message, null);
        cardView =  dialogView.findViewById(R.id.cardAd);
        TextView txtViewMsg = dialogView.findViewById(R.id.txtViewMsg);
        cardView.setRadius(radius);
        // The background and text colors are resource ids resolved here, so each must name an
        // existing color resource.
        cardView.setCardBackgroundColor(ContextCompat
                .getColor(activity, backgroundColor));
        txtViewMsg.setText(message);
        txtViewMsg.setTextColor(ContextCompat.getColor(activity, textColor));
        ImageView status = dialogView.findViewById(R.id.status);
        // The icon and spinner are toggled independently, so both can be visible at once.
        if (iconRes != 0) {
            status.setImageResource(iconRes);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        ProgressBar progress = dialogView.findViewById(R.id.progress);
        if (showProgress) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // The FILL_PARENT width is replaced below by a width derived from the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision. For example, a 1080px-wide screen
        // gives 1080*7/10 = 756px.
        params.width = activity.getResources().getDisplayMetrics().widthPixels * 7 / 10;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public MessageProgressDialog setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public MessageProgressDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageProgressDialog setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                // Leaves the dialog alone when the activity is null or finishing. Any exception
                // from dismissing is printed and swallowed.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageProgressDialog setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public MessageProgressDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public MessageProgressDialog setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MessageProgressDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        // Each call inflates and builds a new dialog from the current fields, replacing the
        // reference that dismiss() uses.
        dialog = createDialog();
        dialog.show();
    }
}
