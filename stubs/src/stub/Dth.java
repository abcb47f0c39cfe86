package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for DTH: recharges (Web/ApkDthMob.php, through Recharges.recharge), a subscriber's heavy
 * refresh (HeavyRefresh.php) and the operators' plans (DTHPlans.php), from seed "dth".
 */
final class Dth {

    private Dth() {
    }

    static void register() {
        ROUTES.put("Web/ApkDthMob.php", r -> {
            State.User user = state.check(r.s("UserMobile"), r.s("Password"), r.s("Pin"));
            return obj("data", Recharges.recharge(user, r.s("mobile"), r.s("opCode"), r.s("Amount")).toString());
        });
        ROUTES.put("HrAndroid/Plans/HeavyRefresh.php", r -> {
            for (JsonElement e : state.seed.getAsJsonObject("dth").getAsJsonArray("subscribers")) {
                JsonObject subscriber = e.getAsJsonObject();
                if (subscriber.get("operator").getAsString().equals(r.s("operator"))
                        && subscriber.get("id").getAsString().equals(r.s("phone"))) {
                    return obj("data", obj("number", r.s("phone"),
                            "Message", "Heavy refresh sent to " + subscriber.get("name").getAsString() + "'s set-top box").toString());
                }
            }
            return obj("data", obj("number", r.s("phone"), "Message", "Subscriber ID not found for " + r.s("operator")).toString());
        });
        ROUTES.put("HrAndroid/Plans/DTHPlans.php", r -> {
            JsonArray plans = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonObject("dth").getAsJsonArray("plans")) {
                if (e.getAsJsonObject().get("DTHID").getAsString().equals(r.s("operator"))) {
                    plans.add(e);
                }
            }
            return plans;
        });
    }
}
