/*
 * Exercises the money transfer screens under Robolectric against StubServer, with the seed
 * retailer logged in. New remitters are registered through an OTP chain, and a known remitter
 * reaches the money transfer home directly. Beneficiaries are added with and without penny drop,
 * and wrong OTPs and PINs are refused. A transfer is made and checked for its charge, the wallet
 * debit and its listing. OTPs are read from StubServer.OTPS, and results are checked in
 * StubServer.state. Several tests put remitter_num into EggBox_Prefs first, because the
 * beneficiary and transfer screens are built without an intent.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pb.asianpayrecharge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DmtTest {
    /**
     * REMITTER is a seed remitter with one beneficiary. NEW_REMITTER starts unknown to the server
     * and is only registered by the tests.
     */
    private static final String REMITTER = "9000012345";
    private static final String NEW_REMITTER = "9012345678";

    @Before
    public void setUp() throws Exception {
        // Logging in after the reset stores the retailer's account in EggBox_Prefs, which the
        // money transfer screens use for their requests.
        resetServer();
        loginRetailer();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The started intent must target the expected screen before that screen is built from it,
        // so a wrong navigation fails here with a clear class name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void useRemitter(String phone) {
        // commit writes synchronously, so the value is in place before the next activity reads it
        // in onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE).edit().putString("remitter_num", phone).commit();
    }

    /** Waits for a shown dialog holding the view id. */
    private static Dialog dialogWith(int id) {
        // Matching on a view id picks out a particular sheet or dialog layout rather than whatever
        // dialog happens to be latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown AlertDialog (not a progress dialog). */
    private static AlertDialog alert() {
        // Unlike TestSupport.alertMessage, this returns the dialog itself, so a test can press its
        // buttons.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JsonObject beneficiary(String account) {
        // Searches only REMITTER's beneficiaries, matching on B_Account, and returns null when no
        // entry matches.
        for (JsonElement e : StubServer.state.dmtRemitters.getAsJsonObject(REMITTER).getAsJsonArray("beneficiaries")) {
            if (e.getAsJsonObject().get("B_Account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The OTP screen confirms with the OTP last sent to the remitter; OK opens the DMT home. */
    private static void confirmOtp(Activity otpScreen, String remitter) {
        // The OTP is looked up when this line runs, so it is the latest one the server issued for
        // that remitter.
        type(otpScreen, R.id.dmtOTP, StubServer.OTPS.get(remitter));
        click(otpScreen, R.id.btnOTPno);
        // The OTP result is shown in an alert, and only pressing its positive button moves on to
        // the money transfer home.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DmtMainActivity.class.getName(), nextStarted(otpScreen).getComponent().getClassName());
    }

    @Test
    public void newRemitterRegistersThroughTheOtpChain() {
        ValidateCustNumber validate = Robolectric.buildActivity(ValidateCustNumber.class).setup().get();
        type(validate, R.id.custnumber, NEW_REMITTER);
        click(validate, R.id.btn_validate);
        Intent otpIntent = nextStarted(validate);
        // The OTP screen is started with 29 in its state extra.
        assertEquals("29", otpIntent.getStringExtra("state"));
        DmtCustomerOTP otp = open(DmtCustomerOTP.class, otpIntent);
        // On this screen the OTP is typed into the field whose id is mobilenumber.
        type(otp, R.id.mobilenumber, StubServer.OTPS.get(NEW_REMITTER));
        click(otp, R.id.dmt_verify_btn);

        // A correct OTP leads to the registration form, and submitting that form leads to a second
        // OTP screen.
        Dmt_registersingle form = open(Dmt_registersingle.class, nextStarted(otp));
        type(form, R.id.fname, "Sunita");
        type(form, R.id.lname, "Sharma");
        type(form, R.id.Address, "Mandya");
        type(form, R.id.pin_code_et, "571401");
        click(form, R.id.Buttonadd);
        GoDelBen_OTP confirm = open(GoDelBen_OTP.class, nextStarted(form));
        confirmOtp(confirm, NEW_REMITTER);
        // The remitter counts as verified only after the second OTP, the one given on
        // GoDelBen_OTP.
        assertTrue(StubServer.state.dmtRemitters.getAsJsonObject(NEW_REMITTER).get("verified").getAsBoolean());
        // Registration also stores the new remitter as the current one in EggBox_Prefs.
        assertEquals(NEW_REMITTER, RuntimeEnvironment.getApplication().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE).getString("remitter_num", null));
    }

    @Test
    public void knownRemitterGoesFromTheTileToTheDmtHome() {
        // The balance is set directly on the server so the home screen's figure can be matched
        // exactly, shown as 4321.00.
        StubServer.state.users.get(RETAILER).Balance = 4321;
        ValidateCustNumber validate = open(ValidateCustNumber.class, openTile("Money Transfer"));
        type(validate, R.id.custnumber, REMITTER);
        click(validate, R.id.btn_validate);
        DmtMainActivity home = open(DmtMainActivity.class, nextStarted(validate));
        // The balance arrives from a background request, so the test waits for the text rather
        // than reading it at once.
        waitFor(() -> text(home, R.id.balance).equals("4321.00"));
        assertEquals("1500.00", text(home, R.id.wallet));
        assertEquals(REMITTER, text(home, R.id.name));
        // A remitter the server already knows goes straight to the home screen, and no OTP is
        // issued for it.
        assertNull(StubServer.OTPS.get(REMITTER));

        RecyclerView homeTiles = home.findViewById(R.id.recycler1);
        // The home tile at position 1 and the trnsf_ll view both open the beneficiary list.
        homeTiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BenList.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home, R.id.trnsf_ll);
        assertEquals(BenList.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void beneficiaryAddedWithPennyDropAndOtp() {
        useRemitter(REMITTER);
        AddAccountPennyDrop add = Robolectric.buildActivity(AddAccountPennyDrop.class).setup().get();
        AutoCompleteTextView banks = add.findViewById(R.id.banks_spinner);
        // The bank list loads in the background; the test continues only once all three banks are
        // in the adapter.
        waitFor(() -> banks.getAdapter().getCount() == 3);
        // The dropdown never opens in the test, so a ListView is built to carry the adapter, and
        // the item listener is called with position 0, as a tap on the first bank would.
        ListView popup = new ListView(add);
        popup.setAdapter(banks.getAdapter());
        banks.getOnItemClickListener().onItemClick(popup, null, 0, 0);
        // Choosing a bank fills in its branch-level IFSC, SBIN0000001.
        assertEquals("SBIN0000001", text(add, R.id.BeneIFSC));
        // The bank name is set after the pick, since the AutoCompleteTextView's text is what the
        // server's messages name.
        banks.setText("State Bank of India");
        type(add, R.id.BeneficiaryName, "Latha");
        type(add, R.id.BeneficiaryPhone, "9000077777");

        // The server knows no account 30012349999, so penny drop fails with an alert naming the
        // bank, and the form stays open for another try.
        type(add, R.id.AccNumEt, "30012349999");
        click(add, R.id.Beneadd);
        // The bt_close sheet is the confirmation, and its bt_details button runs the penny drop
        // check.
        dialogWith(R.id.bt_close).findViewById(R.id.bt_details).performClick();
        assertEquals("No such account at State Bank of India", shadowOf(alert()).getMessage().toString());

        type(add, R.id.AccNumEt, "30012345678");
        click(add, R.id.Beneadd);
        dialogWith(R.id.bt_close).findViewById(R.id.bt_details).performClick();
        // For a known account, penny drop returns the holder's name as the bank has it, LATHA
        // SRINIVAS, in a details dialog.
        Dialog details = dialogWith(R.id.benename);
        assertEquals("LATHA SRINIVAS", ((TextView) details.findViewById(R.id.benename)).getText().toString());
        // The UpdateProfilePic button in the details dialog accepts the verified name and opens
        // the OTP screen for the remitter.
        details.findViewById(R.id.UpdateProfilePic).performClick();
        Intent otpIntent = nextStarted(add);
        assertEquals(REMITTER, otpIntent.getStringExtra("mobilenumber"));
        confirmOtp(open(DmtAddBenOTP.class, otpIntent), REMITTER);
        JsonObject ben = beneficiary("30012345678");
        assertTrue(ben.get("active").getAsBoolean());
        // The stored IFSC is SBIN0040123, the account's own branch, not the SBIN0000001 picked
        // from the bank list.
        assertEquals("SBIN0040123", ben.get("B_IFSC").getAsString());
    }

    @Test
    public void beneficiaryAddedWithoutPennyDrop() {
        useRemitter(REMITTER);
        // This form has no penny drop: the bank name and IFSC are typed by hand, and submitting
        // goes straight to the OTP screen.
        Dmt_Beneficiary add = Robolectric.buildActivity(Dmt_Beneficiary.class).setup().get();
        type(add, R.id.BeneficiaryName, "Ramesh");
        type(add, R.id.BeneficiaryPhone, "9000066666");
        type(add, R.id.banks_spinner, "Canara Bank");
        type(add, R.id.AccNumEt, "1234567890");
        type(add, R.id.BeneIFSC, "CNRB0000999");
        click(add, R.id.Beneadd);
        confirmOtp(open(DmtAddBenOTP.class, nextStarted(add)), REMITTER);
        // The beneficiary becomes active only once the remitter's OTP is confirmed.
        assertTrue(beneficiary("1234567890").get("active").getAsBoolean());
    }

    @Test
    public void wrongOtpIsRefused() {
        // The form is started directly with the new remitter's number in the phone extra, skipping
        // validation and the first OTP.
        Dmt_registersingle form = open(Dmt_registersingle.class,
                new Intent(RuntimeEnvironment.getApplication(), Dmt_registersingle.class).putExtra("phone", NEW_REMITTER));
        type(form, R.id.fname, "Sunita");
        type(form, R.id.lname, "Sharma");
        type(form, R.id.Address, "Mandya");
        type(form, R.id.pin_code_et, "571401");
        click(form, R.id.Buttonadd);
        GoDelBen_OTP confirm = open(GoDelBen_OTP.class, nextStarted(form));
        String right = StubServer.OTPS.get(NEW_REMITTER);
        // Only the sixth character is changed, to 1 if it was 0 and to 0 otherwise. For example,
        // 482913 becomes 482910 and 482910 becomes 482911, so the code is always wrong by exactly
        // one digit.
        type(confirm, R.id.dmtOTP, right.substring(0, 5) + (right.charAt(5) == '0' ? '1' : '0'));
        click(confirm, R.id.btnOTPno);
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused OTP, the remitter is still recorded as unverified on the server.
        assertFalse(StubServer.state.dmtRemitters.getAsJsonObject(NEW_REMITTER).get("verified").getAsBoolean());
    }

    @Test
    public void transferFromTheListIsChargedDebitedAndListed() {
        useRemitter(REMITTER);
        BenList list = Robolectric.buildActivity(BenList.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        // REMITTER has a single seed beneficiary, so the list is ready once it holds one row.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Dmt_Transfer form = open(Dmt_Transfer.class, nextStarted(list));
        // The transfer form is filled from the tapped row; the account number shows which
        // beneficiary was passed on.
        assertEquals("50100123456789", text(form, R.id.BeneficiaryAccount));
        type(form, R.id.DMTAmount, "1500");
        type(form, R.id.DMTConfirm, "1500");
        type(form, R.id.DMTpin, RETAILER_PIN);
        click(form, R.id.TransferDMT);
        // The bt_accept sheet confirms the amount; accepting it fetches the charge before the
        // description screen is started.
        dialogWith(R.id.bt_accept).findViewById(R.id.bt_accept).performClick();
        Intent describe = nextStarted(form);
        // A 1500 transfer carries a charge of 15.00, passed on in the TotalCharge extra.
        assertEquals("15.00", describe.getStringExtra("TotalCharge"));

        TranferDescription confirm = open(TranferDescription.class, describe);
        assertTrue(text(confirm, R.id.details).contains("Account: 50100123456789"));
        click(confirm, R.id.confirm);
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Transferred 1500.00 to Kiran Kumar"));
        // The retailer is debited the amount plus the charge: 3485 is the seed balance less 1500
        // and less 15.
        assertEquals(3485, StubServer.state.users.get(RETAILER).Balance, 0.001);

        MoneyTransferDetails details = Robolectric.buildActivity(MoneyTransferDetails.class).setup().get();
        ListView transfers = details.findViewById(R.id.list);
        waitFor(() -> transfers.getAdapter().getCount() == 1);
        // The history row shows both figures with two decimals and two spaces between them.
        assertTrue(((String) transfers.getAdapter().getItem(0)).contains("Amount 1500.00  Charge 15.00"));
    }

    @Test
    public void wrongTransactionPinIsCaughtOnTheForm() {
        // The form is built directly from the same extras that a tap on a beneficiary row
        // supplies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dmt_Transfer.class).putExtra("phone", REMITTER)
                .putExtra("benId", "B200001").putExtra("B_Account", "50100123456789").putExtra("B_IFSC", "HDFC0001234");
        Dmt_Transfer form = open(Dmt_Transfer.class, intent);
        type(form, R.id.DMTAmount, "500");
        type(form, R.id.DMTConfirm, "500");
        // 9999 differs from the retailer's PIN, 1234.
        type(form, R.id.DMTpin, "9999");
        click(form, R.id.TransferDMT);
        assertEquals("Wrong PIN", shadowOf(alert()).getMessage().toString());
        // A wrong PIN shows an alert and leaves the form open: no confirmation sheet, no charge
        // request and no next screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void unreadableChargeKeepsTheTransferOnTheForm() {
        // The charge page answers with text that is not JSON, so the charge cannot be read after
        // the amount is accepted.
        breakPage("HrAndroid/MoneyTransfer/DmtCharges.php");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dmt_Transfer.class).putExtra("phone", REMITTER)
                .putExtra("benId", "B200001").putExtra("B_Account", "50100123456789").putExtra("B_IFSC", "HDFC0001234");
        Dmt_Transfer form = open(Dmt_Transfer.class, intent);
        type(form, R.id.DMTAmount, "500");
        type(form, R.id.DMTConfirm, "500");
        type(form, R.id.DMTpin, RETAILER_PIN);
        click(form, R.id.TransferDMT);
        dialogWith(R.id.bt_accept).findViewById(R.id.bt_accept).performClick();
        assertEquals("Unable to reach the server.", alertMessage());
        // Without a readable charge, the failure is reported and the description screen is never
        // started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
