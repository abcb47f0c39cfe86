/*
 * Tests the help screens against the stub server without logging in. The help grid's tiles must
 * open their screens. The forgot-password flow must issue an OTP, set a new password that then
 * logs in, and refuse a wrong PIN or OTP. The forgot-PIN screen must report that the PIN was sent.
 * OTPs are read from or issued through the stub server, so the screens can be driven with a valid
 * code.
 */
package com.pb.asianpayrecharge.help;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ContactUsActivity;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    @Test
    public void helpTilesOpenTheirScreens() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView grid = help.findViewById(R.id.rvHome);
        Class<?>[] screens = {ForgotPasswordActivity.class, ForgotPinActivity.class, reset.class, ContactUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // View holders exist only for laid-out positions. The activity's setup lays out the
            // grid, and each tile's click is checked against the next started screen.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), nextStarted(help).getComponent().getClassName());
        }
    }

    @Test
    public void forgotPasswordOtpSetsNewPasswordThatLogsIn() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.resetnumber, RETAILER);
        type(forgot, R.id.resetPin, RETAILER_PIN);
        click(forgot, R.id.btnreset);
        Intent otpScreen = nextStarted(forgot);
        assertEquals(OtpPaswrdValidate.class.getName(), otpScreen.getComponent().getClassName());

        OtpPaswrdValidate validate = Robolectric.buildActivity(OtpPaswrdValidate.class, otpScreen).setup().get();
        // The OTP the stub server issued for this number during the reset request is read back and
        // typed in.
        type(validate, R.id.otp, StubServer.OTPS.get(RETAILER));
        type(validate, R.id.newPassword, "fresh456");
        type(validate, R.id.confirmPassword, "fresh456");
        click(validate, R.id.btnsubmit);
        assertEquals(LoginActivity.class.getName(), nextStarted(validate).getComponent().getClassName());
        // Logging in with the new password reaching the dashboard shows the server really stored
        // it.
        assertEquals(DashboardActivity.class.getName(),
                nextStarted(login(RETAILER, "fresh456", RETAILER_PIN)).getComponent().getClassName());
    }

    @Test
    public void wrongPinGetsNoOtpAndWrongOtpIsRefused() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.resetnumber, RETAILER);
        type(forgot, R.id.resetPin, "0000");
        click(forgot, R.id.btnreset);
        assertEquals("Mobile number and PIN do not match", sheetMessage());

        // The OTP is issued directly, since the wrong PIN above got none, so the OTP screen has a
        // pending code to compare against.
        StubServer.sendOtp(RETAILER);
        Intent intent = new Intent().putExtra("Phonenumber", RETAILER).putExtra("Pinn", RETAILER_PIN);
        OtpPaswrdValidate validate = Robolectric.buildActivity(OtpPaswrdValidate.class, intent).setup().get();
        type(validate, R.id.otp, "999999x");
        type(validate, R.id.newPassword, "a1");
        type(validate, R.id.confirmPassword, "a2");
        click(validate, R.id.btnsubmit);
        // The password mismatch is reported before the wrong OTP is checked.
        assertEquals("Passwords do not match.", sheetMessage());
        type(validate, R.id.confirmPassword, "a1");
        click(validate, R.id.btnsubmit);
        assertEquals("Invalid OTP", sheetMessage());
        // After both refusals, the stored password is still the original one.
        assertEquals(RETAILER_PWD, StubServer.state.users.get(RETAILER).pwd);
    }

    @Test
    public void forgotPinSendsThePin() {
        ForgotPinActivity activity = Robolectric.buildActivity(ForgotPinActivity.class).setup().get();
        type(activity, R.id.resetnumber, RETAILER);
        type(activity, R.id.resetPasswrd, RETAILER_PWD);
        click(activity, R.id.btnreset);
        assertTrue(sheetMessage().startsWith("Your PIN has been sent"));
    }
}
