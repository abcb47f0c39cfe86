package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the report calls no screen makes: the PIN check (Tools/VerifyPin.php), a distributor's
 * users with balance and wallet (User/TransUsers.php), transfers received (User/BalanceReceivedDetails.php,
 * WalletReceivedDetails.php) and wallet transfers made (User/WalletTransferred.php), the recharges of a
 * user and of its users (Recharge/AllDetails.php), the user's ledger (Recharge/LedgerReport.php) and its
 * wallet part as recharge rows (Recharge/WalletDetails.php), and the search (by number, cno) and the
 * sort (the last days, category = operator code or All) of the user's recharges under AndroidNew/,
 * which take the credentials as plain form fields.
 */
final class Reports {

    private Reports() {
    }

    static void register() {
        ROUTES.put("HrAndroid/Tools/VerifyPin.php", r -> {
            State.User user = auth(r);
            return user == null ? obj("status", "FAILED", "message", "Invalid PIN")
                    : obj("status", "SUCCESS", "message", "PIN verified", "Balance", State.money(user.Balance),
                    "Wallet", State.money(user.Wallet));
        });
        ROUTES.put("HrAndroid/User/TransUsers.php", r -> {
            synchronized (state) {
                State.User dist = auth(r);
                JsonArray rows = new JsonArray();
                for (State.User u : state.users.values()) {
                    if (dist != null && dist.LoginId.equals(u.mid)) {
                        rows.add(obj("Id", rows.size() + 1, "UsrID", u.LoginId, "Fname", u.Fname, "Lname", u.Lname,
                                "MobileNo", u.phone, "Balance", State.money(u.Balance), "Wallet", State.money(u.Wallet),
                                "status", "Active", "ProfilePath", u.ImagePath == null ? "" : u.ImagePath));
                    }
                }
                return dist == null ? obj("message", "Invalid credentials") : rows;
            }
        });
        ROUTES.put("HrAndroid/User/BalanceReceivedDetails.php", r -> received(r, "balance"));
        ROUTES.put("HrAndroid/User/WalletReceivedDetails.php", r -> received(r, "wallet"));
        ROUTES.put("HrAndroid/User/WalletTransferred.php", r -> Distributor.mine(r, state.transfers, "wallet"));
        ROUTES.put("HrAndroid/Recharge/AllDetails.php", r -> {
            synchronized (state) {
                State.User user = auth(r);
                JsonArray rows = new JsonArray();
                for (JsonObject row : state.recharges) {
                    State.User owner = state.users.get(row.get("owner").getAsString());
                    if (user != null && (owner == user || user.LoginId.equals(owner.mid))) {
                        rows.add(row);
                    }
                }
                return user == null ? obj("message", "Invalid credentials") : rows;
            }
        });
        ROUTES.put("HrAndroid/Recharge/LedgerReport.php", r -> {
            State.User user = auth(r);
            return user == null ? obj("message", "Invalid credentials") : StubServer.GSON.toJsonTree(ledger(user));
        });
        ROUTES.put("HrAndroid/Recharge/WalletDetails.php", r -> {
            State.User user = auth(r);
            if (user == null) {
                return obj("message", "Invalid credentials");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject e : ledger(user)) {
                if (e.get("WalletType").getAsString().equals("Wallet")) {
                    String amount = e.get(e.has("Debit") ? "Debit" : "Credit").getAsString();
                    rows.add(obj("RechargeId", e.get("TransectionId"), "CustomerNo", e.get("CustomerNo"),
                            "ProvederName", e.get("Particulars"), "Date", e.get("Date"), "status", "SUCCESS",
                            "RechargeAmount", amount, "OldBalnace", e.get("OldBalance"), "NewBalance", e.get("NewBalance"),
                            "TransectionId", e.get("TransectionId"), "WalletType", "Wallet", "Rname", user.Fname));
                }
            }
            return rows;
        });
        ROUTES.put("AndroidNew/Recharge/Search.php", r -> recharges(r, row ->
                row.get("CustomerNo").getAsString().contains(r.query.getOrDefault("cno", "-"))));
        ROUTES.put("AndroidNew/Recharge/Details.php", r -> {
            long since = System.currentTimeMillis() - Long.parseLong(r.query.getOrDefault("days", "0")) * 86400000L;
            String category = r.query.getOrDefault("category", "All");
            return recharges(r, row -> date(row.get("Date").getAsString()) >= since
                    && (category.equals("All") || category.equals(row.get("opCode").getAsString())));
        });
    }

    private static State.User auth(StubServer.Request r) {
        return state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
    }

    /** The balance or wallet transfers made to the user, as BalanceReceivedListMessage rows. */
    private static Object received(StubServer.Request r, String kind) {
        synchronized (state) {
            State.User user = auth(r);
            if (user == null) {
                return obj("message", "Invalid credentials");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject t : state.transfers) {
                if (t.get("kind").getAsString().equals(kind) && t.get("CustomerNo").getAsString().equals(user.phone)) {
                    rows.add(obj("ReceivedDate", t.get("TransferedDate"), "ReceivedAmount", t.get("TransferedAmount"),
                            "ReceivedOldBalance", t.get("ReceiverBalance"), "ReceivedNewBalance", t.get("ReceiverNewBal"),
                            "NewBalance", t.get("ReceiverNewBal"), "TransectionId", t.get("TransectionId"),
                            "SenderName", t.get("SenderName"), "SenderNo", t.get("owner")));
                }
            }
            return rows;
        }
    }

    /** The user's recharges that pass the test, for the AndroidNew calls (uid, pwd, pin, deviceID in the form). */
    private static Object recharges(StubServer.Request r, java.util.function.Predicate<JsonObject> test) {
        synchronized (state) {
            State.User user = state.auth(r.query.get("uid"), r.query.get("pwd"), r.query.get("pin"), r.query.get("deviceID"));
            JsonArray rows = new JsonArray();
            for (JsonObject row : state.recharges) {
                if (user != null && row.get("owner").getAsString().equals(user.phone) && test.test(row)) {
                    rows.add(row);
                }
            }
            return user == null ? obj("message", "Invalid credentials") : rows;
        }
    }

    /**
     * Every movement of the user's balance and wallet by date: recharges, transfers made and received,
     * money transfers; {Date, TransectionId, Particulars, WalletType, Debit or Credit, OldBalance, NewBalance}.
     */
    private static List<JsonObject> ledger(State.User user) {
        synchronized (state) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : state.recharges) {
                if (r.get("owner").getAsString().equals(user.phone)) {
                    rows.add(obj("Date", r.get("Date"), "TransectionId", r.get("TransectionId"), "Particulars",
                            "Recharge " + r.get("CustomerNo").getAsString(), "WalletType", "Balance", "Debit",
                            r.get("RechargeAmount"), "OldBalance", r.get("OldBalnace"), "NewBalance", r.get("NewBalance"),
                            "CustomerNo", r.get("CustomerNo")));
                }
            }
            for (JsonObject t : state.transfers) {
                String type = t.get("kind").getAsString().equals("wallet") ? "Wallet" : "Balance";
                double amount = Double.parseDouble(t.get("TransferedAmount").getAsString());
                if (t.get("owner").getAsString().equals(user.phone)) {
                    double now = Double.parseDouble(t.get("NewBalance").getAsString());
                    rows.add(obj("Date", t.get("TransferedDate"), "TransectionId", t.get("TransectionId"), "Particulars",
                            type + " to " + t.get("ReceiverName").getAsString(), "WalletType", type, "Debit",
                            State.money(amount), "OldBalance", State.money(now + amount), "NewBalance", State.money(now),
                            "CustomerNo", t.get("CustomerNo")));
                } else if (t.get("CustomerNo").getAsString().equals(user.phone)) {
                    rows.add(obj("Date", t.get("TransferedDate"), "TransectionId", t.get("TransectionId"), "Particulars",
                            type + " from " + t.get("SenderName").getAsString(), "WalletType", type, "Credit",
                            State.money(amount), "OldBalance", t.get("ReceiverBalance"), "NewBalance", t.get("ReceiverNewBal"),
                            "CustomerNo", t.get("owner")));
                }
            }
            for (JsonObject d : state.dmtTransfers) {
                if (d.get("owner").getAsString().equals(user.phone)) {
                    double debit = Double.parseDouble(d.get("Amount").getAsString()) + Double.parseDouble(d.get("Charge").getAsString());
                    rows.add(obj("Date", d.get("Date"), "TransectionId", d.get("TransId"), "Particulars",
                            "Money transfer to " + d.get("B_Name").getAsString(), "WalletType", "Balance",
                            "Debit", State.money(debit), "OldBalance", d.get("OldBalance"), "NewBalance", d.get("NewBalance"),
                            "CustomerNo", d.get("custPhone")));
                }
            }
            rows.sort(Comparator.comparing(o -> o.get("Date").getAsString()));
            return rows;
        }
    }

    private static long date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
