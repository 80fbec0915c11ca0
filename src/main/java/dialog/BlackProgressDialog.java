/*
 * Shows an undimmed progress/message dialog anchored bottom-centre, configured through chained
 * setters. Setters only store fields. show() calls createDialog, which inflates the layout,
 * applies the message, container color, icon and spinner, and builds a new Dialog each time.
 * dismiss() closes whichever dialog show() built last, if it is still showing.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.igsaver.ins.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.ellevan.insave.StringLookup;

public class BlackProgressDialog {
    private Dialog dialog;
    private Activity activity;
    private String message = StringLookup.lookup("", "");
    private float radius = 4.0F;
    @ColorRes
    private int textColor = android.R.color.black;
    /**
     * Assigned in each createDialog, so it is null until the first show(). This is why
     * setContainerColor checks it.
     */
    public ViewGroup container;
    /**
     * Null means the layout's own container background is kept.
     */
    @ColorInt
    private Integer containerColor;
    @ColorRes
    private int backgroundColor = android.R.color.white;
    private boolean showProgress;
    @DrawableRes
    private int iconRes;
    private boolean cancelable = true;

    public BlackProgressDialog(Activity activity) {
        this.activity = activity;
    }

    private Dialog createDialog() {
        // The service name comes from StringLookup, and the result is cast to LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (StringLookup.lookup("", ""));
        View dialogView = inflater.inflate(R.layout.dailog_progress_message_black, null);
        container =  dialogView.findViewById(R.id.cardAd);
        if (containerColor != null) {
            container.setBackgroundColor(containerColor);
        }
        TextView txtViewMsg = dialogView.findViewById(R.id.txtViewMsg);

        txtViewMsg.setText(message);
        ImageView status = dialogView.findViewById(R.id.status);
        // An iconRes of 0 means no icon, so the status view is hidden.
        if (iconRes != 0) {
            status.setImageResource(iconRes);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        ProgressBar progress = dialogView.findViewById(R.id.dialog_progress);
        // The spinner wins: when showProgress is set, the icon is hidden even if iconRes was
        // given.
        if (showProgress) {
            progress.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With no dimming and a transparent decor background, only the inflated view is visible
        // over the activity.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogView);
        // The 86dp bottom padding is converted to pixels for the current density. Combined with
        // BOTTOM gravity, it lifts the content above the screen's lower edge.
        dialog.getWindow().getDecorView().setPadding(0,0,0, CommonUtil.dip2px(activity,86));
        // 获取Window的LayoutParams
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if(params!=null){
            params.gravity =  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//将窗口底部居中
            dialog.getWindow().setAttributes(params);
        }

        return dialog;
    }

    public BlackProgressDialog setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing. It also recolors the live container if a
     * dialog was already built, and keeps the value for later shows.
     */
    public void setContainerColor(@ColorInt int color) {
        containerColor = color;
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    public BlackProgressDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void dismiss() {
        try {
            // Skips dismissing when the activity is null or finishing. Any exception thrown while
            // dismissing is printed and swallowed.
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

    public BlackProgressDialog setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public void show() {
        // A fresh Dialog is built on every call, so setter changes made before this take effect.
        // The field then refers only to the newest dialog.
        dialog = createDialog();
        dialog.show();
    }

    public BlackProgressDialog setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BlackProgressDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BlackProgressDialog setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BlackProgressDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }
}
