/*
 * Exercises the water-bill flow in Robolectric against the stub server. The dashboard tile leads
 * to a board list, and the first board opens the fetch screen. A fetched bill leads to the payment
 * screen, where the payment is confirmed. Each screen is built from the intent the previous one
 * launched, so extras arrive exactly as the app passes them. The second test checks that a failed
 * second fetch starts no screen.
 */
package com.pb.asianpayrecharge.dashboard.water;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaterBillTest {

    @Before
    public void setUp() throws Exception {
        // Server state is reset before logging in, so each test starts from the same seeded users
        // and bills.
        resetServer();
        loginRetailer();
    }

    @Test
    public void billIsFetchedWithTheTypedAccountAndPaid() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        clickTile(dashboard, "Water");
        WaterRecharge boards = Robolectric.buildActivity(WaterRecharge.class, nextStarted(dashboard)).setup().get();
        ((ListView) boards.findViewById(R.id.operatorList)).performItemClick(null, 0, 0);
        // Clicking the first board row must launch an intent whose PDCODE is the board code that
        // the stub keys its bills by.
        Intent bwssb = nextStarted(boards);
        assertEquals("71", bwssb.getStringExtra("PDCODE"));

        WaterBillFourMenu menu = Robolectric.buildActivity(WaterBillFourMenu.class, bwssb).setup().get();
        type(menu, R.id.Account_one, "RR-10293");
        click(menu, R.id.Check);
        WaterBillDesc desc = Robolectric.buildActivity(WaterBillDesc.class, nextStarted(menu)).setup().get();
        assertEquals("Farida Khan", text(desc, R.id.Name));
        assertEquals("REF71-0310", desc.billrefer);

        click(desc, R.id.Recharge);
        WaterRechargeOperator pay = Robolectric.buildActivity(WaterRechargeOperator.class, nextStarted(desc)).setup().get();
        // The payment screen must be prefilled from the fetched bill: the typed account and the
        // bill amount of 480.
        assertEquals("RR-10293", text(pay, R.id.customerNorc));
        assertEquals("480", text(pay, R.id.amountrc));
        click(pay, R.id.Rechargebtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        assertTrue(sheetMessage().startsWith("Recharge of 480.00 to RR-10293 successful"));
        // Bills are stored under "code/account", here "71/RR-10293". The stub adds "paid" to that
        // entry only once the confirmed payment reaches it.
        assertTrue(StubServer.state.bills.get("71/RR-10293").has("paid"));
    }

    @Test
    public void failedFetchAfterAFoundBillShowsTheFailureNotTheOldBill() {
        // Hand-built extras skip the dashboard and board list; TB1 supplies the account field's
        // label.
        Intent bwssb = new Intent().putExtra("PDCODE", "71").putExtra("PDNAME", "BWSSB").putExtra("TB1", "Consumer Number");
        WaterBillFourMenu menu = Robolectric.buildActivity(WaterBillFourMenu.class, bwssb).setup().get();
        type(menu, R.id.Account_one, "RR-10293");
        click(menu, R.id.Check);
        // The intent from the first, successful fetch is consumed here, so the null check below
        // sees only what the failed fetch started.
        nextStarted(menu);
        breakPage("HrAndroid/BillFetch/Fetch.php");
        click(menu, R.id.Check);
        assertEquals("Unable to reach the server.", alertMessage());
        assertEquals(null, shadowOf(menu).peekNextStartedActivity());
    }
}
