/*
 * Shows the app's privacy policy, fetched from the server, in a WebView. onCreate sets up the
 * toolbar and views, then sends a get_app_details request through PrivacyPolicyTask. The task
 * shows a progress bar in place of the WebView while it runs. It then stores the reply's
 * app_privacy_policy text in policyHtml and calls loadPolicyHtml, which wraps that text in a small
 * HTML page with the app font and text style.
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
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrivacyActivity extends AppCompatActivity {

    NetworkUtils statusBarHelper;
    Toolbar toolbar;

    WebView webView;
    ProgressBar progressBar;

    /**
     * PrivacyPolicyTask sets this before loadPolicyHtml reads it, and the text is inserted
     * unchanged into the page body.
     */
    String policyHtml;

    private void loadPolicyHtml() {
        String html = "<html><head><style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/ms.ttf\")" +
                "}" +
                "body{font-family: MyFont;color: #525252;text-align:justify}" +
                "</style></head>" +
                "<body>" +
                policyHtml +
                "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        NetworkUtils.setupActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_privacy));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A NetworkUtils instance is created here only to call setupWindow on this activity's
        // window.
        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        com.google.gson.Gson builder = new com.google.gson.Gson();
        JsonObject request = (JsonObject) builder.toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_app_details");

        // When offline, no request is sent and the progress bar and WebView keep the visibility
        // the layout gives them.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new PrivacyPolicyTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class PrivacyPolicyTask extends AsyncTask<String, Void, String> {
        String requestBody;

        private PrivacyPolicyTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.postRequest(params[0], requestBody);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The WebView stays hidden while loading so an empty page does not show.
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Reversed whatever the outcome, so even a failed request ends with the WebView
            // visible.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            if (output != null && output.length() != 0) {
                try {
                    JSONObject responseObject = new JSONObject(output);
                    JSONArray jsonArray = responseObject.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject mObject = jsonArray.getJSONObject(i);

                        // With several entries, the last one's policy is kept; an entry without
                        // this key throws and jumps to the catch.
                        policyHtml = mObject.getString("app_privacy_policy");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A broken reply gets the message of an empty one, not a page saying "null".
                    showToast(getString(R.string.no_data));
                    return;
                }

                // Reached only when every entry held a policy.
                loadPolicyHtml();

            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }
}
