/*
 * Runs the sign-up form: on submit the Saripaar validator checks the annotated fields. If they
 * pass, onValidationSucceeded builds a JSON request on top of a serialized ApiRequest, encodes it
 * and posts it to AppSettings.apiUrl in a RegisterTask. The task parses the reply into
 * serverMessage and the shared static AppSettings.successCode, then calls showResultDialog, which
 * reads both to choose an error or a success dialog. The validator must be set up in onCreate
 * before the submit button can start this chain, and the success dialog's OK button hands the user
 * on to SignInActivity.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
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

public class SignUpActivity extends AppCompatActivity implements Validator.ValidationListener {
    String fullName;
    String email;
    String password;
    String phone;
    TextView loginLink;
    /**
     * The order values set the sequence in which rules are checked across fields: name 1–2, email
     * 3–4, password 5–7, phone 8; the failure listener receives one view and one rule at a time.
     */
    @Email(order = 4, message = "Please Check and Enter a valid Email Address")
    @Required(order = 3)
    EditText emailField;
    @Password(order = 6, message = "Enter a Valid Password")
    @Required(order = 5)
    @TextRule(order = 7, minLength = 6, message = "Enter a Password Correctly")
    EditText passwordField;
    @Required(order = 1)
    @TextRule(order = 2, minLength = 3, maxLength = 35, trim = true, message = "Enter Valid Full Name")
    EditText nameField;
    @TextRule(order = 8, minLength = 0, maxLength = 14, message = "Enter valid Phone Number")
    EditText phoneField;
    Button submitButton;
    NetworkUtils helper;
    /**
     * Holds the "msg" text of the last reply entry parsed, or the no-data string; showResultDialog
     * shows it in either dialog.
     */
    String serverMessage;

    /**
     * Assigned at the end of onCreate; the submit listener reads it only when clicked, so the
     * later assignment is enough.
     */
    private Validator validator;

    @Override
    public void onValidationFailed(View view, Rule<?> error) {
        String message = error.getFailureMessage();
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }

    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onValidationSucceeded() {

        // Only the name has its spaces turned into %20 before sending, so "Ana Lee" goes out as
        // "Ana%20Lee"; the other fields are sent as typed.
        fullName = nameField.getText().toString().replace(" ", "%20");
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        phone = phoneField.getText().toString();

        // Starting from the Gson tree of a new ApiRequest keeps its serialized fields in the
        // payload alongside the properties added below.
        JsonObject postData = (JsonObject) new Gson().toJsonTree(new ApiRequest());

        postData.addProperty("method_name", "user_register");
        postData.addProperty("name", fullName);
        postData.addProperty("email", email);
        postData.addProperty("password", password);
        postData.addProperty("phone", phone);
        // Without a network, only a toast is shown and no task is started.
        if (NetworkUtils.isNetworkAvailable(SignUpActivity.this)) {
            // The URL is passed as the execute argument, while the already-encoded body travels
            // through the constructor.
            new RegisterTask(ApiRequest.encode(postData.toString())).execute(AppSettings.apiUrl);
        } else {
            showMessage(getString(R.string.network_msg));
        }

    }

    /**
     * Branches on the static AppSettings.successCode: 0 gives the error dialog and any other
     * value, such as 1, gives the success dialog.
     */
    public void showResultDialog() {

        Integer white = R.color.dialog_white_text;
        Integer color = R.color.dialog_color;
        Integer text = R.color.dialog_text;

        // On failure the email field is cleared and focused so the user can enter a different
        // address.
        if (AppSettings.successCode == 0) {
            emailField.setText("");
            emailField.requestFocus();
            final PrettyDialog pdlg = new PrettyDialog(this);
            pdlg
                    .setTitle(getString(R.string.dialog_error))
                    .setTitleColor(text)
                    .setMessage(serverMessage)
                    .setMessageColor(text)
                    .setAnimationEnabled(false)
                    .setIcon(R.drawable.pdlg_icon_close, color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            pdlg.dismiss();
                        }
                    })
                    .addButton(getString(R.string.dialog_ok), white, color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            pdlg.dismiss();
                        }
                    });
            // Not cancelable, so the dialog closes only through its icon or OK button.
            pdlg.setCancelable(false);
            pdlg.show();
        } else {
            final PrettyDialog pdlg = new PrettyDialog(this);
            pdlg
                    .setTitle(getString(R.string.dialog_success))
                    .setTitleColor(text)
                    .setMessage(serverMessage)
                    .setMessageColor(text)
                    .setAnimationEnabled(false)
                    .setIcon(R.drawable.pdlg_icon_success, color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            pdlg.dismiss();
                        }
                    })
                    .addButton(getString(R.string.dialog_ok), white, color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            // Only OK on the success dialog leaves the form: it opens
                            // SignInActivity with CLEAR_TOP and finishes this activity, while the
                            // icon merely dismisses the dialog.
                            pdlg.dismiss();
                            Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();

                        }
                    });

            pdlg.setCancelable(false);
            pdlg.show();
        }
    }

    /**
     * An inner class, so it calls the activity's showMessage and showResultDialog and writes
     * serverMessage directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class RegisterTask extends AsyncTask<String, Void, String> {

        ProgressDialog loading;
        String payload;

        private RegisterTask(String payload) {
            super();
            this.payload = payload;
        }

        @Override
        protected String doInBackground(String... url) {

            // Only the first URL argument is used.
            return NetworkUtils.postRequest(url[0], payload);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened in onPreExecute before any message or dialog
            // appears.
            if (loading != null && loading.isShowing()) loading.dismiss();
            // A null or empty reply shows a toast only; no result dialog appears and successCode
            // is not reset.
            if (result == null || result.length() == 0) {
                showMessage(getString(R.string.no_data));
            } else
            //if server response is not empty then extract Json Values
            {
                // A reply that sets neither shows the error dialog, not what an earlier request left.
                serverMessage = getString(R.string.no_data);
                AppSettings.successCode = 0;
                try {
                    JSONObject json = new JSONObject(result);
                    // Expects a top-level "RECIPE_APP" array. An entry with "status" shows a
                    // toast, and any other entry overwrites serverMessage and successCode, so with
                    // two such entries the second one decides the dialog.
                    JSONArray array = json.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jb = array.getJSONObject(i);
                        if (jb.has("status")) {
                            showMessage(getString(R.string.no_data));
                        } else {
                            serverMessage = jb.getString("msg");
                            AppSettings.successCode = jb.getInt("success");
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; the fields keep whatever was set before it.
                    e.printStackTrace();
                }
                // Runs after the loop even if parsing threw, so the dialog shows what was parsed
                // before the failure, or the no-data error.
                showResultDialog();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be dismissed with back, so it stays up until
            // onPostExecute closes it.
            loading = new ProgressDialog(SignUpActivity.this);
            loading.setMessage(getString(R.string.loading));
            loading.setCancelable(false);
            loading.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is created in fullscreen mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);
        NetworkUtils.setupActivity(this);
        helper = new NetworkUtils(this);
        helper.setupWindow(getWindow());

        nameField = (EditText) findViewById(R.id.editText_name_register);
        emailField = (EditText) findViewById(R.id.editText_email_register);
        passwordField = (EditText) findViewById(R.id.editText_password_register);
        phoneField = (EditText) findViewById(R.id.editText_phoneNo_register);
        submitButton = (Button) findViewById(R.id.button_submit);
        loginLink = (TextView) findViewById(R.id.textView_login_register);
        // A click only runs validation; the request is sent from onValidationSucceeded.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the success path, this link does not finish the sign-up activity.
                Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The validator reads the rule annotations from this activity's fields and reports back to
        // its listener methods.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

}
