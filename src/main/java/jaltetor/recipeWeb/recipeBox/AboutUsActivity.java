/*
 * Builds a get_app_details request, posts it in a background task when the device is online, and
 * fills the about screen from the reply. onCreate wires the toolbar and views first, then starts
 * AboutTask. The task's onPostExecute runs on the main thread and writes into those views, so they
 * must be found before the task starts. A failed request shows a toast; a malformed reply is only
 * logged.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Fetches the app details and shows the about fields, with app_description in a WebView styled
 * with the bundled font, as PrivacyActivity shows the policy.
 */
public class AboutUsActivity extends AppCompatActivity {

    NetworkUtils statusBarHelper;
    Toolbar toolbar;
    WebView webView;
    ProgressBar progressBar;
    TextView appName, appVersion, appAuthor, appEmail, appWebsite, appContact;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        NetworkUtils.setupActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_about));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; tapping it arrives as android.R.id.home in
            // onOptionsItemSelected, which goes back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        appName = (TextView) findViewById(R.id.text_app_name);
        appVersion = (TextView) findViewById(R.id.text_app_version);
        appAuthor = (TextView) findViewById(R.id.text_app_author);
        appEmail = (TextView) findViewById(R.id.text_app_email);
        appWebsite = (TextView) findViewById(R.id.text_app_website);
        appContact = (TextView) findViewById(R.id.text_app_contact);

        // Gson turns an ApiRequest, which declares no fields, into a JSON object, and the method
        // name is added to it. Below, the JSON text is Base64-encoded before posting.
        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_app_details");

        // Offline, nothing is requested and the screen stays empty, as on the privacy screen.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new AboutTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class AboutTask extends AsyncTask<String, Void, String> {
        String requestBody;

        private AboutTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground runs, and hidden again at the start
            // of onPostExecute whatever the result.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. postRequest returns an empty string on any failure, which
            // onPostExecute treats as no data.
            return NetworkUtils.postRequest(params[0], requestBody);
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            progressBar.setVisibility(View.GONE);
            if (output == null || output.length() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            try {
                // The reply wraps its records in a RECIPE_APP array. A missing key throws
                // JSONException: fields already set stay in place and the rest are skipped.
                JSONArray jsonArray = new JSONObject(output).getJSONArray("RECIPE_APP");
                // Each element overwrites every field, so when there are several elements the last
                // one is what stays on screen.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mObject = jsonArray.getJSONObject(i);
                    appName.setText(mObject.getString("app_name"));
                    appVersion.setText(mObject.getString("app_version"));
                    appAuthor.setText(mObject.getString("app_author"));
                    appEmail.setText(mObject.getString("app_email"));
                    appWebsite.setText(mObject.getString("app_website"));
                    appContact.setText(mObject.getString("app_contact"));
                    String html = "<html><head><style type=\"text/css\">" +
                            "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/ms.ttf\")}" +
                            "body{font-family: MyFont;color: #525252;text-align:justify}" +
                            "</style></head><body>" + mObject.getString("app_description") + "</body></html>";
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
