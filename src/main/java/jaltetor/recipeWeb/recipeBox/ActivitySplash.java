/*
 * Shows the splash screen, asks the server for app details and decides whether to move on to
 * sign-in. onCreate builds a JSON request from an ApiRequest with method_name get_app_details and
 * encodes it. When the network is up, it runs AppDetailsTask against AppSettings.apiUrl. The task
 * posts on a background thread, then reads the "RECIPE_APP" array on the main thread. An entry
 * with "status" opens a blocking error dialog, and an entry whose package_name equals this app's
 * package opens SignInActivity.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

public class ActivitySplash extends Activity {
    /**
     * Holds the package_name of the last entry without "status" that AppDetailsTask read; it is
     * set only in onPostExecute.
     */
    String packageName;

    /**
     * Long toast, used for the offline message and the empty-reply message.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        NetworkUtils.setupActivity(this);
        MyApplication.getInstance();

        Gson builder = new Gson();
        // Gson turns the ApiRequest object into a JsonObject tree, so method_name can be added
        // next to its own fields before the whole request is encoded.
        JsonObject request = (JsonObject) builder.toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_app_details");

        // When offline, no request is sent and the splash screen stays up with only a toast.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new AppDetailsTask(ApiRequest.encode(request.toString()));
            new AppDetailsTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        } else {
            showToast(getString(R.string.network_msg));
        }
    }

    /**
     * Runs one POST. The URL comes in as the first execute argument and the encoded body comes
     * from the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private class AppDetailsTask extends AsyncTask<String, Void, String> {
        String requestBody;

        private AppDetailsTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, and whatever postRequest returns is handed unchanged to
            // onPostExecute.
            return NetworkUtils.postRequest(params[0], requestBody);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);

            // Null or empty output ends in the no-data toast without any parsing.
            if (output != null && output.length() != 0) {
                try {
                    JSONObject responseObject = new JSONObject(output);
                    // A reply without the "RECIPE_APP" array throws JSONException, which is only
                    // printed, so the splash screen stays.
                    JSONArray jsonArray = responseObject.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject mObject = jsonArray.getJSONObject(i);
                        // An entry with a "status" key is treated as an error. The dialog cannot
                        // be cancelled, and both the close icon and the OK button dismiss it and
                        // finish the activity.
                        if (mObject.has("status")) {
                            final PrettyDialog dialog = new PrettyDialog(ActivitySplash.this);
                            dialog.setTitle(getString(R.string.dialog_error));
                            dialog.setTitleColor(R.color.dialog_text);
                            dialog.setMessage(getString(R.string.restart_msg));
                            dialog.setMessageColor(R.color.dialog_text);
                            dialog.setAnimationEnabled(false);
                            dialog.setIcon(R.drawable.pdlg_icon_close,
                                    R.color.dialog_color,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            dialog.addButton(getString(R.string.dialog_ok),
                                    R.color.dialog_white_text,
                                    R.color.dialog_color,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            packageName = mObject.getString("package_name");
                            // Only an exact match moves on; a package_name belonging to another
                            // package leaves this screen open with nothing shown. finish removes
                            // the splash screen so that Back from sign-in does not return here.
                            if (packageName.equals(getPackageName())) {
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast(getString(R.string.no_data_found));
            }
        }
    }
}
