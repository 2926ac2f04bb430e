/*
 * Lets a user ask the server to reset a forgotten password by email and reports the answer in a
 * dialog. The submit button runs the Saripaar validator over the annotated email field. A failure
 * marks the field; a success builds a forgot_pass request and starts ResetPasswordTask. The task
 * shows a blocking progress dialog and posts the encoded request. It then fills the message field
 * and the shared AppSettings.successCode from the reply and calls showResultDialog, which reads
 * both to pick the error dialog or the success dialog. Fonts come from Calligraphy through
 * attachBaseContext.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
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

public class ForgotPasswordActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * The order values put the required rule ahead of the email-format rule.
     */
    @Required(order = 1)
    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    EditText emailField;
    Button submitButton;
    Toolbar toolbar;
    NetworkUtils statusBarHelper;
    /**
     * email is the text sent in the request. message is what showResultDialog displays, and
     * ResetPasswordTask writes it.
     */
    String email, message;
    private Validator validator;

    /**
     * The validator calls this with the view and the rule that failed. An EditText gets focus and
     * an inline error with the rule's message; any other view gets only a short toast.
     */
    @Override
    public void onValidationFailed(View view, com.mobsandgeeks.saripaar.Rule<?> error) {
        String message = error.getFailureMessage();

        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only after the rules pass, so the text here has passed both the required check
        // and the email check.
        email = emailField.getText().toString();

        com.google.gson.Gson builder = new com.google.gson.Gson();
        JsonObject request = (JsonObject) builder.toJsonTree(new ApiRequest());
        request.addProperty("method_name", "forgot_pass");
        request.addProperty("user_email", email);

        // With no network, nothing is sent and nothing is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ResetPasswordTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }
    }

    /**
     * Posts the reset request. onPreExecute and onPostExecute run on the main thread around the
     * background call, so the progress dialog brackets the whole request.
     */
    @SuppressLint("StaticFieldLeak")
    private class ResetPasswordTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String requestBody;

        private ResetPasswordTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.postRequest(params[0], requestBody);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // The progress dialog is dismissed first so the result dialog or toast is not left
            // behind it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (output != null && output.length() != 0) {
                // A reply that sets neither shows the error dialog, not what an earlier request left.
                message = getString(R.string.no_data);
                AppSettings.successCode = 0;
                try {

                    JSONObject jsonObject = new JSONObject(output);
                    // A reply without the array throws here and skips the loop, so the defaults
                    // set above reach showResultDialog and the error dialog appears.
                    JSONArray jsonArray = jsonObject.getJSONArray("RECIPE_APP");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mObject = jsonArray.getJSONObject(i);

                        // For an entry with "status", message and AppSettings.successCode are left
                        // unchanged, keeping the no-data error set above.
                        if (mObject.has("status")) {
                            showToast(getString(R.string.no_data));
                        } else{
                            // With several entries, the last one without "status" wins; for
                            // example, success 1 yields the success dialog with that entry's msg
                            // text.
                            message = mObject.getString("msg");
                            // getInt throws if success is missing or not numeric. In that case
                            // message already holds the server's msg while successCode stays 0, so
                            // the error dialog shows that msg.
                            AppSettings.successCode = mObject.getInt("success");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showResultDialog();

            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }

    /**
     * Any successCode other than 0 counts as success, so 1, 2 or -1 all open the success dialog.
     * It relies on ResetPasswordTask having just set message and AppSettings.successCode.
     */
    public void showResultDialog() {

        if (AppSettings.successCode == 0) {

            // On error the field is cleared and focused so the user can type another address.
            emailField.setText("");
            emailField.requestFocus();

            final PrettyDialog dialog = new PrettyDialog(this);
            dialog.setTitle(getString(R.string.dialog_error));
            dialog.setTitleColor(R.color.dialog_text);
            dialog.setMessage(message);
            dialog.setMessageColor(R.color.dialog_text);
            dialog.setAnimationEnabled(false);
            dialog.setIcon(R.drawable.pdlg_icon_close,
                    R.color.dialog_color,
                    new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();

                        }
                    });
            dialog.addButton(getString(R.string.dialog_ok),
                    R.color.dialog_white_text,
                    R.color.dialog_color,
                    new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();

                        }
                    });
            dialog.setCancelable(false);
            dialog.show();

        } else {
            // Only the OK button leads on to sign-in; the close icon just dismisses the dialog and
            // the user stays on this screen.
            final PrettyDialog dialog = new PrettyDialog(this);
            dialog.setTitle(getString(R.string.dialog_success));
            dialog.setTitleColor(R.color.dialog_text);
            dialog.setMessage(message);
            dialog.setMessageColor(R.color.dialog_text);
            dialog.setAnimationEnabled(false);
            dialog.setIcon(R.drawable.pdlg_icon_success,
                    R.color.dialog_color,
                    new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();

                        }
                    });
            dialog.addButton(getString(R.string.dialog_ok),
                    R.color.dialog_white_text,
                    R.color.dialog_color,
                    new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            Intent intent = new Intent(ForgotPasswordActivity.this, SignInActivity.class);
                            // CLEAR_TOP brings an existing SignInActivity in the back stack to the
                            // front and closes the activities above it. finish then removes this
                            // screen in any case.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        NetworkUtils.setupActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.forgot_password));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        emailField = (EditText) findViewById(R.id.editText_fp);
        submitButton = (Button) findViewById(R.id.button_fp);
        // The listener may use validator even though it is assigned below, because clicks are
        // delivered only after onCreate returns.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    /**
     * The toolbar's up arrow behaves like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
