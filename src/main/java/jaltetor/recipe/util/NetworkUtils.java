/*
 * Gathers static helpers for connectivity checks, form-encoded POST requests to the API, banner
 * ads and count formatting. One instance method needs the activity in order to resolve its theme
 * colour. Screens call setupActivity and setupWindow in onCreate and check isNetworkAvailable
 * before starting a background task; that task calls postRequest off the main thread. The
 * personalizedAds flag is read each time a banner is built.
 */
package jaltetor.recipe.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Network, window and ad helpers shared by the screens.
 */
public class NetworkUtils {

    /**
     * False asks for non-personalised ads with the "npa" extra.
     */
    public static boolean personalizedAds;

    private Activity activity;

    public NetworkUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Colours the status bar with the theme's colorPrimaryDark.
     */
    public void setupWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            // With resolveRefs true, a colour reference in the theme is followed to its final
            // value, which lands in value.data and becomes the status bar colour.
            activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true);
            // Clearing the translucent flag and asking the window to draw system bar backgrounds
            // is what lets setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(value.data);
        }
    }

    /**
     * Keeps the screen in portrait.
     */
    public static void setupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the encoded request as the form field "data" and returns the response text, or an
     * empty string when the request fails.
     */
    public static String postRequest(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The body is Base64 from ApiRequest.encode, whose +, / and = characters would be
            // misread in a form body, so it is URL-encoded after the data= prefix.
            out.write(("data=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is handled like a network error: callers get the same
            // empty string and show their no-data message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block also runs after the early returns, so the connection is released
            // on every path once it has been opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Puts a banner into the layout and loads it.
     */
    public static void loadAd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppSettings.bannerAdUnitId);
        layout.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(builder.build());
    }

    /**
     * Shortens a count for the rows: 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        boolean millions = count >= 1000000;
        // Rounded down to one decimal, so 999999 stays "999.9K".
        String number = String.valueOf(Math.floor(count / (millions ? 100000.0 : 100.0)) / 10);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + (millions ? "M" : "K");
    }
}
