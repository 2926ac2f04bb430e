/*
 * Drives the sign-in, sign-up, forgot-password and profile-edit screens under Robolectric against
 * the RecipeApiServer that AppTest starts before each test. Each screen helper builds the
 * activity, types into its fields, clicks its submit control and calls await(). await() runs the
 * queued request and the main thread's handling of the reply. Checks then read the next started
 * activity, inline field errors, the latest dialog's title and message, and the login state kept
 * in MyApplication.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import jaltetor.recipe.util.AppSettings;

public class AccountTest extends AppTest {

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Gives null when the field has no inline error, so checks can compare against null.
     */
    private static String error(Activity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore sees the next
     * screen started since the last call, or null when there is none.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume, so the validator and listeners
     * exist before the click. await() then lets the request finish and its reply reach showResult.
     */
    private SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.editText_email_login, email);
        type(activity, R.id.editText_password_login, password);
        activity.findViewById(R.id.button_login).performClick();
        await();
        return activity;
    }

    @Test
    public void signInSavesTheUserAndOpensMain() {
        SignInActivity activity = signIn("demo@recipeserver.example", "secret1");
        assertEquals(ActivityMain.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.getInstance().isLoggedIn());
        // The test expects user id 1 from the server's reply for this account to be saved.
        assertEquals("1", MyApplication.getInstance().getSavedUserId());
    }

    @Test
    public void signInFailureShowsErrorDialogAndLinksOpenTheirScreens() {
        // A wrong password gets an error entry from the server. The dialog shows its msg, and no
        // screen is started.
        SignInActivity activity = signIn("demo@recipeserver.example", "wrong-password");
        assertEquals(activity.getString(R.string.dialog_error), dialogTitle());
        assertEquals("Email or password is wrong.", dialogMessage());
        assertNull(started(activity));
        assertFalse(MyApplication.getInstance().isLoggedIn());

        // The two arrays are parallel: each click must start the screen at the same index. Because
        // started() consumes intents, each check sees only that click's screen.
        int[] links = {R.id.textView_signup_login, R.id.textView_forgot_login, R.id.button_skip};
        Class<?>[] screens = {SignUpActivity.class, ForgotPasswordActivity.class, ActivityMain.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    private SignUpActivity signUp(String name, String email, String password, String phone) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.editText_name_register, name);
        type(activity, R.id.editText_email_register, email);
        type(activity, R.id.editText_password_register, password);
        type(activity, R.id.editText_phoneNo_register, phone);
        activity.findViewById(R.id.button_submit).performClick();
        await();
        return activity;
    }

    @Test
    public void signUpRegistersAndOkOpensSignIn() {
        SignUpActivity activity = signUp("Ann Lee", "ann@example.org", "secret12", "555123");
        assertEquals(activity.getString(R.string.dialog_success), dialogTitle());
        // Index 0 is the first button in the dialog's button row.
        clickDialogButton(0);
        assertEquals(SignInActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // Signing in with the new email and password reaches the main screen, which shows the
        // account now exists on the server.
        SignInActivity signIn = signIn("ann@example.org", "secret12");
        assertEquals(ActivityMain.class.getName(), started(signIn));
    }

    @Test
    public void signUpRulesRunInOrderAndATakenEmailIsCleared() {
        // Each row must put an inline error on exactly the field in its last column and on no
        // other, so only the first failing rule is reported. The first row has a bad email too,
        // yet only the name is marked.
        String[][] cases = {
                // name, email, password, phone, the field whose rule fails first
                {"", "bad", "", "", "name"},
                {"Al", "", "", "", "name"},
                {"Ann Lee", "", "", "", "email"},
                {"Ann Lee", "ann@", "", "", "email"},
                {"Ann Lee", "ann@example.org", "", "", "password"},
                {"Ann Lee", "ann@example.org", "12345", "", "password"},
                {"Ann Lee", "ann@example.org", "123456", "555123456789012", "phone"},
        };
        int[] fields = {R.id.editText_name_register, R.id.editText_email_register,
                R.id.editText_password_register, R.id.editText_phoneNo_register};
        String[] names = {"name", "email", "password", "phone"};
        for (String[] c : cases) {
            SignUpActivity activity = signUp(c[0], c[1], c[2], c[3]);
            for (int i = 0; i < fields.length; i++) {
                // The message names the case and the field. The check passes when a field has an
                // error exactly when it is the expected one.
                assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3] + " " + names[i],
                        names[i].equals(c[4]), error(activity, fields[i]) != null);
            }
            // Failed validation sends no request, so no dialog appears.
            assertNull(dialog());
        }

        // This address belongs to an account the server already has, so sign-up is refused and the
        // email field is emptied.
        SignUpActivity activity = signUp("Someone Else", "demo@recipeserver.example", "secret12", "");
        assertEquals(activity.getString(R.string.dialog_error), dialogTitle());
        assertEquals("This email is already registered.", dialogMessage());
        assertEquals("", ((EditText) activity.findViewById(R.id.editText_email_register)).getText().toString());
        clickDialogButton(0);
        assertNull(started(activity));
    }

    private ForgotPasswordActivity forgot(String email) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(activity, R.id.editText_fp, email);
        activity.findViewById(R.id.button_fp).performClick();
        await();
        return activity;
    }

    @Test
    public void forgotPasswordKnownEmailSucceedsAndOkOpensSignIn() {
        ForgotPasswordActivity activity = forgot("demo@recipeserver.example");
        assertEquals(activity.getString(R.string.dialog_success), dialogTitle());
        clickDialogButton(0);
        assertEquals(SignInActivity.class.getName(), started(activity));
    }

    @Test
    public void forgotPasswordRulesAndUnknownEmail() {
        ForgotPasswordActivity activity = forgot("");
        assertTrue(error(activity, R.id.editText_fp) != null);
        activity = forgot("not-an-email");
        assertTrue(error(activity, R.id.editText_fp) != null);
        assertNull(dialog());

        // An address the server doesn't know gets the error dialog. OK dismisses it without
        // leaving the screen.
        activity = forgot("nobody@example.org");
        assertEquals(activity.getString(R.string.dialog_error), dialogTitle());
        clickDialogButton(0);
        assertNull(started(activity));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aStatusEntryOrABrokenReplyAfterASuccessShowsTheErrorDialog() throws Exception {
        // The first reply holds only a status entry; the second is cut off mid-JSON.
        String[] answers = {"{\"RECIPE_APP\":[{\"status\":\"0\",\"msg\":\"none\"}]}", "{\"RECIPE_APP\":[{\"success\":"};
        for (String answer : answers) {
            for (int screen = 0; screen < 2; screen++) {
                // A forgot-password request to the normal server gets a successful answer first,
                // so the reply under test always follows a success.
                AppSettings.apiUrl = server.url();
                forgot("demo@recipeserver.example");
                // From here on, requests go to a server that returns this reply to every request.
                AppSettings.apiUrl = serve(answer);
                Activity activity = screen == 0 ? forgot("demo@recipeserver.example")
                        : signUp("Ann Lee", "ann@example.org", "secret12", "");
                assertEquals(answer, activity.getString(R.string.dialog_error), dialogTitle());
                // On both screens, both replies show the no_data text rather than any message from
                // the reply.
                assertEquals(activity.getString(R.string.no_data), dialogMessage());
                clickDialogButton(0);
                assertNull(started(activity));
            }
        }
    }

    private ProfileEditActivity profile() {
        // The user and login flag are saved first, so the profile screen opens as signed in;
        // await() lets its load request fill the fields.
        MyApplication.getInstance().saveUserDetails("1", "Demo Cook", "demo@recipeserver.example");
        MyApplication.getInstance().setLoggedIn(true);
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        await();
        return activity;
    }

    private static String text(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getText().toString();
    }

    @Test
    public void editProfileLoadsSavesAndReloadsChanged() {
        ProfileEditActivity activity = profile();
        assertEquals("Demo Cook", text(activity, R.id.editText_name_profile));
        assertEquals("demo@recipeserver.example", text(activity, R.id.editText_email_profile));
        assertEquals("5550100", text(activity, R.id.editText_phone_profile));

        type(activity, R.id.editText_name_profile, "Demo Chef");
        activity.findViewById(R.id.button_save_profile).performClick();
        await();
        assertEquals(activity.getString(R.string.dialog_success), dialogTitle());
        assertEquals("Profile updated.", dialogMessage());

        // profile() saves the old name again, so seeing the new name shows the screen reads the
        // profile back from the server.
        activity = profile();
        assertEquals("Demo Chef", text(activity, R.id.editText_name_profile));
        // The empty password field kept the old password.
        assertEquals(ActivityMain.class.getName(), started(signIn("demo@recipeserver.example", "secret1")));
    }

    @Test
    public void editProfileRefusesAnInvalidEmail() {
        ProfileEditActivity activity = profile();
        // The email rule fails before any request, so nothing is queued and no dialog appears,
        // even without await().
        type(activity, R.id.editText_email_profile, "not-an-email");
        activity.findViewById(R.id.button_save_profile).performClick();
        assertTrue(error(activity, R.id.editText_email_profile) != null);
        assertFalse(requestPending());
        assertNull(dialog());
    }
}
