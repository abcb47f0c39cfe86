/*
 * Robolectric tests that drive the login, device-reset and registration screens end to end against
 * StubServer. Each test checks where a screen navigates, what the login stores in the
 * "EggBox_Prefs" preferences, or which message sheet the server's answer produces. The TestSupport
 * helpers (login, nextStarted, type, click, sheetMessage) carry out the screen steps, and every
 * test runs after resetServer.
 */
package com.pb.asianpayrecharge.login;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.help.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    @Test
    public void retailerLogsInAndSeesBalanceOnDashboard() {
        // On success the login starts the next screen. Its Intent is checked here and then reused
        // below to build the dashboard, as the app would open it.
        Intent next = nextStarted(login(RETAILER, RETAILER_PWD, RETAILER_PIN));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The login leaves its session in these preferences: the login id, the device id it sent,
        // and the KYC flag ("0" for this retailer). ReportCallsTest rebuilds its request
        // credentials from this same file.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        assertEquals("R2001", prefs.getString("LoginId_Key", null));
        assertEquals("device-1", prefs.getString("deviceIDVal", null));
        assertEquals("0", prefs.getString("Kyc_Key", null));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // 5000.00 is the retailer's balance before any recharge. After a 199 recharge,
        // ReportCallsTest reads 4801.00 from the pin check.
        assertEquals("Balance: 5000.00", text(dashboard, R.id.tv_balance));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        LoginActivity activity = login(RETAILER, "wrong", RETAILER_PIN);
        assertEquals("Invalid mobile number, password or PIN", sheetMessage());
        // A refusal keeps the user on the login screen, so nothing was started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void secondDeviceIsRefusedUntilResetDevice() {
        nextStarted(login(RETAILER, RETAILER_PWD, RETAILER_PIN));
        // The first login ran as device-1, the id asserted in the first test. The same credentials
        // sent from device-2 must now be refused until the device is reset.
        setDevice("device-2");
        login(RETAILER, RETAILER_PWD, RETAILER_PIN);
        assertTrue(sheetMessage().contains("another device"));

        // The reset screen takes only the number and the password, with no PIN. Once it reports
        // "Device reset", a login from device-2 reaches the dashboard.
        com.pb.asianpayrecharge.help.reset reset = Robolectric.buildActivity(com.pb.asianpayrecharge.help.reset.class).setup().get();
        type(reset, R.id.resetnumber, RETAILER);
        type(reset, R.id.resetPasswrd, RETAILER_PWD);
        click(reset, R.id.btnreset);
        assertTrue(sheetMessage().startsWith("Device reset"));
        assertEquals(DashboardActivity.class.getName(),
                nextStarted(login(RETAILER, RETAILER_PWD, RETAILER_PIN)).getComponent().getClassName());
    }

    @Test
    public void registerSendsTheSignUpRequest() {
        RegisterUser activity = Robolectric.buildActivity(RegisterUser.class).setup().get();
        type(activity, R.id.name, "Kiran");
        type(activity, R.id.store, "Kiran Stores");
        type(activity, R.id.Mnumber, "9000012345");
        type(activity, R.id.District, "Hassan");
        // Buttonadd opens a confirmation dialog, and the request is sent from that dialog's
        // bt_details button.
        click(activity, R.id.Buttonadd);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        assertTrue(sheetMessage().startsWith("Registration request received for Kiran Stores"));
        // Entry 0 is this test's sign-up request, and its district field shows that the form's
        // District reached the server.
        assertEquals("Hassan", StubServer.state.registrations.get(0).get("district").getAsString());
    }

    @Test
    public void loginLinksOpenRegisterAndHelp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.tv_help);
        assertEquals(HelpActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.tv_register);
        assertEquals(RegisterUser.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
