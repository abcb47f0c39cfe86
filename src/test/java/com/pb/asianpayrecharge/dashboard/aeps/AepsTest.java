/*
 * Runs the AEPS registration flow end to end under Robolectric against StubServer. The logged-in
 * retailer opens the AEPS tile and fills the 17-field form. A valid PAN sends the details to the
 * server and moves on to the photo screen, and the picked image is then uploaded and stored byte
 * for byte. A lowercase PAN is refused on the form before any request is made.
 */
package com.pb.asianpayrecharge.dashboard.aeps;

import static com.pb.asianpayrecharge.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    @Before
    public void setUp() throws Exception {
        // The server is reset before the login, so the login runs against fresh seed data and
        // every test starts with no AEPS records and no uploads.
        resetServer();
        loginRetailer();
    }

    /** Opens the AEPS tile and fills the registration form with this PAN. */
    private static Aeps_registration form(String pan) {
        // The tile passes the logged-in retailer's number as the phone extra, which the form is
        // then started with.
        Intent intent = openTile("AEPS");
        assertEquals(RETAILER, intent.getStringExtra("phone"));
        Aeps_registration form = Robolectric.buildActivity(Aeps_registration.class, intent).setup().get();
        // ids and values are parallel arrays of 17 entries each; ids[i] receives values[i], so
        // adding a field means adding to both at the same index.
        int[] ids = {R.id.fFName, R.id.lLName, R.id.aepsmobile, R.id.aepspan, R.id.aepsemail, R.id.aepsdob,
                R.id.aepsshopname, R.id.aepsdeviceno, R.id.aepsmodelname, R.id.resline, R.id.rescity, R.id.resState,
                R.id.resPin, R.id.officeline, R.id.officecity, R.id.officeState, R.id.officePin};
        String[] values = {"Ravi", "Kumar", "9876543210", pan, "ravi@shop.example", "15/08/1990",
                "Ravi Mobiles", "MFS100-4471", "Mantra MFS100", "12 Temple Road", "Mysuru", "Karnataka",
                "570001", "4 Market Street", "Mysuru", "Karnataka", "570002"};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
        return form;
    }

    @Test
    public void registrationThenPhotoUpload() throws Exception {
        Aeps_registration form = form("ABCDE1234F");
        click(form, R.id.btnNext1);
        // The photo screen is started first; the server's toast is awaited afterwards, because it
        // arrives once the background request completes.
        assertEquals(AepsImage.class.getName(), nextStarted(form).getComponent().getClassName());
        waitFor(() -> "AEPS registration received. Upload your photo.".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each field under its own key, such as Aepspan and AepofficeState, so
        // these checks show the typed values reached it unchanged.
        assertEquals("ABCDE1234F", StubServer.state.aeps.get(RETAILER).get("Aepspan").getAsString());
        assertEquals("Karnataka", StubServer.state.aeps.get(RETAILER).get("AepofficeState").getAsString());

        AepsImage photo = Robolectric.buildActivity(AepsImage.class).setup().get();
        // A real drawable from the project supplies the bytes, so the upload can be compared byte
        // for byte at the end.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_tile_aeps.png"));
        pickImage(photo, image);
        click(photo, R.id.btnUpload);
        // A successful upload returns the user to the dashboard.
        assertEquals(DashboardActivity.class.getName(), nextStarted(photo).getComponent().getClassName());
        assertEquals("Photo uploaded. AEPS registration is complete.", ShadowToast.getTextOfLatestToast());
        String path = StubServer.state.aeps.get(RETAILER).get("ImagePath").getAsString();
        // The server records a path for the image, and the bytes stored under that path must equal
        // the picked file exactly.
        assertArrayEquals(image, StubServer.state.uploads.get(path));
    }

    @Test
    public void badPanIsRefused() {
        // Lowercase letters fail the PAN check, though the same PAN in capitals passes in the test
        // above.
        Aeps_registration form = form("abcde1234f");
        click(form, R.id.btnNext1);
        assertEquals("Please Enter valid pan number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());
        // An empty AEPS map proves the check ran on the phone and no registration request reached
        // the server.
        assertTrue(StubServer.state.aeps.isEmpty());
    }
}
