package com.pb.asianpayrecharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Shared steps of the Robolectric tests: the stand-in server, waiting for network work, reading
 * the screen and logging in through LoginActivity.
 */
public final class TestSupport {
    public static final String RETAILER = "9876543210";
    public static final String RETAILER_PWD = "retail123";
    public static final String RETAILER_PIN = "1234";

    /**
     * Handlers that breakPage replaced, keyed by page, held until the next resetServer puts them
     * back.
     */
    private static final Map<String, StubServer.Handler> BROKEN = new HashMap<>();

    private TestSupport() {
    }

    /** Starts the stand-in if need be and puts it back to its seed data and pages. */
    public static void resetServer() throws Exception {
        StubServer.reset();
        // Runs after reset so the restored handlers win over whatever reset left in ROUTES.
        StubServer.ROUTES.putAll(BROKEN);
        BROKEN.clear();
        // Every test starts with ANDROID_ID set to device-1.
        setDevice("device-1");
    }

    /** Until the next resetServer, the stand-in answers this page with a text that is not JSON. */
    public static void breakPage(String path) {
        // putIfAbsent keeps the first original when a page is broken twice, so the working handler
        // is the one restored.
        BROKEN.putIfAbsent(path, StubServer.ROUTES.get(path));
        StubServer.ROUTES.put(path, request -> "Service Unavailable");
    }

    public static void setDevice(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Runs the main looper until the condition holds (network work ends on a background thread). */
    public static void waitFor(BooleanSupplier condition) {
        // 20 s overall. The condition is checked after each idle, so one that already holds
        // returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline passes, instead of hanging.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // Gives background threads time to post results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another, and returns that intent (the latest started). */
    public static Intent nextStarted(Activity activity) {
        // peek, not get, so the intent stays queued for the pop below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent latest = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // older intents are done with: the next wait sees only what starts after this
        }
        return latest;
    }

    /** Waits for a message sheet (sheet_basic) and returns its message. */
    public static String sheetMessage() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // R.id.address marks the sheet_basic layout. While a progress or other dialog is the
            // latest, the wait goes on.
            return d != null && d.isShowing() && d.findViewById(R.id.address) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.address)).getText().toString();
    }

    /** Waits for an AlertDialog (not a ProgressDialog) and returns its message. */
    public static String alertMessage() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog and is the latest one while a request runs, so it
            // is excluded.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the dashboard tile with this label (bound off-screen, so the grid needs no layout). */
    public static void clickTile(Activity dashboard, String label) {
        RecyclerView.Adapter adapter = ((RecyclerView) dashboard.findViewById(R.id.rvHome)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 per position. The grid is never laid out, so its own
            // holders cannot be used.
            RecyclerView.ViewHolder tile = adapter.createViewHolder(dashboard.findViewById(R.id.rvHome), 0);
            adapter.bindViewHolder(tile, i);
            if (label.equals(((TextView) tile.itemView.findViewById(R.id.title)).getText().toString())) {
                tile.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails when the view has no click listener, so a wrong id does not pass silently.
        assertTrue(view.performClick());
    }

    /** Logs in through LoginActivity and returns the login screen once the dashboard is started. */
    public static LoginActivity login(String phone, String pwd, String pin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.phone, phone);
        type(activity, R.id.password, pwd);
        type(activity, R.id.pin, pin);
        // The login answer arrives asynchronously; callers wait with nextStarted.
        click(activity, R.id.btn_login);
        return activity;
    }

    /** Logs the seed retailer in, so that its account is in EggBox_Prefs. */
    public static void loginRetailer() {
        LoginActivity activity = login(RETAILER, RETAILER_PWD, RETAILER_PIN);
        // Once the next screen has started, the login answer has been handled.
        nextStarted(activity);
    }

    /** Taps the dashboard tile with this label and returns the intent it started. */
    public static Intent openTile(String label) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        clickTile(dashboard, label);
        return nextStarted(dashboard);
    }

    /** Taps btnChoose and answers the system picker it starts with a content Uri holding these bytes. */
    public static void pickImage(Activity activity, byte[] image) {
        click(activity, R.id.btnChoose);
        // The picker is queued both as a result request and as a plain start. The plain one is
        // popped so a later nextStarted does not return it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.getAction()) && "image/*".equals(picker.getType()));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The app reads these bytes when it opens the Uri it is handed back.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
