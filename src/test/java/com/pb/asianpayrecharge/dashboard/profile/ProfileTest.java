/*
 * Tests the profile screens for password, PIN and mobile changes, plus KYC uploads, against the
 * stub server, which is reset before each test. fromProfileMenu logs in and opens a change screen
 * through ProfileMenu. submit taps the screen's button, accepts the "Are You sure?" confirm and
 * returns the next message dialog. After a successful change, the new credentials must log in to
 * the dashboard. After a failed one, staysLoggedIn checks that nothing was started and the saved
 * password is kept. Later screens within a test are built directly, without another login.
 */
package com.pb.asianpayrecharge.dashboard.profile;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stub.State;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    /** Logs in, opens Profile from the dashboard and, through the menu button, the screen it starts. */
    private static <T extends Activity> T fromProfileMenu(int button, Class<T> screen) {
        loginRetailer();
        // The Profile tile opens ProfileMenu showing the shop name. The chosen menu button starts
        // the requested screen, which is then built from that intent.
        ProfileMenu menu = Robolectric.buildActivity(ProfileMenu.class, openTile("Profile")).setup().get();
        assertEquals("Ravi Mobiles", text(menu, R.id.editshop));
        click(menu, button);
        return Robolectric.buildActivity(screen, nextStarted(menu)).setup().get();
    }

    /** Waits for a message AlertDialog, dismisses it and returns its message. */
    private static String alertMessage() {
        waitFor(() -> {
            // ProgressDialog is also an AlertDialog, so it is skipped.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The wait checks isShowing, so dismissing this dialog keeps a later wait from accepting
        // it again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Taps the screen's button, says OK to "Are You sure?" and returns the server's message. */
    private static String submit(Activity screen, int button) {
        click(screen, button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog is the latest dialog right after the click; its positive button sends
        // the request.
        assertEquals("Are You sure?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return alertMessage();
    }

    /** After a failed change: three seconds on, the screen has started nothing and the login is kept. */
    private static void staysLoggedIn(Activity screen) {
        // Idles the main looper for three seconds, the same span after which a success has moved
        // on to LoginActivity. It then checks that nothing started and that "psw" in EggBox_Prefs
        // still holds the retailer password.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(RETAILER_PWD, RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE).getString("psw", null));
    }

    private static String loginGoesTo(String phone, String pwd, String pin) {
        // Logs in fresh and returns the class name of the screen started; DashboardActivity means
        // the credentials were accepted.
        return nextStarted(login(phone, pwd, pin)).getComponent().getClassName();
    }

    @Test
    public void changedPasswordLogsIn() {
        ChangePassword screen = fromProfileMenu(R.id.changepwd, ChangePassword.class);
        // Go by the field ids, not their names: on this screen Aadhar takes the mobile number, Pin
        // the PIN and PAN the current password.
        type(screen, R.id.Aadhar, RETAILER);
        type(screen, R.id.Pin, RETAILER_PIN);
        type(screen, R.id.PAN, RETAILER_PWD);
        type(screen, R.id.NewPassword, "fresh456");
        type(screen, R.id.ConfirmPassword, "fresh456");
        assertEquals("Password changed. Log in with the new password.", submit(screen, R.id.ButtonChangePin));
        // After the success message, three seconds on, the screen has started LoginActivity and
        // the saved "psw" is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE).getString("psw", null));
        assertEquals(DashboardActivity.class.getName(), loginGoesTo(RETAILER, "fresh456", RETAILER_PIN));
    }

    @Test
    public void changedPinLogsIn() {
        ChangePin screen = fromProfileMenu(R.id.changepin, ChangePin.class);
        type(screen, R.id.Aadhar, RETAILER);
        // On this screen Pin takes the current password and PAN the current PIN, the reverse of
        // ChangePassword.
        type(screen, R.id.Pin, RETAILER_PWD);
        type(screen, R.id.PAN, RETAILER_PIN);
        type(screen, R.id.NewPin, "8642");
        assertEquals("PIN changed. Log in with the new PIN.", submit(screen, R.id.ButtonChangePin));
        assertEquals(DashboardActivity.class.getName(), loginGoesTo(RETAILER, RETAILER_PWD, "8642"));
    }

    @Test
    public void changedMobileLogsIn() {
        ChangeMobile screen = fromProfileMenu(R.id.changemno, ChangeMobile.class);
        type(screen, R.id.Aadhar, RETAILER);
        type(screen, R.id.Pin, RETAILER_PIN);
        type(screen, R.id.PAN, RETAILER_PWD);
        type(screen, R.id.NewMobile, "9000011111");
        type(screen, R.id.ConfirmMobile, "9000011111");
        assertEquals("Mobile number changed to 9000011111. Log in with it.", submit(screen, R.id.ButtonChangeMobile));
        assertEquals(DashboardActivity.class.getName(), loginGoesTo("9000011111", RETAILER_PWD, RETAILER_PIN));
        // The account moves to the new number, so the old key no longer holds a user.
        assertNull(StubServer.state.users.get(RETAILER));
    }

    @Test
    public void serverRefusesWrongPasswordAndTakenNumber() {
        ChangePassword password = fromProfileMenu(R.id.changepwd, ChangePassword.class);
        type(password, R.id.Aadhar, RETAILER);
        type(password, R.id.Pin, RETAILER_PIN);
        // The current password is wrong; the server answers with a generic refusal and the stored
        // password is unchanged.
        type(password, R.id.PAN, "guess123");
        type(password, R.id.NewPassword, "fresh456");
        type(password, R.id.ConfirmPassword, "fresh456");
        assertEquals("Invalid mobile number, password or PIN", submit(password, R.id.ButtonChangePin));
        staysLoggedIn(password);
        assertEquals(RETAILER_PWD, StubServer.state.users.get(RETAILER).pwd);

        // Built directly, without the profile menu or a new login.
        ChangePin pin = Robolectric.buildActivity(ChangePin.class).setup().get();
        type(pin, R.id.Aadhar, RETAILER);
        type(pin, R.id.Pin, RETAILER_PWD);
        type(pin, R.id.PAN, "1111");
        type(pin, R.id.NewPin, "8642");
        assertEquals("Invalid mobile number, password or PIN", submit(pin, R.id.ButtonChangePin));
        staysLoggedIn(pin);
        assertEquals(RETAILER_PIN, StubServer.state.users.get(RETAILER).pin);

        ChangeMobile mobile = Robolectric.buildActivity(ChangeMobile.class).setup().get();
        type(mobile, R.id.Aadhar, RETAILER);
        type(mobile, R.id.Pin, RETAILER_PIN);
        type(mobile, R.id.PAN, RETAILER_PWD);
        type(mobile, R.id.NewMobile, "9988776655");
        type(mobile, R.id.ConfirmMobile, "9988776655");
        // 9988776655 belongs to another user, R2002, so the change is refused and that user stays
        // as it was.
        assertEquals("This mobile number is already registered", submit(mobile, R.id.ButtonChangeMobile));
        staysLoggedIn(mobile);
        assertEquals("R2002", StubServer.state.users.get("9988776655").LoginId);
    }

    @Test
    public void unreachableServerIsShownAndKeepsTheSession() {
        // All three change pages are broken before login, so each screen's request fails with the
        // unreachable message and the session is kept.
        breakPage("HrAndroid/Tools/PasswordChange.php");
        breakPage("HrAndroid/Tools/PinChange.php");
        breakPage("HrAndroid/Tools/MobileChange.php");
        ChangePassword password = fromProfileMenu(R.id.changepwd, ChangePassword.class);
        type(password, R.id.Aadhar, RETAILER);
        type(password, R.id.Pin, RETAILER_PIN);
        type(password, R.id.PAN, RETAILER_PWD);
        type(password, R.id.NewPassword, "fresh456");
        type(password, R.id.ConfirmPassword, "fresh456");
        assertEquals("Unable to reach the server.", submit(password, R.id.ButtonChangePin));
        staysLoggedIn(password);

        ChangePin pin = Robolectric.buildActivity(ChangePin.class).setup().get();
        type(pin, R.id.Aadhar, RETAILER);
        type(pin, R.id.Pin, RETAILER_PWD);
        type(pin, R.id.PAN, RETAILER_PIN);
        type(pin, R.id.NewPin, "8642");
        assertEquals("Unable to reach the server.", submit(pin, R.id.ButtonChangePin));
        staysLoggedIn(pin);

        ChangeMobile mobile = Robolectric.buildActivity(ChangeMobile.class).setup().get();
        type(mobile, R.id.Aadhar, RETAILER);
        type(mobile, R.id.Pin, RETAILER_PIN);
        type(mobile, R.id.PAN, RETAILER_PWD);
        type(mobile, R.id.NewMobile, "9000011111");
        type(mobile, R.id.ConfirmMobile, "9000011111");
        assertEquals("Unable to reach the server.", submit(mobile, R.id.ButtonChangeMobile));
        staysLoggedIn(mobile);
    }

    @Test
    public void screensCheckTheirInputBeforeSending() {
        // No login here: each mismatch is caught by the screen before sending, so the stub user's
        // password and PIN stay unchanged.
        ChangePassword password = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(password, R.id.Aadhar, RETAILER);
        type(password, R.id.Pin, RETAILER_PIN);
        type(password, R.id.PAN, RETAILER_PWD);
        type(password, R.id.NewPassword, "fresh456");
        type(password, R.id.ConfirmPassword, "fresh789");
        click(password, R.id.ButtonChangePin);
        assertEquals("Password is not matching", alertMessage());

        ChangePin pin = Robolectric.buildActivity(ChangePin.class).setup().get();
        type(pin, R.id.Aadhar, RETAILER);
        type(pin, R.id.Pin, RETAILER_PWD);
        type(pin, R.id.PAN, RETAILER_PIN);
        // "86a2" contains a letter, so the PIN check rejects it.
        type(pin, R.id.NewPin, "86a2");
        click(pin, R.id.ButtonChangePin);
        assertEquals("Enter a valid pin", alertMessage());

        ChangeMobile mobile = Robolectric.buildActivity(ChangeMobile.class).setup().get();
        type(mobile, R.id.Aadhar, RETAILER);
        type(mobile, R.id.Pin, RETAILER_PIN);
        type(mobile, R.id.PAN, RETAILER_PWD);
        type(mobile, R.id.NewMobile, "9000011111");
        type(mobile, R.id.ConfirmMobile, "9000011112");
        click(mobile, R.id.ButtonChangeMobile);
        assertEquals("Mobile number is not matching", alertMessage());
        State.User user = StubServer.state.users.get(RETAILER);
        // Comparing the joined strings checks the password and PIN in one assert.
        assertEquals(RETAILER_PWD + RETAILER_PIN, user.pwd + user.pin);
    }

    @Test
    public void kycImageIsPickedAndUploaded() throws Exception {
        loginRetailer();
        KyvMainMenu menu = Robolectric.buildActivity(KyvMainMenu.class, openTile("KYC")).setup().get();
        // For GST the test only checks which screen starts; Aadhar is followed through a full
        // upload.
        click(menu, R.id.Gst);
        assertEquals(UploadGst.class.getName(), nextStarted(menu).getComponent().getClassName());
        click(menu, R.id.Aadhar);
        UploadAadhar upload = Robolectric.buildActivity(UploadAadhar.class, nextStarted(menu)).setup().get();
        // Uploading with no image picked is refused with a prompt.
        click(upload, R.id.btnUpload);
        assertEquals("Choose an image first.", alertMessage());

        // Real PNG bytes from the app's resources are picked. The stub stores the upload under the
        // user's Aadharpath, and it must match byte for byte.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_kyc_aadhar.png"));
        pickImage(upload, image);
        assertNotNull(((ImageView) upload.findViewById(R.id.uploadImage)).getDrawable());
        click(upload, R.id.btnUpload);
        assertEquals("Aadhar uploaded. It will be verified shortly.", alertMessage());
        State.User user = StubServer.state.users.get(RETAILER);
        assertArrayEquals(image, StubServer.state.uploads.get(user.Aadharpath));
    }

    @Test
    public void verifiedKycRefusesNewUpload() {
        State.User user = StubServer.state.users.get(RETAILER);
        // All three KYC paths are set before login. Tapping Pan then shows the already-verified
        // toast and starts nothing.
        user.Aadharpath = "kyc/R2001/Aadhar.jpg";
        user.Panpath = "kyc/R2001/PAN.jpg";
        user.GSTpath = "kyc/R2001/GST.jpg";
        loginRetailer();
        KyvMainMenu menu = Robolectric.buildActivity(KyvMainMenu.class).setup().get();
        click(menu, R.id.Pan);
        assertEquals("KYC HAS BEEN ALREADY VERIFIED", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).peekNextStartedActivity());
    }
}
