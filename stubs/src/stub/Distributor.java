/*
 * Registers handlers in StubServer.ROUTES by path; each checks the caller with state.auth on
 * phone, pwd, pin and deviceID and answers in Gson JSON. transfer moves an amount from the
 * distributor's Balance or Wallet to a user whose mid equals its LoginId, refusing zero,
 * unparsable or larger-than-funds amounts, and appends a row whose cid counts up from 1001. mine
 * lists rows by kind and owner, so a caller sees only its own transfers or requests. A 500 wallet
 * transfer from 20000 leaves 19500 and records ReceiverNewBal as the old wallet plus 500. Most
 * handlers lock on state, which the other stub classes also lock on.
 */
package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the distributor's endpoints (HrAndroid/User/...): its users (Details), balance and
 * wallet transfers to them (recorded in State.transfers), the transferred list and its Paid mark,
 * the company's bank accounts (seed "companyBanks") and wallet requests with the request history
 * (State.requests).
 */
final class Distributor {

    private Distributor() {
    }

    static void register() {
        ROUTES.put("HrAndroid/User/Details.php", r -> {
            State.User dist = auth(r);
            if (dist == null) {
                return obj("message", "Invalid credentials");
            }
            JsonArray rows = new JsonArray();
            for (State.User u : state.users.values()) {
                if (dist.LoginId.equals(u.mid)) {
                    rows.add(obj("Id", rows.size() + 1, "Fname", u.Fname, "Lname", u.Lname, "MobileNo", u.phone,
                            "Masterid", u.mid, "Balance", State.money(u.Balance), "Wbalnce", State.money(u.Wallet),
                            "City", u.city, "Email", u.Email, "District", u.District, "Aadhar", u.Aadhar,
                            "Pan", u.Pan, "Role", u.RoleType, "ProfilePath", u.ImagePath == null ? "" : u.ImagePath));
                }
            }
            return rows;
        });
        ROUTES.put("HrAndroid/User/BalanceTransfer.php", r -> transfer(r, "balance"));
        ROUTES.put("HrAndroid/User/WalletTransfer.php", r -> transfer(r, "wallet"));
        ROUTES.put("HrAndroid/User/BalanceTransferred.php", r -> mine(r, state.transfers, "balance"));
        ROUTES.put("HrAndroid/User/BalanceTransferStatus.php", r -> {
            synchronized (state) {
                State.User dist = auth(r);
                for (JsonObject t : state.transfers) {
                    if (dist != null && t.get("owner").getAsString().equals(dist.phone)
                            && t.get("cid").getAsString().equals(r.s("cid"))) {
                        t.addProperty("Payment", "Paid");
                        return responce("Success", "Transfer " + r.s("cid") + " marked as paid");
                    }
                }
                return responce("Failed", "No such transfer");
            }
        });
        ROUTES.put("HrAndroid/User/GetBankDetails.php", r ->
                auth(r) == null ? obj("message", "Invalid credentials") : state.seed.getAsJsonArray("companyBanks"));
        ROUTES.put("HrAndroid/User/WalletRequest.php", r -> {
            synchronized (state) {
                State.User user = auth(r);
                if (user == null) {
                    return responce("Failed", "Invalid credentials");
                }
                double amount = amount(r.s("amount"));
                if (amount <= 0 || r.s("medium").isEmpty() || r.s("ref_num").isEmpty() || !isCompanyBank(r.s("bank"))) {
                    return responce("Failed", "Invalid bank, medium, amount or reference");
                }
                state.requests.add(obj("kind", "wallet", "owner", user.phone, "bank", r.s("bank"),
                        "amount", State.money(amount), "medium", r.s("medium"), "status", "Pending",
                        "request_time", now(), "ref_num", r.s("ref_num"), "approved_time", ""));
                return responce("Success", "Wallet request of " + State.money(amount) + " sent for approval");
            }
        });
        ROUTES.put("HrAndroid/User/BalanceRequestDetails.php", r -> mine(r, state.requests, "balance"));
        ROUTES.put("HrAndroid/User/WalletRequestDetails.php", r -> mine(r, state.requests, "wallet"));
    }

    /** Moves the amount from the distributor's balance or wallet to one of its users and records it. */
    private static Object transfer(StubServer.Request r, String kind) {
        synchronized (state) {
            State.User dist = auth(r);
            if (dist == null) {
                return responce("Failed", "Invalid credentials or PIN");
            }
            State.User user = state.users.get(r.s("custPhone"));
            if (user == null || !dist.LoginId.equals(user.mid)) {
                return responce("Failed", "Unknown user");
            }
            double amount = amount(r.s("amount"));
            boolean wallet = kind.equals("wallet");
            if (amount <= 0) {
                return responce("Failed", "Invalid amount");
            }
            if (amount > (wallet ? dist.Wallet : dist.Balance)) {
                return responce("Failed", wallet ? "Insufficient wallet balance" : "Insufficient balance");
            }
            double old = wallet ? user.Wallet : user.Balance;
            if (wallet) {
                dist.Wallet -= amount;
                user.Wallet += amount;
            } else {
                dist.Balance -= amount;
                user.Balance += amount;
            }
            String cid = String.valueOf(1001 + state.transfers.size());
            state.transfers.add(obj("kind", kind, "owner", dist.phone, "SenderName", dist.Fname, "cid", cid,
                    "TransectionId", "TRF" + cid, "TransferedDate", now(), "TransferedAmount", State.money(amount),
                    "ReceiverBalance", State.money(old), "ReceiverNewBal", State.money(old + amount),
                    "NewBalance", State.money(wallet ? dist.Wallet : dist.Balance), "Payment", "Pending",
                    "ReceiverName", user.Fname, "CustomerNo", user.phone,
                    "ProfilePath", user.ImagePath == null ? "" : user.ImagePath));
            return responce("Success", (wallet ? "Wallet" : "Balance") + " of " + State.money(amount)
                    + " transferred to " + user.Fname);
        }
    }

    /** The caller's rows of this kind, or the refusal when the credentials are wrong. */
    static Object mine(StubServer.Request r, java.util.List<JsonObject> rows, String kind) {
        synchronized (state) {
            State.User user = auth(r);
            if (user == null) {
                return obj("message", "Invalid credentials");
            }
            JsonArray out = new JsonArray();
            for (JsonObject row : rows) {
                if (row.get("kind").getAsString().equals(kind) && row.get("owner").getAsString().equals(user.phone)) {
                    out.add(row);
                }
            }
            return out;
        }
    }

    private static State.User auth(StubServer.Request r) {
        return state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
    }

    private static boolean isCompanyBank(String name) {
        for (JsonElement e : state.seed.getAsJsonArray("companyBanks")) {
            if (e.getAsJsonObject().get("ben_name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** {"Responce":"{status, message}"}, the shape the transfer and request screens parse. */
    private static JsonObject responce(String status, String message) {
        return obj("Responce", obj("status", status, "message", message).toString());
    }
}
