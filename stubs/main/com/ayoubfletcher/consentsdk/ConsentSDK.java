// Stand-in for the consent library's ConsentSDK (ad consent in the EEA): the consent service is not
// reached here, so the user's location is unknown (counted as within the EEA) and the consent
// question is a plain dialog with one button that answers it.
package com.ayoubfletcher.consentsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private final Activity activity;

    private ConsentSDK(Activity activity) {
        this.activity = activity;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public void checkConsent(final ConsentCallback callback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(activity);
        text.setText("This app shows ads, which may be personalised to you.");
        Button agree = new Button(activity);
        agree.setText("Agree");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(true);
            }
        });
        layout.addView(text);
        layout.addView(agree);
        Builder.dialog = new Dialog(activity);
        Builder.dialog.setContentView(layout);
        Builder.dialog.show();
    }

    public static class Builder {
        public static Dialog dialog;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * These setters ignore their argument here; the library keeps the tag, policy link and
         * publisher ID for its consent check.
         */
        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(activity);
        }
    }
}
