package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonObject;

/**
 * Stand-in for the bill fetch of the electricity and water boards (BillFetch/Fetch.php): the bill of
 * a board and account from State.bills ("opCode/account", seed "bills"), while it is unpaid.
 * Paying goes through Web/Apk.php (Recharges), which lowers the due and marks the bill paid once it is covered.
 */
final class Bills {

    private Bills() {
    }

    static void register() {
        ROUTES.put("HrAndroid/BillFetch/Fetch.php", r -> {
            synchronized (state) {
                JsonObject answer;
                JsonObject bill = state.bills.get(r.s("opCode") + "/" + r.s("account"));
                if (state.auth(r.s("uid"), r.s("pwd"), r.s("pin"), r.s("deviceID")) == null) {
                    answer = obj("status", "FAILED", "message", "Invalid credentials");
                } else if (bill == null) {
                    answer = obj("status", "FAILED", "message", "No bill found for account " + r.s("account"));
                } else if (bill.has("paid")) {
                    answer = obj("status", "FAILED", "message", "No dues: the bill of account " + r.s("account") + " is paid");
                } else {
                    answer = bill.deepCopy();
                    answer.addProperty("status", "SUCCESS");
                }
                return obj("Responce", answer.toString());
            }
        });
    }
}
