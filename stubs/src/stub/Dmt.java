/*
 * Registers the money-transfer handlers in StubServer.ROUTES. DmtIndex dispatches on Purpose to
 * index, which needs a set order: VALIDATEUSER or REGISTERUSER sends an OTP, REGISTERUSEROTP marks
 * the remitter verified, ADDBENEFICIARY stores an inactive beneficiary and sends another OTP, and
 * ADDBENEFICIARYOTP activates it by trans_id. Only then does TRANSFER accept that beneficiary.
 * Every other Purpose is refused while the remitter is unverified. A transfer takes the amount
 * plus charge(amount) from the user's Balance and appends a dmtTransfers row whose TransId counts
 * up from DMT100001. DmtRecyclerIndex lists only active beneficiaries, and Details lists only the
 * caller's rows for that remitter. An IFSC is matched to a seed bank by its first four letters.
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
 * Stand-in for money transfer (DMT): DmtIndex.php by Purpose (VALIDATEUSER, REGISTERUSER,
 * REGISTERUSEROTP, ADDBENEFICIARY, ADDBENEFICIARYOTP, TRANSFER), User/Funds.php, AllBankList.php,
 * DmtPennyDrop.php, DmtCharges.php, DmtRecyclerIndex.php and MoneyTransfer/Details.php. Remitters
 * and their beneficiaries live in State.dmtRemitters, transfers in State.dmtTransfers; banks, the
 * accounts a penny drop finds and the charge rule come from the seed.
 */
final class Dmt {

    private Dmt() {
    }

    static void register() {
        ROUTES.put("HrAndroid/MoneyTransfer/DmtIndex.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                if (user == null) {
                    return failed("Invalid credentials");
                }
                return index(user, r);
            }
        });
        ROUTES.put("HrAndroid/User/Funds.php", r -> {
            State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
            JsonObject answer = user == null ? obj("status", "Failed", "message", "Invalid credentials")
                    : obj("status", "Success", "Balance", State.money(user.Balance), "Wallet", State.money(user.Wallet));
            return obj("Responce", answer.toString());
        });
        ROUTES.put("HrAndroid/MoneyTransfer/AllBankList.php", r ->
                state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID")) == null
                        ? new JsonArray() : state.seed.getAsJsonArray("dmtBanks"));
        ROUTES.put("HrAndroid/MoneyTransfer/DmtPennyDrop.php", r -> {
            if (state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID")) == null) {
                return failed("Invalid credentials");
            }
            JsonObject bank = bank(r.s("DmtIfsc"));
            if (bank == null) {
                return failed("Invalid IFSC code");
            }
            for (JsonElement e : state.seed.getAsJsonArray("dmtAccounts")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("account").getAsString().equals(r.s("DmtAccountNo")) && bank.equals(bank(account.get("ifsc").getAsString()))) {
                    return obj("status", "SUCCESS", "message", "Account verified",
                            "beneficiary_account_no", r.s("DmtAccountNo"), "beneficiary_bank_name", bank.get("Name").getAsString(),
                            "beneficiary_ifsc_code", account.get("ifsc").getAsString(), "beneficiary_name", account.get("name").getAsString());
                }
            }
            return failed("No such account at " + bank.get("Name").getAsString());
        });
        ROUTES.put("HrAndroid/MoneyTransfer/DmtCharges.php", r -> {
            JsonObject answer = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID")) == null
                    ? obj("status", "Failed", "message", "Invalid credentials")
                    : obj("status", "Success", "TotalCharge", State.money(charge(amount(r.s("DmtAmount")))));
            return obj("Responce", answer.toString());
        });
        ROUTES.put("HrAndroid/MoneyTransfer/DmtRecyclerIndex.php", r -> {
            synchronized (state) {
                JsonArray list = new JsonArray();
                JsonObject remitter = remitter(r);
                if (remitter != null) {
                    for (JsonElement e : remitter.getAsJsonArray("beneficiaries")) {
                        if (e.getAsJsonObject().get("active").getAsBoolean()) {
                            list.add(e);
                        }
                    }
                }
                return list;
            }
        });
        ROUTES.put("HrAndroid/MoneyTransfer/Details.php", r -> {
            synchronized (state) {
                JsonArray list = new JsonArray();
                if (remitter(r) != null) {
                    for (JsonObject row : state.dmtTransfers) {
                        if (row.get("owner").getAsString().equals(r.s("phone")) && row.get("custPhone").getAsString().equals(r.s("custPhone"))) {
                            list.add(row);
                        }
                    }
                }
                return list;
            }
        });
    }

    private static Object index(State.User user, StubServer.Request r) {
        String custPhone = r.s("custPhone");
        JsonObject remitter = state.dmtRemitters.getAsJsonObject(custPhone);
        boolean verified = remitter != null && remitter.get("verified").getAsBoolean();
        switch (r.s("Purpose")) {
            case "VALIDATEUSER":
                if (verified) {
                    return obj("status", "SUCCESS", "message", "Welcome " + remitter.get("name").getAsString());
                }
                StubServer.sendOtp(custPhone);
                return obj("status", "NOTREGISTERED", "message", "Remitter not registered. OTP sent to " + custPhone);
            case "REGISTERUSER":
                if (verified) {
                    return failed("Remitter already registered");
                }
                if (!custPhone.matches("[6-9][0-9]{9}") || r.s("custFirstName").isEmpty()) {
                    return failed("Invalid remitter details");
                }
                state.dmtRemitters.add(custPhone, obj("name", r.s("custFirstName") + " " + r.s("custLastName"),
                        "address", r.s("custAddress"), "pincode", r.s("custpincode"), "verified", false, "beneficiaries", new JsonArray()));
                StubServer.sendOtp(custPhone);
                return obj("status", "SUCCESS", "phone", custPhone, "message", "OTP sent to " + custPhone);
            case "REGISTERUSEROTP":
                if (remitter == null || verified || !StubServer.checkOtp(custPhone, r.s("otp"))) {
                    return failed("Invalid OTP");
                }
                remitter.addProperty("verified", true);
                return obj("status", "SUCCESS", "message", "Remitter registered");
            default:
                break;
        }
        if (!verified) {
            return failed("Remitter not registered");
        }
        JsonArray beneficiaries = remitter.getAsJsonArray("beneficiaries");
        switch (r.s("Purpose")) {
            case "ADDBENEFICIARY":
                JsonObject bank = bank(r.s("beneIFSC"));
                if (r.s("beneName").isEmpty() || !r.s("beneAccount").matches("[0-9]{9,18}") || bank == null) {
                    return failed("Invalid account number or IFSC code");
                }
                if (find(beneficiaries, "B_Account", r.s("beneAccount")) != null) {
                    return failed("Beneficiary already added");
                }
                String transId = "BT" + (100001 + state.dmtBeneficiaryCount++);
                beneficiaries.add(obj("benId", "B" + transId.substring(2), "B_Name", r.s("beneName"),
                        "benBankName", r.s("beneBankName").isEmpty() ? bank.get("Name").getAsString() : r.s("beneBankName"),
                        "benMob", r.s("beneMobile"), "B_Account", r.s("beneAccount"), "B_IFSC", r.s("beneIFSC"),
                        "active", false, "trans_id", transId));
                StubServer.sendOtp(custPhone);
                return obj("status", "SUCCESS", "message", "OTP sent to remitter " + custPhone, "trans_id", transId);
            case "ADDBENEFICIARYOTP":
                JsonObject pending = find(beneficiaries, "trans_id", r.s("trans_id"));
                if (pending == null || pending.get("active").getAsBoolean() || !StubServer.checkOtp(custPhone, r.s("otp"))) {
                    return failed("Invalid OTP");
                }
                pending.addProperty("active", true);
                return obj("status", "SUCCESS", "message", "Beneficiary " + pending.get("B_Name").getAsString() + " added");
            case "TRANSFER":
                JsonObject ben = find(beneficiaries, "benId", r.s("beneID"));
                double amount = amount(r.s("DmtAmount"));
                if (ben == null || !ben.get("active").getAsBoolean() || amount <= 0) {
                    return failed("Invalid beneficiary or amount");
                }
                double charge = charge(amount);
                if (amount + charge > user.Balance) {
                    return failed("Insufficient balance");
                }
                double old = user.Balance;
                user.Balance -= amount + charge;
                String id = "DMT" + (100001 + state.dmtTransfers.size());
                state.dmtTransfers.add(obj("TransId", id, "B_Name", ben.get("B_Name").getAsString(),
                        "B_Account", ben.get("B_Account").getAsString(), "Amount", State.money(amount), "Charge", State.money(charge),
                        "Status", "SUCCESS", "Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                        "owner", user.phone, "custPhone", custPhone, "OldBalance", State.money(old), "NewBalance", State.money(user.Balance)));
                return obj("status", "SUCCESS", "trans_id", id, "message", "Transferred " + State.money(amount) + " to "
                        + ben.get("B_Name").getAsString() + ", charge " + State.money(charge) + ". Balance " + State.money(user.Balance));
            default:
                return failed("Unknown purpose");
        }
    }

    private static JsonObject failed(String message) {
        return obj("status", "FAILED", "message", message, "trans_id", "");
    }

    /** The verified remitter a list request names, when its credentials hold. */
    private static JsonObject remitter(StubServer.Request r) {
        JsonObject remitter = state.dmtRemitters.getAsJsonObject(r.s("custPhone"));
        return state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID")) != null && remitter != null
                && remitter.get("verified").getAsBoolean() ? remitter : null;
    }

    /** The seed bank whose IFSC prefix this well-formed IFSC has, or null. */
    private static JsonObject bank(String ifsc) {
        if (ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            for (JsonElement e : state.seed.getAsJsonArray("dmtBanks")) {
                if (e.getAsJsonObject().get("Ifsc").getAsString().startsWith(ifsc.substring(0, 4))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seed "dmtCharge": a flat charge below "below", else "percent" of the amount. */
    static double charge(double amount) {
        JsonObject rule = state.seed.getAsJsonObject("dmtCharge");
        return amount < rule.get("below").getAsDouble() ? rule.get("flat").getAsDouble()
                : amount * rule.get("percent").getAsDouble() / 100;
    }
}
