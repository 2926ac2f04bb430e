/*
 * Signs a user in against the API and moves to the main screen on success. A login tap runs the
 * Saripaar validator. A failure marks the first broken field; a pass builds an encoded user_login
 * request and, if online, starts LoginTask. LoginTask posts it off the main thread, then parses
 * the reply into serverMessage, the user fields and the static AppSettings.successCode. It then
 * calls showResult, which either shows an error dialog or saves the user and replaces this screen
 * with ActivityMain.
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
 * Signs a user in with email and password, links to sign-up and forgot-password, and lets a guest
 * skip to the main screen.
 */
public class SignInActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * The order values set the sequence of checks: required, then email format, then password. The
     * validator hands onValidationFailed only the first rule that fails.
     */
    @Required(order = 1)
    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    EditText emailField;
    @Password(order = 3, message = "Enter a Valid Password")
    EditText passwordField;
    Button loginButton, skipButton;
    TextView signUpLink, forgotLink;
    NetworkUtils helper;
    /**
     * Written by LoginTask.onPostExecute and read by showResult right after it, both on the main
     * thread.
     */
    String serverMessage, userId, userName, userEmail;

    /**
     * Created at the end of onCreate. The login listener uses it, and that listener can only run
     * after onCreate has returned.
     */
    private Validator validator;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onValidationFailed(View view, Rule<?> error) {
        // An EditText gets focus and an inline error with the rule's message; any other view gets
        // only a toast.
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
    public void onValidationSucceeded() {
        // The default ApiRequest fields plus the method name and both credentials form the body,
        // which is encoded before posting.
        JsonObject postData = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        postData.addProperty("method_name", "user_login");
        postData.addProperty("email", emailField.getText().toString());
        postData.addProperty("password", passwordField.getText().toString());
        if (NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
            new LoginTask(ApiRequest.encode(postData.toString())).execute(AppSettings.apiUrl);
        } else {
            showMessage(getString(R.string.network_msg));
        }
    }

    /**
     * A successCode of 0 shows the error dialog; any other value saves the user and opens the
     * main screen.
     */
    public void showResult() {
        // successCode is static and shared with other screens. LoginTask sets it to 0 before
        // parsing, so only a success value from this reply gets past here.
        if (AppSettings.successCode == 0) {
            final PrettyDialog pdlg = new PrettyDialog(this);
            pdlg
                    .setTitle(getString(R.string.dialog_error))
                    .setTitleColor(R.color.dialog_text)
                    .setMessage(serverMessage)
                    .setMessageColor(R.color.dialog_text)
                    .setAnimationEnabled(false)
                    .setIcon(R.drawable.pdlg_icon_close, R.color.dialog_color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            pdlg.dismiss();
                        }
                    })
                    .addButton(getString(R.string.dialog_ok), R.color.dialog_white_text, R.color.dialog_color, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            pdlg.dismiss();
                        }
                    });
            // Not cancelable, so only the close icon or OK dismisses it, and the user stays here
            // to try again.
            pdlg.setCancelable(false);
            pdlg.show();
        } else {
            // The user is saved before the logged-in flag is set. finish removes this screen, so
            // back from the main screen doesn't return here.
            MyApplication.getInstance().saveUserDetails(userId, userName, userEmail);
            MyApplication.getInstance().setLoggedIn(true);
            startActivity(new Intent(getApplicationContext(), ActivityMain.class));
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoginTask extends AsyncTask<String, Void, String> {

        /**
         * A non-cancelable progress dialog that blocks the screen while the request runs;
         * onPostExecute dismisses it before anything else.
         */
        ProgressDialog loading;
        String payload;

        private LoginTask(String payload) {
            this.payload = payload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(SignInActivity.this);
            loading.setMessage(getString(R.string.loading));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected String doInBackground(String... url) {
            return NetworkUtils.postRequest(url[0], payload);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) loading.dismiss();
            // An empty or missing reply only shows a toast. showResult isn't called, and
            // successCode keeps whatever value it had.
            if (result == null || result.length() == 0) {
                showMessage(getString(R.string.no_data));
                return;
            }
            // Defaults for a reply that sets nothing: code 0 and the no_data text, so showResult
            // then shows the error dialog.
            AppSettings.successCode = 0;
            serverMessage = getString(R.string.no_data);
            try {
                JSONArray array = new JSONObject(result).getJSONArray("RECIPE_APP");
                // Entries are read in order, and a later one overwrites what an earlier one set.
                // For {"msg":"Email or password is wrong.","success":0} the code stays 0 and the
                // dialog shows that text. With success 1 plus user_id, name and email, the user is
                // saved and the main screen opens.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jb = array.getJSONObject(i);
                    // A status entry leaves the code unchanged and, if it carries msg, that
                    // becomes the dialog text.
                    if (jb.has("status")) {
                        serverMessage = jb.optString("msg", serverMessage);
                    } else {
                        serverMessage = jb.getString("msg");
                        AppSettings.successCode = jb.getInt("success");
                        // User fields are read only on success. If one is missing, getString
                        // throws, the catch sets the code back to 0, and the dialog shows the msg
                        // already read.
                        if (AppSettings.successCode != 0) {
                            userId = jb.getString("user_id");
                            userName = jb.getString("name");
                            userEmail = jb.getString("email");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppSettings.successCode = 0;
            }
            showResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        NetworkUtils.setupActivity(this);
        helper = new NetworkUtils(this);
        helper.setupWindow(getWindow());

        emailField = (EditText) findViewById(R.id.editText_email_login);
        passwordField = (EditText) findViewById(R.id.editText_password_login);
        loginButton = (Button) findViewById(R.id.button_login);
        skipButton = (Button) findViewById(R.id.button_skip);
        signUpLink = (TextView) findViewById(R.id.textView_signup_login);
        forgotLink = (TextView) findViewById(R.id.textView_forgot_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts only from onValidationSucceeded, so invalid input never
                // reaches the server.
                validator.validate();
            }
        });
        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
            }
        });
        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
            }
        });
        // A guest reaches the main screen signed out; the profile menu then asks for sign-in.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                // finish drops the sign-in screen from the back stack.
                finish();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
    }
}
