/*
 * Rating dialog with two panes, one for stars and one for feedback. Moving the rating bar calls
 * applyRating, which stores the whole-star count and swaps the title, description, icon and
 * rate-button text to match. Pressing rate with five stars opens the store rating through InfoUtil
 * and records the praise flag; any other count hides the star pane and shows the feedback form.
 * Submitting sends the trimmed text and the star count to the feedback endpoint in the background,
 * posts a FeedbackEvent and closes the dialog at once.
 */
package com.ellevan.insave.dialog;

import app.deviceinfo.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hedgehog.ratingbar.RatingBar;
import com.ellevan.insave.R;
import com.ellevan.insave.StringLookup;
import com.ellevan.insave.event.FeedbackEvent;
import com.ellevan.insave.model.InsIndexBean;
import com.ellevan.insave.utils.AppSharePreference;
import com.ellevan.insave.utils.InfoUtil;
import com.ellevan.insave.utils.user.HomeConfig;
import com.ellevan.insave.utils.user.api.RestClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RateDialog extends Dialog implements View.OnClickListener {



    public ImageView closeFeedbackView;
    public TextView rateView;
    public ImageView iconView;
    public RatingBar ratingBar;
    /**
     * Whole stars chosen so far, set only by applyRating; a value of 0 means nothing is rated, and
     * applyRating(0) hides the rate button.
     */
    public int starCount = 0;
    public ConstraintLayout  starLayout;
    public ConstraintLayout feedbackLayout;
    public EditText feedbackEdit;
    public TextView descView;
    public TextView titleView;
    public TextView submitView;

    public ImageView closeView;


    public Activity activity;


    public RateDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
    }


    // Only a five-star rating leads to the store; lower ratings open the feedback form.
    private void applyRating(float rating) {
        // The cast truncates toward zero, so a 3.5 rating counts as 3; a value outside 0 to 5
        // matches no case and leaves the views as they were.
        this.starCount = (int) rating;
        switch (this.starCount) {
            case 1:
                descView.setText(getContext().getString(R.string.rate_star));
                titleView.setText(getContext().getString(R.string.rate_star_title));
                iconView.setImageResource(R.drawable.rate_dialog_icon_star_1);
                rateView.setText(getContext().getString(R.string.rate));
                rateView.setVisibility(View.VISIBLE);
                break;
            case 2:
                descView.setText(getContext().getString(R.string.rate_star));
                titleView.setText(getContext().getString(R.string.rate_star_title));
                iconView.setImageResource(R.drawable.rate_dialog_icon_star_2);
                rateView.setText(getContext().getString(R.string.rate));
                rateView.setVisibility(View.VISIBLE);
                break;
            case 3:
                descView.setText(getContext().getString(R.string.rate_star));
                titleView.setText(getContext().getString(R.string.rate_star_title));
                iconView.setImageResource(R.drawable.rate_dialog_icon_star_3);
                rateView.setText(getContext().getString(R.string.rate));
                rateView.setVisibility(View.VISIBLE);
                break;
            case 4:
                descView.setText(getContext().getString(R.string.rate_star));
                titleView.setText(getContext().getString(R.string.rate_star_title_4));
                iconView.setImageResource(R.drawable.rate_dialog_icon_star_4);
                rateView.setText(getContext().getString(R.string.rate));
                rateView.setVisibility(View.VISIBLE);
                break;
            // Five stars is the only case that uses the rate_start_5 label, matching the store
            // path in onClick.
            case 5:
                descView.setText(getContext().getString(R.string.rate_star));
                titleView.setText(getContext().getString(R.string.rate_star_title_4));
                iconView.setImageResource(R.drawable.rate_dialog_icon);
                rateView.setText(getContext().getString(R.string.rate_start_5));
                rateView.setVisibility(View.VISIBLE);
                break;
            // With no stars the dialog goes back to its opening title, description and icon, and
            // the rate button is hidden so it can't be pressed with a zero count.
            case 0:
                this.descView.setText(getContext().getString(R.string.rate_desc));
                this.titleView.setText(getContext().getString(R.string.rate_title));
                this.iconView.setImageResource(R.drawable.rate_dialog_icon);
                rateView.setText(getContext().getString(R.string.rate));
                rateView.setVisibility(View.GONE);
                break;
        }
    }


    public void adjustWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 10;
        getWindow().setAttributes(params);
    }

    /**
     * Performs the same pane swap as a rate tap with fewer than five stars in onClick.
     */
    public void showFeedback() {
        starLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close || id == R.id.closeFb) {
            cancel();
        } else if (id == R.id.rate) {
            // Only an exact count of 5 reaches the store, and the praise flag is saved before the
            // dialog closes.
            if (starCount == 5) {
                InfoUtil.INSTANCE.rateApp(activity);
                AppSharePreference.savePraise(true);
                cancel();
            } else {

                starLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.submit) {
            // The map carries the trimmed feedback text and the star count as a string, such as
            // "3", under keys resolved by StringLookup; HomeConfig turns it into the request body.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringLookup.lookup("", ""), feedbackEdit.getText().toString().trim());
            hashMap.put(StringLookup.lookup("", ""), String.valueOf(starCount));
            RequestBody newBody = HomeConfig.INSTANCE.createRequestBody(hashMap);
            // The request runs on the IO scheduler and delivers on the main thread, but every
            // observer callback is empty, so neither success nor errors are reported.
            RestClient.getInstance().getServiceSafe().feedBackSafe(StringLookup.lookup("", ""), DeviceInfoProvider.INSTANCE.collectDeviceInfo(), newBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InsIndexBean>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                }

                @Override
                public void onNext(@NotNull InsIndexBean response) {

                }

                @Override
                public void onError(@NotNull Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
            // The event is posted and the dialog is closed right after subscribing, without
            // waiting for the server reply.
            EventBus.getDefault().post(new FeedbackEvent());
            cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        closeView = findViewById(R.id.close);
        rateView = findViewById(R.id.rate);
        ratingBar = findViewById(R.id.ratingBar);
        descView = findViewById(R.id.desc);
        titleView = findViewById(R.id.title);
        iconView = findViewById(R.id.icon);
        starLayout = findViewById(R.id.layoutStar);
        // The feedback pane and its text field are found through the com.igsaver.ins R class,
        // while the other views use this package's R.
        feedbackLayout = findViewById(com.igsaver.ins.R.id.layoutFeedBack);
        closeFeedbackView = findViewById(R.id.closeFb);
        feedbackEdit = findViewById(com.igsaver.ins.R.id.editText);
        submitView = findViewById(R.id.submit);

        closeView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        closeFeedbackView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Each rating change redraws the star pane through applyRating and updates the starCount
        // that onClick reads.
        ratingBar.setOnRatingChangeListener(rating -> applyRating(rating));
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the text has non-whitespace content, so a blank
                // message can't be sent once typing has started.
                submitView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the window to 80% of the screen width; for example, 1080 pixels gives 864.
        adjustWidth();
    }



}
