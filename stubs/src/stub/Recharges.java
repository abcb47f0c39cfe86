package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for recharges and bill payments (Web/Apk.php): debits the balance, records the recharge
 * in the shape of the app's rechargeModel rows, and lowers a bill's due or marks it paid.
 */
final class Recharges {

    private Recharges() {
    }

    static void register() {
        ROUTES.put("Web/Apk.php", r -> {
            State.User user = state.check(r.s("UserMobile"), r.s("Password"), r.s("Pin"));
            JsonObject result = recharge(user, r.s("mobile"), r.s("opCode"), r.s("Amount"));
            return obj("data", result.toString());
        });
    }

    /**
     * Debits the amount from the user and records it, with the operator's name from seed "operators"
     * and its code as "opCode"; answers {status, orderId, bal, message}. A bill of this operator and
     * account (State.bills, "opCode/account") has its due lowered by the amount, and is paid once it is covered.
     */
    static JsonObject recharge(State.User user, String number, String operator, String amountText) {
        synchronized (state) {
            if (user == null) {
                return obj("status", "FAILED", "orderId", "", "bal", "", "message", "Invalid credentials");
            }
            double amount;
            try {
                amount = Double.parseDouble(amountText);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0 || number.isEmpty()) {
                return obj("status", "FAILED", "orderId", "", "bal", State.money(user.Balance), "message", "Invalid number or amount");
            }
            if (amount > user.Balance) {
                return obj("status", "FAILED", "orderId", "", "bal", State.money(user.Balance), "message", "Insufficient balance");
            }
            double old = user.Balance;
            user.Balance -= amount;
            String orderId = "ORD" + (100001 + state.recharges.size());
            JsonObject names = state.seed.getAsJsonObject("operators");
            JsonObject row = obj("RechargeId", orderId, "CustomerNo", number,
                    "ProvederName", names.has(operator) ? names.get(operator).getAsString() : operator,
                    "Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "status", "SUCCESS",
                    "RechargeAmount", State.money(amount), "OldBalnace", State.money(old),
                    "NewBalance", State.money(user.Balance), "TransectionId", "TXN" + orderId.substring(3),
                    "WalletType", "Balance", "Rname", user.Fname, "Medium", "App", "owner", user.phone, "opCode", operator);
            state.recharges.add(row);
            JsonObject bill = state.bills.get(operator + "/" + number);
            if (bill != null) {
                double due = Double.parseDouble(bill.get("dueamount").getAsString()) - amount;
                if (due > 0) {
                    bill.addProperty("dueamount", BigDecimal.valueOf(due).stripTrailingZeros().toPlainString());
                } else {
                    bill.addProperty("paid", true);
                }
            }
            return obj("status", "SUCCESS", "orderId", orderId, "bal", State.money(user.Balance),
                    "message", "Recharge of " + State.money(amount) + " to " + number + " successful");
        }
    }
}
