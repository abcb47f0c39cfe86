/*
 * Puts data in through the app's own screens, then calls the service interfaces made by
 * ApiClient's client directly and checks what the report and query endpoints answer. Data flows
 * from login, to the recharge or transfer screen, to its confirm dialog, and on to StubServer. The
 * tests read it back with credentials that creds rebuilds from the preferences the last login
 * left, so each report reflects whoever logged in last. Expected figures follow from the starting
 * funds: the retailer's balance of 5000 becomes 6000 after the 1000 transfer and 5801 after a 199
 * recharge, its wallet goes from 1500 to 2000, and the distributor's wallet drops from 20000 to
 * 19500.
 */
package com.pb.asianpayrecharge.network;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.Ledger.BalLedgerModel;
import com.pb.asianpayrecharge.dashboard.Ledger.WalLedgerModel;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobileRechargeActivity;
import com.pb.asianpayrecharge.distributer.BalnceTransferNew;
import com.pb.asianpayrecharge.distributer.WalletTransferNew;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.modal.BalTransMessage;
import com.pb.asianpayrecharge.modal.BalanceReceivedListMessage;
import com.pb.asianpayrecharge.modal.BalanceTransferDetailsListMessage;
import com.pb.asianpayrecharge.modal.ResponseData;
import com.pb.asianpayrecharge.modal.WalTransMessage;
import com.pb.asianpayrecharge.modal.rechargeModel;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

/**
 * The network/ calls no screen makes, each through ApiClient after a recharge or a distributor's
 * transfer made through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportCallsTest {
    /**
     * The distributor the transfers come from. It logs in with password "dist123" and PIN "4321",
     * and that same PIN confirms each transfer.
     */
    static final String DIST = "9123456780";

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    /**
     * The preferences file the login fills. creds and the search and sort tests read Phone_Key,
     * psw, pin and deviceIDVal from it, so a login must come first or these values are null.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
    }

    /** data and key of the logged-in user's credentials (with this PIN), as the screens build them. */
    private static String[] creds(String pin) throws Exception {
        // Builds the model the screens send, with a fresh timestamp and a random UUID on each
        // call. encrypt combines the JSON with the UUID, and rsaEcncrypt encrypts the UUID itself;
        // the resulting pair is what StubServer.decrypt takes (see RSAEncryptTest). Only the PIN
        // is a parameter, so creds("9999") gives otherwise valid credentials with a wrong PIN.
        LogOutDataModel model = new LogOutDataModel();
        model.setPhone(prefs().getString("Phone_Key", null));
        model.setPin(pin);
        model.setPwd(prefs().getString("psw", null));
        model.setDeviceID(prefs().getString("deviceIDVal", null));
        model.setTimestamp(new TimeStamp().timeStamp());
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsa = new RSAEncrypt(RuntimeEnvironment.getApplication());
        return new String[]{rsa.encrypt(new Gson().toJson(model), uuid), rsa.rsaEcncrypt(uuid)};
    }

    private static String[] creds() throws Exception {
        // Uses the PIN saved at login, so the credentials belong to whoever logged in last: the
        // distributor right after distributorTransfers, or the retailer after loginRetailer.
        return creds(prefs().getString("pin", null));
    }

    private static <T> T api(Class<T> service) {
        // On the returned calls, execute() runs the request on the test thread and body() is the
        // parsed answer. request() builds the request without sending it, which the URL test
        // relies on.
        return ApiClient.getClient().create(service);
    }

    /** An Airtel (PCODE 1) recharge through the mobile recharge screen. */
    private static void recharge(String number, String amount) {
        // PCODE "1" is the category the sort test asks for, so this recharge appears under
        // category "1" and not under "2".
        Intent intent = new Intent().putExtra("PNAME", "Airtel").putExtra("PCODE", "1").putExtra("OPCODE", "AT")
                .putExtra("RNumber", number).putExtra("AMOUNT", amount);
        MobileRechargeActivity form = Robolectric.buildActivity(MobileRechargeActivity.class, intent).setup().get();
        click(form, R.id.Rechargebtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details).performClick();
        // The screen shows the amount with two decimals, so callers pass whole numbers: "199"
        // gives "Recharge of 199.00 to 9000000001 successful".
        assertTrue(sheetMessage().startsWith("Recharge of " + amount + ".00 to " + number + " successful"));
    }

    /** The distributor's balance or wallet transfer of this amount to the retailer, through its screen. */
    private static void transfer(Class<? extends Activity> screen, String amount) {
        // The receiver is the retailer, one of this distributor's users. The "transferred to Ravi"
        // check matches the receiver's first name in the server's answer.
        Intent intent = new Intent().putExtra("Trans_mobile", RETAILER).putExtra("Trans_name", "Ravi Kumar")
                .putExtra("Trans_shopname", "Ravi Mobiles");
        Activity form = Robolectric.buildActivity(screen, intent).setup().get();
        type(form, R.id.trans_amount, amount);
        type(form, R.id.Trans_pin, "4321");
        click(form, R.id.UpdateProfiel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog shows only after the request returns. This therefore waits for a
        // showing AlertDialog that is neither the confirmation nor a ProgressDialog;
        // ProgressDialog is itself an AlertDialog and would otherwise be taken for the answer.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != confirm && !(d instanceof ProgressDialog) && d.isShowing();
        });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("transferred to Ravi"));
    }

    /** The distributor logs in and sends the retailer 1000 balance and 500 wallet money. */
    private static void distributorTransfers() {
        // After this the last login is the distributor's, so creds() alone gives distributor
        // credentials. Tests that need the retailer's view log the retailer in again.
        nextStarted(login(DIST, "dist123", "4321"));
        transfer(BalnceTransferNew.class, "1000");
        transfer(WalletTransferNew.class, "500");
    }

    @Test
    public void pinCheckAnswersTheBalanceARechargeLeft() throws Exception {
        loginRetailer();
        recharge("9000000001", "199");
        String[] c = creds();
        ResponseData answer = api(LoginApiInterface.class).getVPin(c[0], c[1]).execute().body();
        // 5000 - 199 leaves 4801.00. The same request with PIN 9999 fails, which shows the PIN
        // inside the encrypted data is checked.
        assertEquals("SUCCESS 4801.00", answer.getStatus() + " " + answer.getBalance());
        c = creds("9999");
        assertEquals("FAILED", api(LoginApiInterface.class).getVPin(c[0], c[1]).execute().body().getStatus());
    }

    @Test
    public void transUsersShowTheTransferredBalanceAndWallet() throws Exception {
        distributorTransfers();
        String[] c = creds();
        // These are the distributor's credentials. The row names the retailer in getSubject and
        // gives its new balance, 5000 + 1000 = 6000.00, in getTimestamp; the wallet row gives 1500
        // + 500 = 2000.00.
        BalTransMessage bal = api(LoginApiInterface.class).BalQuery(c[0], c[1]).execute().body().get(0);
        assertEquals(RETAILER + " 6000.00", bal.getSubject() + " " + bal.getTimestamp());
        WalTransMessage wal = api(LoginApiInterface.class).WalQuery(c[0], c[1]).execute().body().get(0);
        assertEquals(RETAILER + " 2000.00", wal.getSubject() + " " + wal.getWallet());
    }

    @Test
    public void balanceReceivedListsTheDistributorsBalanceTransfer() throws Exception {
        distributorTransfers();
        loginRetailer();
        String[] c = creds();
        List<BalanceReceivedListMessage> rows = api(LoginApiInterface.class).getBalDetailsQuery(c[0], c[1]).execute().body();
        assertEquals(1, rows.size());
        // Seen from the retailer: one row from Suresh Rao at DIST, with the amount 1000.00 in
        // getTimestamp and the new balance 6000.00.
        assertEquals("Suresh Rao " + DIST + " 1000.00 6000.00",
                rows.get(0).getFrom() + " " + rows.get(0).getSubject() + " " + rows.get(0).getTimestamp() + " " + rows.get(0).ReceiverNewBal());
    }

    @Test
    public void walletReceivedListsTheDistributorsWalletTransfer() throws Exception {
        distributorTransfers();
        loginRetailer();
        String[] c = creds();
        List<BalanceReceivedListMessage> rows = api(LoginApiInterface.class).getWalDetailsQuery(c[0], c[1]).execute().body();
        assertEquals(1, rows.size());
        assertEquals("500.00 2000.00", rows.get(0).getTimestamp() + " " + rows.get(0).ReceiverNewBal());
    }

    @Test
    public void walletTransferredListsOnlyWalletTransfers() throws Exception {
        distributorTransfers();
        String[] c = creds();
        // With the distributor's credentials only the 500 wallet transfer is listed, not the 1000
        // balance one. getFrom carries the receiver's name.
        List<BalanceTransferDetailsListMessage> rows = api(LoginApiInterface.class).WalDetailsQuery(c[0], c[1]).execute().body();
        assertEquals(1, rows.size());
        assertEquals("Ravi Kumar 500.00", rows.get(0).getFrom() + " " + rows.get(0).getTimestamp());
    }

    @Test
    public void walletDetailsShowTheWalletTransferAsARechargeRow() throws Exception {
        distributorTransfers();
        String[] c = creds();
        List<rechargeModel> rows = api(ApiInterfaceWallet.class).getQuery(c[0], c[1]).execute().body();
        assertEquals(1, rows.size());
        // The distributor's own wallet row: 20000 before the transfer, less 500, gives 19500.00.
        assertEquals("Wallet 500.00 19500.00", rows.get(0).getWalletType() + " " + rows.get(0).getRechargeAmount()
                + " " + rows.get(0).getNewBalance());
    }

    @Test
    public void ledgerShowsTheTransfersReceivedAndARecharge() throws Exception {
        distributorTransfers();
        loginRetailer();
        recharge("9000000001", "199");
        String[] c = creds();
        List<BalLedgerModel> bal = api(ApiInterfaceRechargeFiltered.class).getledgerQuery(c[0], c[1]).execute().body();
        // Three rows are expected. The recharge row is picked by its particulars rather than by
        // position, and it takes 199 from the 6000 the transfer left, giving 5801.00.
        assertEquals(3, bal.size());
        BalLedgerModel row = bal.stream().filter(r -> r.getParticulars().startsWith("Recharge")).findFirst().get();
        assertEquals("Recharge 9000000001 199.00 5801.00", row.getParticulars() + " " + row.getDebit() + " " + row.getNewBalance());
        c = creds();
        WalLedgerModel wal = api(ApiInterfaceRechargeFiltered.class).getWalledgerQuery(c[0], c[1]).execute().body()
                .stream().filter(r -> "Wallet".equals(r.getWalletType())).findFirst().get();
        assertEquals("Wallet from Suresh Rao 500.00 2000.00", wal.getParticulars() + " " + wal.getCredit() + " " + wal.getNewBalance());
    }

    @Test
    public void allDetailsGivesTheDistributorItsRetailersRecharge() throws Exception {
        loginRetailer();
        recharge("9000000001", "199");
        // The retailer recharges first, then the distributor logs in. The list is therefore read
        // as the distributor and shows its retailer's recharge under that retailer's name.
        nextStarted(login(DIST, "dist123", "4321"));
        String[] c = creds();
        rechargeModel row = api(ApiInterfaceRecharge.class).getList(c[0], c[1]).execute().body().get(0);
        assertEquals("9000000001 Ravi Kumar 199.00", row.getFrom() + " " + row.getRname() + " " + row.getRechargeAmount());
        c = creds();
        assertEquals(1, api(ApiInterfaceWallet.class).getList(c[0], c[1]).execute().body().size());
    }

    @Test
    public void searchFindsTheRechargesOfANumber() throws Exception {
        loginRetailer();
        recharge("9000000001", "199");
        recharge("9000000002", "49");
        SharedPreferences p = prefs();
        // These two interfaces take phone, password, PIN and device id as plain arguments instead
        // of the encrypted pair. Here cno picks the 49 recharge of 9000000002 out of the two
        // recharges.
        List<rechargeModel> rows = api(ApiRechargeInterfaceSearch.class).getQuery(p.getString("Phone_Key", null),
                p.getString("psw", null), p.getString("pin", null), p.getString("deviceIDVal", null), "9000000002").execute().body();
        assertEquals(1, rows.size());
        assertEquals("49.00", rows.get(0).getRechargeAmount());
    }

    @Test
    public void sortDaysListsTodaysRechargesOfTheCategory() throws Exception {
        loginRetailer();
        recharge("9000000001", "199");
        SharedPreferences p = prefs();
        ApiRechargeInterfaceSortDays sort = api(ApiRechargeInterfaceSortDays.class);
        // The fourth and sixth arguments are days and category, as the URL test below shows. Days
        // "1" with category "1" finds the Airtel recharge, while category "2" finds nothing.
        List<rechargeModel> rows = sort.getQuery(p.getString("Phone_Key", null), p.getString("psw", null),
                p.getString("pin", null), "1", p.getString("deviceIDVal", null), "1").execute().body();
        assertEquals("9000000001", rows.get(0).getFrom());
        assertEquals(0, sort.getQuery(p.getString("Phone_Key", null), p.getString("psw", null),
                p.getString("pin", null), "1", p.getString("deviceIDVal", null), "2").execute().body().size());
    }

    @Test
    public void searchAndSortKeepTheCredentialsOutOfTheUrl() {
        HttpUrl search = api(ApiRechargeInterfaceSearch.class)
                .getQuery(RETAILER, RETAILER_PWD, RETAILER_PIN, "device-1", "9000000002").request().url();
        HttpUrl sort = api(ApiRechargeInterfaceSortDays.class)
                .getQuery(RETAILER, RETAILER_PWD, RETAILER_PIN, "1", "device-1", "All").request().url();
        // Only cno, or days and category, reach the query string. The phone, password, PIN and
        // device id passed to the same calls must not appear in it.
        assertEquals("cno=9000000002", search.query());
        assertEquals("days=1&category=All", sort.query());
    }
}
