/*
 * Tests the broadband bill payment from the dashboard tile through to the debit of the retailer's
 * wallet. It also checks behaviour that the electricity, water and broadband operator screens have
 * in common: a push notification shown as an alert, the number and amount checks that run before
 * the confirmation sheet, and a non-JSON server answer reported as an unreachable server. Each
 * test starts from reset server data with the seed retailer logged in.
 */
package com.pb.asianpayrecharge.dashboard.broadband;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.electricity.ElectricityRechargeOperator;
import com.pb.asianpayrecharge.dashboard.water.WaterRechargeOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** Broadband payment, and what the three operator (pay) screens share. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs first so that a page broken by breakPage in an earlier test is restored
        // before the login needs the server.
        resetServer();
        loginRetailer();
    }

    /**
     * Builds the intent extras an operator screen is started with, the operator code and name, so
     * the operator list can be skipped.
     */
    private static Intent operator(String code) {
        return new Intent().putExtra("PDCODE", code).putExtra("PDNAME", "Operator " + code);
    }

    @Test
    public void broadbandBillIsPaid() {
        // The first test goes through the real path, dashboard tile, then operator list, then pay
        // screen, rather than building the pay screen directly.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        clickTile(dashboard, "Broadband");
        BroadbandList list = Robolectric.buildActivity(BroadbandList.class, nextStarted(dashboard)).setup().get();
        ((ListView) list.findViewById(R.id.operatorList)).performItemClick(null, 1, 1);
        BroadbandRechargeOperator pay = Robolectric.buildActivity(BroadbandRechargeOperator.class, nextStarted(list)).setup().get();
        // Row 1 of the operator list is Airtel, and the pay screen shows the name it was given.
        assertEquals("Airtel", text(pay, R.id.mblopname));
        type(pay, R.id.customerNorc, "08041234567");
        type(pay, R.id.amountrc, "799");
        // The button only opens the confirmation sheet; tapping its bt_details button sends the
        // payment.
        click(pay, R.id.Rechargebtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        // The result message shows the amount with two decimals, 799.00, although 799 was typed.
        assertTrue(sheetMessage().startsWith("Recharge of 799.00 to 08041234567 successful"));
        // ProvederName, spelt as the server stores it, records which operator was paid.
        assertEquals("Airtel", StubServer.state.recharges.get(0).get("ProvederName").getAsString());
        // After the bill, the retailer's balance is 4201, checked to within 0.001 because Balance
        // is a floating-point field.
        assertEquals(4201, StubServer.state.users.get(RETAILER).Balance, 0.001);
    }

    @Test
    public void pushNotificationIsShownAsAlertOnOperatorScreens() {
        // On a device FirebaseInitProvider starts Firebase from the manifest; Robolectric creates a provider on first use.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.pb.asianpayrecharge.firebaseinitprovider");
        // Only the water and broadband screens are checked here, each built from the same operator
        // intent.
        for (Class<? extends Activity> screen : new Class[]{WaterRechargeOperator.class, BroadbandRechargeOperator.class}) {
            Robolectric.buildActivity(screen, operator("252")).setup();
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
            // registrationComplete is sent first and pushNotification second, and the message
            // extra is what the alert must show.
            broadcasts.sendBroadcast(new Intent("registrationComplete"));
            broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Bill desk closes at 9 pm"));
            assertEquals("Bill desk closes at 9 pm", alertMessage());
            // The alert is dismissed so that on the next screen alertMessage waits for a new alert
            // instead of returning this one while it is still showing.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void operatorScreensCheckNumberAndAmountBeforeConfirming() {
        for (Class<? extends Activity> screen : new Class[]{ElectricityRechargeOperator.class, WaterRechargeOperator.class, BroadbandRechargeOperator.class}) {
            Activity pay = Robolectric.buildActivity(screen, operator("101")).setup().get();
            // A single space counts as no number, so a whitespace-only entry is refused.
            type(pay, R.id.customerNorc, " ");
            type(pay, R.id.amountrc, "100");
            click(pay, R.id.Rechargebtn);
            assertEquals("Please enter a valid number", sheetMessage());
            type(pay, R.id.customerNorc, "4455667788");
            // 100000 is refused and 99999, one less, is accepted on the next tap, which pins the
            // upper bound of the amount check.
            type(pay, R.id.amountrc, "100000");
            click(pay, R.id.Rechargebtn);
            assertEquals("Please enter valid amount", sheetMessage());
            type(pay, R.id.amountrc, "99999");
            click(pay, R.id.Rechargebtn);
            // The confirmation sheet repeats the number and the amount exactly as typed, in the
            // format Number:<n>, newline, Amount: <a>.
            assertEquals("Number:4455667788\nAmount: 99999", sheetMessage());
        }
        // No recharge is recorded, because none of the confirmation sheets was ever confirmed.
        assertTrue(StubServer.state.recharges.isEmpty());
    }

    @Test
    public void operatorScreensShowAnUnreachableServer() {
        // Until the next reset, this page answers Service Unavailable instead of JSON, and all
        // three screens must turn that into the same message.
        breakPage("Web/Apk.php");
        for (Class<? extends Activity> screen : new Class[]{ElectricityRechargeOperator.class, WaterRechargeOperator.class, BroadbandRechargeOperator.class}) {
            Activity pay = Robolectric.buildActivity(screen, operator("101")).setup().get();
            type(pay, R.id.customerNorc, "4455667788");
            type(pay, R.id.amountrc, "100");
            click(pay, R.id.Rechargebtn);
            // Confirming the sheet sends the request; the error appears on a new sheet once the
            // background call fails.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
            assertEquals("Unable to reach the server.", sheetMessage());
        }
    }
}
