/*
 * Shows a bare progress card dialog with a configurable corner radius, background color and
 * cancelability. Setters store fields that createDialog reads when show() builds a fresh Dialog.
 * dismiss() closes that dialog unless the activity is null or finishing.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.igsaver.ins.R;
import com.ellevan.insave.StringLookup;

public class CardProgressDialog {
    private Dialog dialog;
    private Activity activity;
    private float radius = 4.0F;
    @ColorRes
    private int backgroundColor = android.R.color.white;
    private boolean cancelable = true;

    public CardProgressDialog(Activity activity) {
        this.activity = activity;
    }

    private Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (StringLookup.lookup("", ""));
        View dialogView = inflater.inflate(R.layout.dailog_progress, null);
        CardView cardAd =  dialogView.findViewById(R.id.cardAd);
        cardAd.setRadius(radius);
        // backgroundColor is a color resource id, resolved here against the activity, so it must
        // name an existing color resource.
        cardAd.setCardBackgroundColor(ContextCompat
                .getColor(activity, backgroundColor));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent decor and wrap-content size leave only the card visible, with the window
        // fitted to it.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogView);

        return dialog;
    }

    public CardProgressDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        // Rebuilt on each call from the current radius, color and cancelable fields.
        dialog = createDialog();
        dialog.show();
    }

    public void dismiss() {
        try {
            // Does nothing if no dialog is showing or the activity is null or finishing.
            // Exceptions are printed and swallowed.
            if (dialog != null && dialog.isShowing()) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CardProgressDialog setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public CardProgressDialog setRadius(float radius) {
        this.radius = radius;
        return this;
    }
}
