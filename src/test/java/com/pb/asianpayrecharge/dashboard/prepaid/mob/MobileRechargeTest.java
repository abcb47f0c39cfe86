/*
 * Tests mobile prepaid recharge against the stub server, which is reset before each test, with the
 * retailer logged in. Static helpers chain the screens. tapTile clicks a labelled grid tile and
 * returns the started intent. airtelForm walks from the dashboard through the operator grid to the
 * recharge form. recharge fills and confirms the form and returns the result sheet's message. The
 * tests cover the plan tabs, the offer list, history and complaints, and check what was sent by
 * reading the stub's recorded recharges and complaints.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.Tab.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeTest {

    @Before
    public void setUp() throws Exception {
        resetServer();
        loginRetailer();
    }

    /** Taps the tile with this label in a grid of image-and-label tiles, and returns what it started. */
    static Intent tapTile(Activity activity, String label) {
        RecyclerView grid = activity.findViewById(R.id.rvHome);
        // The grid may fill after setup, so it waits for a first child. Only tiles present as
        // child views are searched.
        waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.title)).getText().toString())) {
                // The loop does not stop at a match; whatever nextStarted yields for the activity
                // is returned.
                tile.performClick();
            }
        }
        return nextStarted(activity);
    }

    /** The Airtel recharge form, reached from the dashboard's Mobile tile. */
    static MobileRechargeActivity airtelForm() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Each screen is built from the intent the tapped tile started, so the form receives the
        // operator extras set by the grid.
        MobilePrepaidOpActivity operators = Robolectric.buildActivity(MobilePrepaidOpActivity.class, tapTile(dashboard, "Mobile")).setup().get();
        return Robolectric.buildActivity(MobileRechargeActivity.class, tapTile(operators, "Airtel")).setup().get();
    }

    static MobileRechargeActivity form(Intent intent) {
        return Robolectric.buildActivity(MobileRechargeActivity.class, intent).setup().get();
    }

    /** Fills the form, confirms, and returns the result sheet's message. */
    static String recharge(MobileRechargeActivity form, String number, String amount) {
        type(form, R.id.mobilerc, number);
        type(form, R.id.amountrc, amount);
        click(form, R.id.Rechargebtn);
        // Confirming opens a dialog; its bt_details button leads to the sheet whose message is
        // returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        return sheetMessage();
    }

    @Test
    public void rechargeShowsOrderIdAndLowersBalance() {
        String message = recharge(airtelForm(), "9000000001", "199");
        // Worked value: 5000 minus 199 leaves 4801.00, and the stub's first recorded recharge
        // names the operator.
        assertEquals("Recharge of 199.00 to 9000000001 successful\nOrder ID: ORD100001\nNew Balnce: 4801.00", message);
        assertEquals(4801.0, StubServer.state.users.get(RETAILER).Balance, 0.001);
        assertEquals("Airtel", StubServer.state.recharges.get(0).get("ProvederName").getAsString());
    }

    @Test
    public void tooLargeAmountIsRefused() {
        MobileRechargeActivity form = airtelForm();
        type(form, R.id.mobilerc, "9000000001");
        type(form, R.id.amountrc, "100000");
        // Here the sheet message is read directly, with no confirm dialog in between, because the
        // 100000 amount is rejected with the validation message.
        click(form, R.id.Rechargebtn);
        assertEquals("Please enter valid amount", sheetMessage());

        // An amount of 6000 passes the form check but exceeds the 5000 balance, so the server
        // refuses it. After both attempts the balance and the recharge list are unchanged.
        assertTrue(recharge(form, "9000000001", "6000").startsWith("Insufficient balance"));
        assertEquals(5000.0, StubServer.state.users.get(RETAILER).Balance, 0.001);
        assertTrue(StubServer.state.recharges.isEmpty());
    }

    private static ListView plansTab(MobileRechargeActivity form, int listId) {
        click(form, R.id.plans);
        ViewPager pager = form.findViewById(R.id.viewpager);
        // Both the pager adapter and the list with listId must exist before the tab's list can be
        // returned.
        waitFor(() -> pager.getAdapter() != null && form.findViewById(listId) != null);
        return form.findViewById(listId);
    }

    @Test
    public void plansAreListedAndNextCarriesTheAmountIntoTheForm() {
        MobileRechargeActivity form = airtelForm();
        ListView fullTalktime = plansTab(form, R.id.mobile_list);
        assertEquals(2, fullTalktime.getAdapter().getCount());
        // The headline of row 1 is the plan amount 500. It travels through the offer screen into a
        // new form's amount field.
        assertEquals("500", ((NewsItem) fullTalktime.getAdapter().getItem(1)).getHeadline());
        // mobile_list2 is the other tab's list, which holds one plan.
        assertEquals(1, ((ListView) form.findViewById(R.id.mobile_list2)).getAdapter().getCount());

        View row = fullTalktime.getAdapter().getView(1, null, fullTalktime);
        assertEquals("Benefits: Talktime Rs 423.73", ((TextView) row.findViewById(R.id.date)).getText().toString());
        // The row's next button, not the row itself, opens RechargeOfferDescription.
        row.findViewById(R.id.next).performClick();
        RechargeOfferDescription offer = Robolectric.buildActivity(RechargeOfferDescription.class, nextStarted(form)).setup().get();
        assertEquals("Amount: 500/-", text(offer, R.id.offer_amount));
        click(offer, R.id.offer_recharge);
        MobileRechargeActivity next = form(nextStarted(offer));
        assertEquals("500", text(next, R.id.amountrc));
        assertEquals("Airtel", text(next, R.id.mblopname));
    }

    @Test
    public void emptyPlanListShowsTheTabsEmptyView() {
        // The form is built straight from extras. With no plans for this operator the list is
        // empty and the full_tt and top_upbg views are visible.
        Intent jio = new Intent().putExtra("PNAME", "JIO").putExtra("PCODE", "5").putExtra("OPCODE", "JIO");
        MobileRechargeActivity form = form(jio);
        assertEquals(0, plansTab(form, R.id.mobile_list).getAdapter().getCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.full_tt).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.top_upbg).getVisibility());
    }

    @Test
    public void rOffersAreListedAndATapFillsTheAmount() {
        MobileRechargeActivity form = airtelForm();
        type(form, R.id.mobilerc, "9000000002");
        // The offers screen receives the typed number; its header joins the number and the
        // operator name.
        click(form, R.id.roffer);
        RechargeROffer offers = Robolectric.buildActivity(RechargeROffer.class, nextStarted(form)).setup().get();
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        // Two offers are expected. Tapping the first one, 179, starts a new form carrying both the
        // amount and the number.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("9000000002( Airtel )", text(offers, R.id.Pname));
        View row = list.getChildAt(0);
        assertEquals("179", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        row.performClick();
        MobileRechargeActivity next = form(nextStarted(offers));
        assertEquals("179", text(next, R.id.amountrc));
        assertEquals("9000000002", text(next, R.id.mobilerc));
    }

    @Test
    public void historyListsTheRechargeJustMade() {
        // One recharge of 49 is made first, so the history list holds a single row beginning with
        // order id, amount and status.
        recharge(airtelForm(), "9000000003", "49");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RechargeDetails history = Robolectric.buildActivity(RechargeDetails.class, tapTile(dashboard, "Recharge History")).setup().get();
        ListView list = history.findViewById(R.id.recharge_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("ORD100001  Rs 49.00  SUCCESS\n9000000003 (Airtel)"));
        // performItemClick with a null view fires the list's item listener for position 0. That
        // starts the complaint screen with the recharge id and number.
        list.performItemClick(null, 0, 0);
        Intent complaint = nextStarted(history);
        assertEquals(RechargeComplaint.class.getName(), complaint.getComponent().getClassName());
        assertEquals("ORD100001", complaint.getStringExtra("RechargeID"));
        assertEquals("9000000003", complaint.getStringExtra("mobile"));
    }

    private static RechargeComplaint complaintScreen() {
        // The complaint screen is built from extras matching the history row, so these tests do
        // not go through the history flow.
        Intent intent = new Intent().putExtra("operator", "1").putExtra("mobile", "9000000003").putExtra("RechargeID", "ORD100001");
        return Robolectric.buildActivity(RechargeComplaint.class, intent).setup().get();
    }

    /** The message of the latest AlertDialog shown, once the progress dialog has given way to it. */
    private static String alertMessage() {
        // ProgressDialog extends AlertDialog and may be the latest dialog, so the wait skips it
        // and accepts only a showing dialog of another kind.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void complaintIsFiledAndItsMessageShown() {
        recharge(airtelForm(), "9000000003", "49");
        RechargeComplaint screen = complaintScreen();
        ((Spinner) screen.findViewById(R.id.Subject)).setSelection(2);
        waitFor(() -> "Failed Recharge".equals(screen.itemsubjecttype));
        type(screen, R.id.Message, "Amount debited, no talktime");
        click(screen, R.id.Complaint);
        assertEquals("Complaint CMP1001 registered for recharge ORD100001", alertMessage());
        // Complaints are recorded in order; the first one holds the chosen subject.
        assertEquals("Failed Recharge", StubServer.state.complaints.get(0).get("subject").getAsString());
    }

    @Test
    public void complaintToAnUnreachableServerShowsTheFailure() {
        breakPage("HrAndroid/Complaint/Complaints.php");
        RechargeComplaint screen = complaintScreen();
        ((Spinner) screen.findViewById(R.id.Subject)).setSelection(2);
        waitFor(() -> "Failed Recharge".equals(screen.itemsubjecttype));
        type(screen, R.id.Message, "Amount debited, no talktime");
        click(screen, R.id.Complaint);
        assertEquals("Unable to reach the server.", alertMessage());
    }

    @Test
    public void complaintNeedsAType() {
        // With no subject selected, the screen prompts for one and the stub records no complaint.
        RechargeComplaint screen = complaintScreen();
        type(screen, R.id.Message, "Amount debited, no talktime");
        click(screen, R.id.Complaint);
        assertEquals("Please Select a Complaint Type", alertMessage());
        assertTrue(StubServer.state.complaints.isEmpty());
    }
}
