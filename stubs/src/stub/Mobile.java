package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for mobile prepaid: the plans (Plans/MobilePlans.php) and R-offers (Plans/MobileRoffer.php)
 * of an operator from seed "plans" / "roffers", the user's recharge history (Recharge/Details.php,
 * from state.recharges) and recharge complaints (Complaint/Complaints.php).
 */
final class Mobile {

    private Mobile() {
    }

    static void register() {
        ROUTES.put("HrAndroid/Plans/MobilePlans.php", r -> {
            JsonObject plans = state.seed.getAsJsonObject("plans").getAsJsonObject(r.s("operator"));
            return plans == null ? new JsonObject() : plans;
        });
        ROUTES.put("HrAndroid/Plans/MobileRoffer.php", r -> {
            JsonArray answer = new JsonArray();
            JsonArray offers = state.seed.getAsJsonObject("roffers").getAsJsonArray(r.s("operator"));
            for (int i = 0; offers != null && i < offers.size(); i++) {
                JsonObject offer = offers.get(i).getAsJsonObject().deepCopy();
                offer.addProperty("number", r.s("phone"));
                answer.add(offer);
            }
            return answer;
        });
        ROUTES.put("HrAndroid/Recharge/Details.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                if (user == null) {
                    return obj("message", "Invalid credentials");
                }
                JsonArray rows = new JsonArray();
                for (JsonObject row : state.recharges) {
                    if (user.phone.equals(row.get("owner").getAsString())) {
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
        ROUTES.put("HrAndroid/Complaint/Complaints.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("mobile"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                JsonObject recharge = null;
                for (JsonObject row : state.recharges) {
                    if (user != null && row.get("RechargeId").getAsString().equals(r.s("RechargeID"))
                            && user.phone.equals(row.get("owner").getAsString())) {
                        recharge = row;
                    }
                }
                JsonObject answer;
                if (user == null) {
                    answer = obj("status", "Failed", "message", "Invalid credentials");
                } else if (recharge == null) {
                    answer = obj("status", "Failed", "message", "No such recharge");
                } else {
                    String id = "CMP" + (1001 + state.complaints.size());
                    state.complaints.add(obj("id", id, "RechargeID", r.s("RechargeID"), "subject", r.s("subject"),
                            "message", r.s("message"), "owner", user.phone));
                    answer = obj("status", "Success", "message", "Complaint " + id + " registered for recharge " + r.s("RechargeID"));
                }
                return obj("Responce", answer.toString());
            }
        });
    }
}
