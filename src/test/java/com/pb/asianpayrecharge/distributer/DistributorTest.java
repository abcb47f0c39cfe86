/*
 * Tests the distributor screens against a stub server that is reset before each test. The
 * distributor is logged in and their users are listed. Balance and wallet transfers are made and
 * their results and refusals checked. Transfers are marked paid, bank details are listed and
 * shared, and wallet requests are made and listed. Small helpers open screens from intents, read
 * list rows as text and drive the confirm-then-result dialog pattern most actions use. Assertions
 * read the stub's state directly, so each money movement is checked on both accounts as well as in
 * the message shown.
 */
package com.pb.asianpayrecharge.distributer;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.pb.asianpayrecharge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.State;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {
    /**
     * Phone numbers of the logged-in distributor and of the two users seeded under them; user()
     * looks their state up by these keys.
     */
    static final String DIST = "9123456780", RAVI = "9876543210", ANITA = "9988776655";

    @Before
    public void setUp() throws Exception {
        resetServer();
        // Login is followed by consuming the screen it started, so later nextStarted calls see
        // only what each test launches.
        nextStarted(login(DIST, "dist123", "4321"));
    }

    private static State.User user(String phone) {
        return StubServer.state.users.get(phone);
    }

    private static <T extends Activity> T open(Class<? extends T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for a list screen's rows and returns the text of each. */
    private static String[] rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Lists are filled after a server reply, so the adapter is polled for rather than read
        // right after setup.
        waitFor(() -> list.getAdapter() != null);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are either a single TextView or a layout of several fields; the latter are
            // flattened by allText.
            rows[i] = row instanceof TextView ? ((TextView) row).getText().toString() : allText(row);
        }
        return rows;
    }

    private static String allText(View row) {
        StringBuilder text = new StringBuilder();
        // Fields are read in this fixed order and missing ids are skipped, so one helper serves
        // user, transfer, request and bank rows. Each field ends with a newline, which is why
        // expected row strings end in "\n".
        for (int id : new int[]{R.id.bankname, R.id.headline, R.id.account, R.id.ifsc, R.id.bank, R.id.status, R.id.time}) {
            if (row.findViewById(id) != null) {
                text.append(((TextView) row.findViewById(id)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** Waits for an AlertDialog shown after the given one (not a progress dialog) and returns its message. */
    private static String alertAfter(AlertDialog before) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The result must be a dialog other than the one passed in, not a progress spinner,
            // and showing. Without the first check, the confirmation itself would be returned at
            // once.
            return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
        });
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Clicks the button, answers OK to "Are you sure?" and returns the server's message. */
    private static String clickAndConfirm(Activity activity, int button) {
        click(activity, button);
        // The latest alert right after the click is taken to be the "Are you sure?" dialog, and
        // its identity is handed to alertAfter.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return alertAfter(confirm);
    }

    /** From the users list: the option (0 Profile, 1 Balance, 2 Wallet Transfer) of the row; the intent it starts. */
    private static Intent userOption(int row, int option) {
        DistributorActivity distributor = open(DistributorActivity.class, null);
        rows(distributor, R.id.user_list);
        ListView list = distributor.findViewById(R.id.user_list);
        // The row's view is passed to the click as well as its position, and the options menu then
        // appears as the latest alert dialog.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return nextStarted(distributor);
    }

    private static Activity transferScreen(int row, int option, String amount, String pin) {
        Intent intent = userOption(row, option);
        // Option 1 opens the balance-transfer screen; any other option opens the wallet-transfer
        // screen.
        Activity screen = open(option == 1 ? BalnceTransferNew.class : WalletTransferNew.class, intent);
        type(screen, R.id.trans_amount, amount);
        type(screen, R.id.Trans_pin, pin);
        return screen;
    }

    @Test
    public void dashboardTilesOpenTheDistributorScreens() {
        String[] labels = {"Distributor", "Bank Details", "Wallet Request", "Balance Requests", "Wallet Requests"};
        Class<?>[] screens = {DistributorActivity.class, BankDetails.class, WalletRequest.class,
                BalanceRequestDetails.class, WalletRequestDetails.class};
        for (int t = 0; t < labels.length; t++) {
            // Labels and screens are paired by index, so both arrays must stay the same length and
            // order.
            assertEquals(screens[t].getName(), openTile(labels[t]).getComponent().getClassName());
        }
    }

    @Test
    public void distributorsUsersListedAndProfileOpened() {
        String[] rows = rows(open(DistributorActivity.class, null), R.id.user_list);
        assertEquals(2, rows.length);
        // Row 1 is ANITA's user, and row 0 is RAVI's; userOption(0, 0) opens that first user's
        // profile.
        assertTrue(rows[1], rows[1].startsWith("Anita Shetty (Anita Telecom)\n" + ANITA));
        Intent profile = userOption(0, 0);
        ClientProfile client = open(ClientProfile.class, profile);
        assertEquals("Ravi Kumar", text(client, R.id.Name));
        assertEquals("5000.00", text(client, R.id.Balance));
        assertEquals("1500.00", text(client, R.id.Wallet));
        assertEquals("D1001", text(client, R.id.Masterid));
    }

    @Test
    public void balanceTransferMovesTheAmountAndIsListedAsTransferred() {
        Activity screen = transferScreen(1, 1, "2000", "4321");
        assertEquals(ANITA, text(screen, R.id.TransNumber));
        assertEquals("Anita Telecom", text(screen, R.id.TransShopName));
        assertEquals("Balance of 2000.00 transferred to Anita Shetty", clickAndConfirm(screen, R.id.UpdateProfiel));
        // Balance 50000 less 2000 leaves 48000 for the distributor. ANITA goes from 800 to 2800,
        // and her wallet stays at 200, so only Balance moves.
        assertEquals(48000, user(DIST).Balance, 0.001);
        assertEquals(2800, user(ANITA).Balance, 0.001);
        assertEquals(200, user(ANITA).Wallet, 0.001);
        String[] rows = rows(open(BalTransfDetailsActivity.class, null), R.id.transfer_list);
        assertEquals(1, rows.length);
        assertTrue(rows[0], rows[0].startsWith("Anita Shetty (" + ANITA + ")   Rs 2000.00") && rows[0].endsWith("Pending"));
    }

    @Test
    public void balanceTransferGoesOverHttps() {
        BalnceTransferNew screen = (BalnceTransferNew) transferScreen(1, 1, "100", "4321");
        assertEquals("Balance of 100.00 transferred to Anita Shetty", clickAndConfirm(screen, R.id.UpdateProfiel));
        // Only the scheme prefix of the URL the screen used is checked, after a successful
        // transfer has set it.
        assertTrue(screen.UrlString2.startsWith("https://recharge-api.example/"));
    }

    @Test
    public void walletTransferMovesWalletMoney() {
        assertEquals("Wallet of 500.00 transferred to Ravi Kumar",
                clickAndConfirm(transferScreen(0, 2, "500", "4321"), R.id.UpdateProfiel));
        // Wallet 20000 less 500 leaves 19500. RAVI's wallet goes from 1500, as his profile shows,
        // to 2000, and the distributor's Balance stays at 50000.
        assertEquals(19500, user(DIST).Wallet, 0.001);
        assertEquals(2000, user(RAVI).Wallet, 0.001);
        assertEquals(50000, user(DIST).Balance, 0.001);
    }

    @Test
    public void transferMarkedPaid() {
        clickAndConfirm(transferScreen(0, 1, "1000", "4321"), R.id.UpdateProfiel);
        BalTransfDetailsActivity list = open(BalTransfDetailsActivity.class, null);
        rows(list, R.id.transfer_list);
        ListView view = list.findViewById(R.id.transfer_list);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        Intent details = nextStarted(list);
        assertEquals("Pending", details.getStringExtra("pay"));
        BalanceTransferDetailsProfile profile = open(BalanceTransferDetailsProfile.class, details);
        // RAVI's balance of 5000 plus the transfer of 1000 gives the 6000 shown as the new
        // balance.
        assertEquals("5000.00", text(profile, R.id.oldBal));
        assertEquals("6000.00", text(profile, R.id.NewBal));
        assertEquals("Transfer 1001 marked as paid", clickAndConfirm(profile, R.id.Paid));
        // The first stored transfer's Payment field flips from "Pending" to "Paid".
        assertEquals("Paid", StubServer.state.transfers.get(0).get("Payment").getAsString());
    }

    @Test
    public void transferLargerThanTheBalanceIsRefused() {
        // 60000 exceeds the 50000 balance, and 25000 exceeds the 20000 wallet. Both are refused
        // with nothing moved and no transfer recorded.
        assertEquals("Insufficient balance", clickAndConfirm(transferScreen(1, 1, "60000", "4321"), R.id.UpdateProfiel));
        assertEquals("Insufficient wallet balance", clickAndConfirm(transferScreen(1, 2, "25000", "4321"), R.id.UpdateProfiel));
        assertEquals(50000, user(DIST).Balance, 0.001);
        assertEquals(800, user(ANITA).Balance, 0.001);
        assertTrue(StubServer.state.transfers.isEmpty());
    }

    @Test
    public void wrongTransferPinIsCaught() {
        // A two-digit PIN is refused on the screen before any confirmation, so the alert is
        // awaited after the dialog that was latest before the click.
        Activity screen = transferScreen(1, 1, "100", "12");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, R.id.UpdateProfiel);
        assertEquals("Enter valid Pin", alertAfter(before));
        type(screen, R.id.Trans_pin, "1111");
        // A PIN of the accepted form that does not match gets past the screen and is refused by
        // the server.
        assertEquals("Invalid credentials or PIN", clickAndConfirm(screen, R.id.UpdateProfiel));
        assertEquals(50000, user(DIST).Balance, 0.001);
        assertTrue(StubServer.state.transfers.isEmpty());
    }

    @Test
    public void bankDetailsListedAndShared() {
        BankDetails bank = open(BankDetails.class, null);
        String[] rows = rows(bank, R.id.bank_list);
        assertEquals(2, rows.length);
        assertTrue(rows[0], rows[0].startsWith("State Bank of India\nAsian Pay Services\nAcc No : 30112345678\nIFSC : SBIN0040012"));
        ListView list = bank.findViewById(R.id.bank_list);
        list.getAdapter().getView(1, null, list).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = nextStarted(bank).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bank Name : Canara Bank\nName : Asian Pay Services\nAcc No : 0412201004567"));
    }

    @Test
    public void failedRequestsSayTheServerWasNotReached() {
        // One successful transfer of 1000 is made first so the transfer list has a row to mark
        // paid; it leaves the balance at 49000.
        clickAndConfirm(transferScreen(0, 1, "1000", "4321"), R.id.UpdateProfiel);
        breakPage("HrAndroid/User/BalanceTransfer.php");
        breakPage("HrAndroid/User/WalletTransfer.php");
        breakPage("HrAndroid/User/BalanceTransferStatus.php");
        breakPage("HrAndroid/User/WalletRequest.php");
        // After the pages are broken, every action below must report the failure, and the checks
        // at the end show that no state changed.
        assertEquals("Unable to reach the server.", clickAndConfirm(transferScreen(1, 1, "100", "4321"), R.id.UpdateProfiel));
        assertEquals("Unable to reach the server.", clickAndConfirm(transferScreen(1, 2, "100", "4321"), R.id.UpdateProfiel));

        BalTransfDetailsActivity list = open(BalTransfDetailsActivity.class, null);
        rows(list, R.id.transfer_list);
        ListView view = list.findViewById(R.id.transfer_list);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        BalanceTransferDetailsProfile profile = open(BalanceTransferDetailsProfile.class, nextStarted(list));
        assertEquals("Unable to reach the server.", clickAndConfirm(profile, R.id.Paid));

        WalletRequest request = open(WalletRequest.class, null);
        Spinner banks = request.findViewById(R.id.spinner);
        waitFor(() -> banks.getAdapter() != null);
        banks.setSelection(1);
        ((Spinner) request.findViewById(R.id.spinner2)).setSelection(1);
        // The chosen bank and medium reach these fields only after the spinners' callbacks run, so
        // they are polled for before typing.
        waitFor(() -> "State Bank of India".equals(request.itembankname) && "NEFT".equals(request.medium));
        type(request, R.id.Amount, "5000");
        type(request, R.id.Ref, "UTR4455");
        assertEquals("Unable to reach the server.", clickAndConfirm(request, R.id.Request));
        assertEquals(49000, user(DIST).Balance, 0.001);
        assertEquals("Pending", StubServer.state.transfers.get(0).get("Payment").getAsString());
        // The seed holds one request, so a size of 1 means the failed wallet request added
        // nothing.
        assertEquals(1, StubServer.state.requests.size());
    }

    @Test
    public void listRowsKeepAmpersandsHyphensAndEmptyFields() {
        // Entries are added straight into the stub's state; names with "&" and "-" and empty
        // approved times check that rows show them unchanged.
        StubServer.state.requests.add(StubServer.obj("kind", "balance", "owner", DIST, "bank", "Jammu & Kashmir Bank",
                "amount", "2500.00", "medium", "IMPS", "status", "Pending", "request_time", "2026-12-02 09:30:00",
                "ref_num", "IMPS7781", "approved_time", ""));
        StubServer.state.requests.add(StubServer.obj("kind", "wallet", "owner", DIST, "bank", "Jammu & Kashmir Bank",
                "amount", "1200.00", "medium", "CASH", "status", "Pending", "request_time", "2026-12-02 09:45:00",
                "ref_num", "CASH0912", "approved_time", ""));
        StubServer.state.seed.getAsJsonArray("companyBanks").add(StubServer.obj("name", "Asian Pay Services",
                "account", "0110101234567", "ifsc", "JAKA0HUBBLI", "branch", "Hubballi-Dharwad",
                "ben_name", "Jammu & Kashmir Bank", "path", ""));

        String[] balance = rows(open(BalanceRequestDetails.class, null), R.id.request_list);
        // Index 1 is used because the seeded balance request fills index 0. Wallet requests have
        // no seed, so the added one is row 0. Two seeded banks put the added bank at index 2.
        assertEquals("Jammu & Kashmir Bank : 2500.00 (IMPS)\nPending   Ref : IMPS7781\n"
                + "Requested : 2026-12-02 09:30:00   Approved : \n", balance[1]);
        String[] wallet = rows(open(WalletRequestDetails.class, null), R.id.request_list);
        assertEquals("Jammu & Kashmir Bank : 1200.00 (CASH)\nPending   Ref : CASH0912\n"
                + "Requested : 2026-12-02 09:45:00   Approved : \n", wallet[0]);
        String[] banks = rows(open(BankDetails.class, null), R.id.bank_list);
        assertEquals("Jammu & Kashmir Bank\nAsian Pay Services\nAcc No : 0110101234567\n"
                + "IFSC : JAKA0HUBBLI   Branch : Hubballi-Dharwad\n", banks[2]);
    }

    @Test
    public void walletRequestMadeAndListedInItsHistory() {
        WalletRequest request = open(WalletRequest.class, null);
        Spinner banks = request.findViewById(R.id.spinner);
        waitFor(() -> banks.getAdapter() != null);
        // Bank index 2 and medium index 1 select the values awaited below; the bank list's order
        // comes from the stub's seed.
        banks.setSelection(2);
        ((Spinner) request.findViewById(R.id.spinner2)).setSelection(1);
        waitFor(() -> "Canara Bank".equals(request.itembankname) && "NEFT".equals(request.medium));
        type(request, R.id.Amount, "5000");
        type(request, R.id.Ref, "UTR4455");
        assertEquals("Wallet request of 5000.00 sent for approval", clickAndConfirm(request, R.id.Request));

        String[] wallet = rows(open(WalletRequestDetails.class, null), R.id.request_list);
        assertEquals(1, wallet.length);
        assertTrue(wallet[0], wallet[0].startsWith("Canara Bank : 5000.00 (NEFT)\nPending   Ref : UTR4455"));
        String[] balance = rows(open(BalanceRequestDetails.class, null), R.id.request_list);
        assertEquals(1, balance.length);
        // The balance list still holds only the seeded approved request, so the wallet request
        // went only to the wallet list.
        assertTrue(balance[0], balance[0].startsWith("State Bank of India : 10000.00 (NEFT)\nApproved"));
    }
}
