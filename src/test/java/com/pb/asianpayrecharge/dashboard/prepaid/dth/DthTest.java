/*
 * Tests the DTH screens against the stub server, whose state is reset before each test. The
 * screens covered are the operator grid in DthOperActivity, payment through
 * MdthRechPaymentActivity to DTHConfRechargeActivity, the heavy-refresh screen and the plans list.
 * Each activity is built from the intent the previous one started, so the tests chain nextStarted
 * results. Login is done inside the recharge tests only; the refresh and plans tests run without
 * it. The pay helper covers the shared path from the payment screen to the built confirmation
 * screen.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DthTest {

    /**
     * The stub knows this subscriber, so a refresh for it gets a named answer; 1209876543 is one
     * the stub does not know.
     */
    private static final String SUBSCRIBER = "3001234567";

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    /** DthOperActivity with the operator tile at this position picked. */
    private static DthOperActivity operator(Intent intent, int position) {
        DthOperActivity activity = Robolectric.buildActivity(DthOperActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvHome);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the position must be one that setup() laid out; the tests use 0.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return activity;
    }

    private static DTHConfRechargeActivity pay(Intent payment) {
        MdthRechPaymentActivity activity = Robolectric.buildActivity(MdthRechPaymentActivity.class, payment).setup().get();
        // Tapping the payment info row sends the recharge. The next screen must be the
        // confirmation whether the server accepted the recharge, refused it or could not be
        // reached, as the three recharge tests show.
        click(activity, R.id.mpayment_info_Ll);
        Intent confirmation = nextStarted(activity);
        assertEquals(DTHConfRechargeActivity.class.getName(), confirmation.getComponent().getClassName());
        return Robolectric.buildActivity(DTHConfRechargeActivity.class, confirmation).setup().get();
    }

    @Test
    public void dthTileRechargeIsConfirmedWithOrderIdAndNewBalance() {
        loginRetailer();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.rvHome);
        // The dashboard grid is measured and laid out by hand at 1080x10000 so its tiles exist as
        // child views that the loop below can search by label.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 10000);
        // The loop does not stop at a match; the test relies on there being one DTH tile.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if ("DTH".equals(((TextView) tile.findViewById(R.id.title)).getText().toString())) {
                tile.performClick();
            }
        }
        DthOperActivity oper = operator(nextStarted(dashboard), 0);
        type(oper, R.id.subscriberIdEt, SUBSCRIBER);
        type(oper, R.id.amountEt, "300");
        click(oper, R.id.rechargeBtn);
        Intent payment = nextStarted(oper);
        assertEquals(MdthRechPaymentActivity.class.getName(), payment.getComponent().getClassName());

        DTHConfRechargeActivity confirmed = pay(payment);
        assertEquals("SUCCESS", text(confirmed, R.id.statusTv));
        assertEquals("Airtel DTH", text(confirmed, R.id.pnameTv));
        assertEquals("Order ID: ORD100001", text(confirmed, R.id.orderIdTv));
        // Worked value: the starting balance of 5000 minus the 300 recharge gives 4700.00. The
        // stub's first recorded recharge must hold the subscriber number and the operator name.
        assertEquals("New Balance: 4700.00", text(confirmed, R.id.newBalanceTv));
        assertEquals(SUBSCRIBER, StubServer.state.recharges.get(0).get("CustomerNo").getAsString());
        assertEquals("Airtel DTH", StubServer.state.recharges.get(0).get("ProvederName").getAsString());
        click(confirmed, R.id.doneBtn);
        Intent done = nextStarted(confirmed);
        assertEquals(DashboardActivity.class.getName(), done.getComponent().getClassName());
        // Done returns to the dashboard. The balance label is awaited with waitFor rather than
        // read at once.
        DashboardActivity back = Robolectric.buildActivity(DashboardActivity.class, done).setup().get();
        waitFor(() -> text(back, R.id.tv_balance).equals("Balance: 4700.00"));
    }

    @Test
    public void refusedRechargeShowsTheServersMessage() {
        loginRetailer();
        // The payment intent is built directly, skipping the grid. An amount of 6000 is more than
        // the 5000 balance, so the server refuses it and neither the balance nor the recharge list
        // changes.
        Intent payment = new Intent().putExtra("PCODE", "54").putExtra("PNAME", "Tata Sky")
                .putExtra("OPCODE", "TataSky").putExtra("AMOUNT", "6000").putExtra("PhoneNum", "1209876543");
        DTHConfRechargeActivity refused = pay(payment);
        assertEquals("FAILED", text(refused, R.id.statusTv));
        assertTrue(text(refused, R.id.messageTv).startsWith("Insufficient balance"));
        assertEquals(5000, StubServer.state.users.get(RETAILER).Balance, 0);
        assertTrue(StubServer.state.recharges.isEmpty());
    }

    @Test
    public void unreachableServerShowsTheRechargeFailed() {
        loginRetailer();
        // With this page broken, the confirmation screen still opens, showing FAILED and the
        // unreachable-server message.
        breakPage("Web/ApkDthMob.php");
        Intent payment = new Intent().putExtra("PCODE", "51").putExtra("PNAME", "Airtel DTH")
                .putExtra("OPCODE", "AirtelDTH").putExtra("AMOUNT", "300").putExtra("PhoneNum", SUBSCRIBER);
        DTHConfRechargeActivity failed = pay(payment);
        assertEquals("FAILED", text(failed, R.id.statusTv));
        assertTrue(text(failed, R.id.messageTv).startsWith("Unable to reach the server."));
    }

    @Test
    public void heavyRefreshShowsTheNumberAndMessage() {
        // No login is needed here; the operator screen is built from an empty intent with tile 0
        // picked.
        DthOperActivity oper = operator(new Intent(), 0);
        click(oper, R.id.heavyRefreshBtn);
        Intent intent = nextStarted(oper);
        assertEquals(DthRefreshActivity.class.getName(), intent.getComponent().getClassName());
        DthRefreshActivity refresh = Robolectric.buildActivity(DthRefreshActivity.class, intent).setup().get();
        type(refresh, R.id.custIdEt, SUBSCRIBER);
        click(refresh, R.id.refreshBtn);
        // The tick image turning visible marks the first answer. Later answers are awaited on the
        // text, because the tick may already be visible.
        waitFor(() -> refresh.findViewById(R.id.tick_img).getVisibility() == View.VISIBLE);
        assertEquals(SUBSCRIBER, text(refresh, R.id.resultNum));
        assertEquals("Heavy refresh sent to Meena Rao's set-top box", text(refresh, R.id.resultTv));

        type(refresh, R.id.custIdEt, "1209876543");
        click(refresh, R.id.refreshBtn);
        waitFor(() -> text(refresh, R.id.resultNum).equals("1209876543"));
        assertEquals("Subscriber ID not found for AirtelDTH", text(refresh, R.id.resultTv));

        // The third tap reuses the last typed number against a broken page, so the failure message
        // replaces the result and the number field is left empty.
        breakPage("HrAndroid/Plans/HeavyRefresh.php");
        click(refresh, R.id.refreshBtn);
        waitFor(() -> text(refresh, R.id.resultTv).equals("Unable to reach the server."));
        assertEquals("", text(refresh, R.id.resultNum));
    }

    @Test
    public void plansAreListedForTheChosenOperator() {
        DthOperActivity oper = operator(new Intent(), 0);
        click(oper, R.id.plansBtn);
        // The plans list view is not findable until the plans arrive, so the test waits for it
        // before reading the adapter.
        waitFor(() -> oper.findViewById(R.id.mobile_list2) != null);
        ListView list = oper.findViewById(R.id.mobile_list2);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // The row at index 1 is inflated through the adapter to check the plan name and its
        // formatted price.
        View row = adapter.getView(1, null, list);
        assertEquals("Telugu Value Sports", ((TextView) row.findViewById(R.id.planName)).getText().toString());
        assertEquals("Price: 412/-", ((TextView) row.findViewById(R.id.planPrice)).getText().toString());
    }
}
