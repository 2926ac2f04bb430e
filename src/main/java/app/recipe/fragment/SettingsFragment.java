/*
 * Builds the settings screen: a notification switch and rows for sharing the app, rating it,
 * opening the about and privacy screens, and viewing more apps. All wiring happens in
 * onCreateView, where each row gets a click listener that starts an Intent, and the switch
 * reflects and updates the notification flag held by MyApplication together with the OneSignal
 * subscription.
 */
package app.recipe.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.onesignal.OneSignal;

import jaltetor.recipeWeb.recipeBox.AboutUsActivity;
import jaltetor.recipeWeb.recipeBox.MyApplication;
import jaltetor.recipeWeb.recipeBox.PrivacyActivity;
import jaltetor.recipeWeb.recipeBox.R;

public class SettingsFragment extends Fragment {

    /**
     * The application instance from getInstance, read for the switch's initial state and written
     * on each toggle.
     */
    MyApplication app;
    SwitchCompat notificationSwitch;
    LinearLayout aboutLayout, moreAppLayout, shareLayout, rateLayout, privacyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting,
                container, false);

       app = MyApplication.getInstance();
        notificationSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_notification);

        aboutLayout = (LinearLayout) rootView.findViewById(R.id.lytAbout);
        privacyLayout = (LinearLayout) rootView.findViewById(R.id.lytPrivacy);
        moreAppLayout = (LinearLayout) rootView.findViewById(R.id.lytMoreApp);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.lytRateApp);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.lytShareApp);


        // Set before the listener is attached further down, so restoring the saved state does not
        // write the flag or call OneSignal.
        notificationSwitch.setChecked(app.isNotificationEnabled());

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSubject = getString(R.string.app_name);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    // The body is the share_message text between blank lines, followed by a store
                    // listing address ending in this app's package name.
                    String shareBody = "\n" + getResources().getString(R.string.share_message) + "\n\n";
                    shareBody = shareBody + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // A chooser lets the user pick the receiving app; any exception while building
                    // or starting it is caught and ignored, so the tap then does nothing.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name identifies this app's store listing in both the market and web
                // addresses below.
                final String appPackageName = getActivity().getPackageName();
                try {
                    // The market scheme needs an installed store app; when no activity handles it,
                    // ActivityNotFoundException switches to the web listing for the same package.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the choice, then passes the same value to OneSignal, so both follow every
                // toggle.
                app.setNotificationEnabled(isChecked);
                OneSignal.setSubscription(isChecked);
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explicit intents open the about and privacy screens as separate activities.
                Intent i_about = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(i_about);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_privacy = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(i_privacy);
            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target address comes from the more_app_url string resource and is opened
                // with a generic VIEW intent.
                SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(SettingsFragment.this.getString(R.string.more_app_url))));
            }
        });


        return rootView;
    }
}
