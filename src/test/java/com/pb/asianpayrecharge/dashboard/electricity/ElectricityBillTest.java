/*
 * Drives the electricity bill flow end to end against the stub server. Each screen is built by
 * Robolectric from the intent the previous screen started: board choice, then CheckBillMenu, then
 * CheckBillDesc, then ElectricityRechargeOperator. Before each test the server state is reset and
 * the retailer is logged in. checkBill is the shared step that types an account and taps Check;
 * tests then read either the intent it started or the alert it showed.
 */
package com.pb.asianpayrecharge.dashboard.electricity;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ElectricityBillTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before the login so the login and the balance check below start from
        // fresh stub state.
        resetServer();
        loginRetailer();
    }

    /**
     * Returns the menu rather than what it started, so a caller can take the next started intent,
     * read the alert, or tap Check again on the same screen.
     */
    private static CheckBillMenu checkBill(Intent intent, String account) {
        CheckBillMenu menu = Robolectric.buildActivity(CheckBillMenu.class, intent).setup().get();
        type(menu, R.id.Account, account);
        click(menu, R.id.Check);
        return menu;
    }

    @Test
    public void billIsFetchedShownAndPaidOnce() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        clickTile(dashboard, "Electricity");
        // The Electricity tile opens a list dialog, and item 0 picks the first board; its started
        // intent must carry PDCODE 101.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent boardIntent = nextStarted(dashboard);
        assertEquals("101", boardIntent.getStringExtra("PDCODE"));

        // The board intent is kept because it is reused for the second check after payment, so
        // both checks go to the same board.
        Intent billIntent = nextStarted(checkBill(boardIntent, "4455667788"));
        CheckBillDesc desc = Robolectric.buildActivity(CheckBillDesc.class, billIntent).setup().get();
        assertEquals("Rs 1250/-", text(desc, R.id.Amount));
        assertEquals("Lakshmi Devi", text(desc, R.id.Name));
        // The bill reference is read from the activity's billrefer field.
        assertEquals("REF101-0042", desc.billrefer);

        click(desc, R.id.Recharge);
        ElectricityRechargeOperator pay = Robolectric.buildActivity(ElectricityRechargeOperator.class, nextStarted(desc)).setup().get();
        assertEquals("4455667788", text(pay, R.id.customerNorc));
        assertEquals("1250", text(pay, R.id.amountrc));
        click(pay, R.id.Rechargebtn);
        // The recharge opens a dialog whose bt_details button must be tapped before the result
        // sheet's message can be read.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        assertTrue(sheetMessage().startsWith("Recharge of 1250.00 to 4455667788 successful"));
        // Worked value: a starting balance of 5000 minus the 1250 bill leaves 3750. The 0.001
        // delta absorbs double rounding.
        assertEquals(3750, StubServer.state.users.get(RETAILER).Balance, 0.001);

        // After payment, the same account on the same board must give the no-dues alert instead of
        // a bill.
        checkBill(boardIntent, "4455667788");
        assertEquals("No dues: the bill of account 4455667788 is paid", alertMessage());
    }

    @Test
    public void accountUnknownToTheBoardIsRefusedWithServerMessage() {
        // This intent is built by hand for board 104, which has no bill for this account. The
        // server's refusal is shown as an alert and no activity is started.
        Intent hescom = new Intent().putExtra("PDCODE", "104").putExtra("PDNAME", "HESCOM").putExtra("TB1", "Account ID");
        CheckBillMenu menu = checkBill(hescom, "4455667788");
        assertEquals("No bill found for account 4455667788", alertMessage());
        assertEquals(null, shadowOf(menu).peekNextStartedActivity());
    }

    @Test
    public void failedCheckAfterAFoundBillShowsTheFailureNotTheOldBill() {
        Intent bescom = new Intent().putExtra("PDCODE", "101").putExtra("PDNAME", "BESCOM").putExtra("TB1", "Account ID");
        CheckBillMenu menu = checkBill(bescom, "4455667788");
        // The successful first check's started intent is consumed here, so the later peek sees
        // only what the failing second check started.
        nextStarted(menu);
        breakPage("HrAndroid/BillFetch/Fetch.php");
        click(menu, R.id.Check);
        assertEquals("Unable to reach the server.", alertMessage());
        assertEquals(null, shadowOf(menu).peekNextStartedActivity());
    }
}
