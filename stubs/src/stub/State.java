package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state: users (by phone) and what the parts record, seeded from stubs/seed.json.
 */
public final class State {

    /** A user account; the field names are the keys of the login answer. */
    public static final class User {
        public String phone, pwd, pin, device = "";
        public String Fname, Lname, Email, mid, LoginId, city, District, RoleType;
        public String Aadhar, Pan, GSTno, ImagePath, Aadharpath, Panpath, GSTpath, StateName, StateCode;
        public double Balance, Wallet;
    }

    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<JsonObject> registrations = new ArrayList<>();
    /** Recharges and bill payments, as rechargeModel rows plus "owner" (the user's phone) and "opCode". */
    public final List<JsonObject> recharges = new ArrayList<>();
    /** Bills by "opCode/account" (seed "bills"); Web/Apk.php lowers "dueamount" or sets "paid". */
    public final Map<String, JsonObject> bills = new LinkedHashMap<>();
    /** KYC and AEPS images uploaded (Kyc/Upload.php, Aeps/Upload.php), by the path set on the user. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** AEPS registrations by the user's phone (Aeps/Registration.php); "ImagePath" once the photo is uploaded. */
    public final Map<String, JsonObject> aeps = new LinkedHashMap<>();
    /** Recharge complaints (Complaint/Complaints.php), with "owner". */
    public final List<JsonObject> complaints = new ArrayList<>();
    /** DMT remitters by phone (seed "dmtRemitters"), each with "beneficiaries" (inactive until their OTP). */
    public final JsonObject dmtRemitters;
    /** Beneficiaries added since the seed (numbers their trans_id). */
    public int dmtBeneficiaryCount;
    /** Money transfers, as moneytransferDetailsMessage rows plus "owner", "custPhone", "OldBalance" and "NewBalance". */
    public final List<JsonObject> dmtTransfers = new ArrayList<>();
    /** Distributor transfers as BalanceTransferDetailsListMessage rows plus "kind" (balance/wallet), "owner", "SenderName". */
    public final List<JsonObject> transfers = new ArrayList<>();
    /** Balance and wallet requests as request history rows plus "kind" and "owner" (seed "requests"). */
    public final List<JsonObject> requests = new ArrayList<>();

    private State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = StubServer.GSON.fromJson(e, User.class);
            users.put(user.phone, user);
        }
        if (seed.has("bills")) {
            for (JsonElement e : seed.getAsJsonArray("bills")) {
                JsonObject bill = e.getAsJsonObject();
                bills.put(bill.get("opCode").getAsString() + "/" + bill.get("account").getAsString(), bill);
            }
        }
        dmtRemitters = seed.getAsJsonObject("dmtRemitters").deepCopy();
        if (seed.has("requests")) {
            for (JsonElement e : seed.getAsJsonArray("requests")) {
                requests.add(e.getAsJsonObject());
            }
        }
    }

    static String dir() {
        return System.getProperty("stubs.dir", "stubs");
    }

    static State load() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(dir(), "seed.json")), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The user whose phone, password and PIN these are, or null. */
    public synchronized User check(String phone, String pwd, String pin) {
        User user = users.get(phone);
        return user != null && user.pwd.equals(pwd) && user.pin.equals(pin) ? user : null;
    }

    /** Like check, and the request comes from the device the user is bound to. */
    public synchronized User auth(String phone, String pwd, String pin, String device) {
        User user = check(phone, pwd, pin);
        return user != null && user.device.equals(device) ? user : null;
    }

    public static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
