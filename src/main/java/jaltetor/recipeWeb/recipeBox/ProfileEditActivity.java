/*
 * Shows the signed-in user's profile and sends edits back to the API. onCreate wires the views,
 * the Saripaar validator and the save button, then requests user_profile. The save button runs
 * validation, and onValidationSucceeded sends user_profile_update. Both requests go through send
 * and the same ProfileTask, whose update flag decides whether the reply fills the form or reports
 * a save result in a dialog. Both use the user id saved by MyApplication.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Loads the signed-in user's profile and saves changes to it. An empty password keeps the old one.
 */
public class ProfileEditActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Saripaar checks these annotated fields by their order numbers. Name is required and must be
     * 3 to 35 characters once trimmed; email is required and must be well formed; phone may be at
     * most 14 characters.
     */
    @Required(order = 1)
    @TextRule(order = 2, minLength = 3, maxLength = 35, trim = true, message = "Enter Valid Full Name")
    EditText nameField;
    @Required(order = 3)
    @Email(order = 4, message = "Please Check and Enter a valid Email Address")
    EditText emailField;
    /**
     * The password has no rule, so an empty field passes validation and is sent as an empty
     * string.
     */
    EditText passwordField;
    @TextRule(order = 5, minLength = 0, maxLength = 14, message = "Enter valid Phone Number")
    EditText phoneField;
    Button saveButton;
    ProgressBar progressBar;
    Toolbar toolbar;
    NetworkUtils statusBarHelper;
    /**
     * The msg of the last update reply, set in onPostExecute just before showResultDialog reads
     * it.
     */
    String serverMessage;

    private Validator validator;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        NetworkUtils.setupActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_profile));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        nameField = (EditText) findViewById(R.id.editText_name_profile);
        emailField = (EditText) findViewById(R.id.editText_email_profile);
        passwordField = (EditText) findViewById(R.id.editText_password_profile);
        phoneField = (EditText) findViewById(R.id.editText_phone_profile);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveButton = (Button) findViewById(R.id.button_save_profile);
        // The listener reads validator only when the button is tapped, which is after onCreate
        // assigns it below.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        // Validator(this) scans this activity's annotated fields; setValidationListener routes the
        // results to the two callbacks below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        request.addProperty("method_name", "user_profile");
        // The false passed to send marks this as the initial load, so the reply fills the form
        // instead of opening a dialog.
        request.addProperty("user_id", MyApplication.getInstance().getSavedUserId());
        send(request, false);
    }

    private void send(JsonObject request, boolean update) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ProfileTask(ApiRequest.encode(request.toString()), update).execute(AppSettings.apiUrl);
        } else {
            // Offline, the request is dropped rather than queued. On load the form stays empty; on
            // save nothing is sent until save is tapped again.
            showToast(getString(R.string.network_msg));
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> error) {
        // Saripaar reports the first rule that fails. Focusing that field and setting the rule's
        // message shows the error next to it.
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(error.getFailureMessage());
        }
    }

    @Override
    public void onValidationSucceeded() {
        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        request.addProperty("method_name", "user_profile_update");
        request.addProperty("user_id", MyApplication.getInstance().getSavedUserId());
        request.addProperty("name", nameField.getText().toString());
        request.addProperty("email", emailField.getText().toString());
        // Sent even when empty; how the server treats an empty password is not decided here.
        request.addProperty("password", passwordField.getText().toString());
        request.addProperty("phone", phoneField.getText().toString());
        send(request, true);
    }

    /**
     * The server's message in the success or the error dialog.
     */
    public void showResultDialog() {
        // Reads the static successCode, which onPostExecute sets from the same reply before
        // calling this; any non-zero value counts as success.
        boolean success = AppSettings.successCode != 0;
        final PrettyDialog dialog = new PrettyDialog(this);
        dialog.setTitle(getString(success ? R.string.dialog_success : R.string.dialog_error));
        dialog.setTitleColor(R.color.dialog_text);
        dialog.setMessage(serverMessage);
        dialog.setMessageColor(R.color.dialog_text);
        dialog.setAnimationEnabled(false);
        // One callback serves both the icon and the OK button. With cancelable set to false, those
        // two are the only ways to close the dialog.
        PrettyDialogCallback dismiss = new PrettyDialogCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        };
        dialog.setIcon(success ? R.drawable.pdlg_icon_success : R.drawable.pdlg_icon_close, R.color.dialog_color, dismiss);
        dialog.addButton(getString(R.string.dialog_ok), R.color.dialog_white_text, R.color.dialog_color, dismiss);
        dialog.setCancelable(false);
        dialog.show();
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
    private class ProfileTask extends AsyncTask<String, Void, String> {
        String requestBody;
        /**
         * True for a user_profile_update request, false for the initial user_profile load.
         */
        boolean update;

        private ProfileTask(String requestBody, boolean update) {
            this.requestBody = requestBody;
            this.update = update;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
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
                JSONArray jsonArray = new JSONObject(output).getJSONArray("RECIPE_APP");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mObject = jsonArray.getJSONObject(i);
                    // A record carrying a status key is treated as no data, whichever request it
                    // answers.
                    if (mObject.has("status")) {
                        showToast(getString(R.string.no_data));
                    } else if (update) {
                        serverMessage = mObject.getString("msg");
                        AppSettings.successCode = mObject.getInt("success");
                        if (AppSettings.successCode != 0) {
                            // On success, the locally saved name and email are refreshed from the
                            // form fields, which hold the values just sent, not from the reply.
                            MyApplication.getInstance().saveUserDetails(MyApplication.getInstance().getSavedUserId(),
                                    nameField.getText().toString(), emailField.getText().toString());
                        }
                        showResultDialog();
                    } else {
                        // Only name, email and phone are filled; the password field stays empty.
                        nameField.setText(mObject.getString("name"));
                        emailField.setText(mObject.getString("email"));
                        phoneField.setText(mObject.getString("phone"));
                    }
                }
            } catch (JSONException e) {
                // A missing key or malformed reply is only logged. No toast or dialog appears, and
                // the progress bar is already hidden.
                e.printStackTrace();
            }
        }
    }
}
