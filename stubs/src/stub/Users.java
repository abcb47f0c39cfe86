package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of login and help: Access, RegisterUser, ResetPassword, OtpPaswrdValidate,
 * ResendPin and ResetDevice.
 */
final class Users {

    private Users() {
    }

    static void register() {
        ROUTES.put("HrAndroid/Tools/Access.php", r -> {
            synchronized (state) {
                State.User user = state.check(r.s("phone"), r.s("pwd"), r.s("pin"));
                if (user == null) {
                    return obj("status", "FAILED", "message", "Invalid mobile number, password or PIN");
                }
                if (user.device.isEmpty()) {
                    user.device = r.s("deviceID");
                } else if (!user.device.equals(r.s("deviceID"))) {
                    return obj("status", "FAILED", "message", "This account is in use on another device. Reset the device first.");
                }
                JsonObject answer = StubServer.GSON.toJsonTree(user).getAsJsonObject();
                answer.remove("pwd");
                answer.remove("pin");
                answer.remove("device");
                answer.addProperty("Balance", State.money(user.Balance));
                answer.addProperty("Wallet", State.money(user.Wallet));
                answer.addProperty("status", "SUCCESS");
                answer.addProperty("message", "Welcome " + user.Fname);
                return answer;
            }
        });
        ROUTES.put("HrAndroid/Tools/RegisterUser.php", r -> {
            synchronized (state) {
                if (state.users.containsKey(r.s("phone"))) {
                    return obj("message", "This mobile number is already registered");
                }
                state.registrations.add(r.json);
                return obj("message", "Registration request received for " + r.s("shop") + ". We will call you on " + r.s("phone"));
            }
        });
        ROUTES.put("HrAndroid/Tools/ResetPassword.php", r -> {
            State.User user = state.users.get(r.s("phone"));
            if (user == null || !user.pin.equals(r.s("pin"))) {
                return obj("status", "Failed", "message", "Mobile number and PIN do not match");
            }
            StubServer.sendOtp(user.phone);
            return obj("status", "Success", "message", "OTP sent to " + user.phone);
        });
        ROUTES.put("HrAndroid/Tools/OtpPaswrdValidate.php", r -> {
            synchronized (state) {
                State.User user = state.users.get(r.s("phone"));
                if (user == null || !StubServer.checkOtp(user.phone, r.s("otp"))) {
                    return obj("status", "Failed", "message", "Invalid OTP");
                }
                user.pwd = r.s("pwd");
                return obj("status", "Success", "message", "Password changed. Log in with the new password.");
            }
        });
        ROUTES.put("HrAndroid/Tools/ResendPin.php", r -> {
            State.User user = state.users.get(r.s("phone"));
            if (user == null || !user.pwd.equals(r.s("pwd"))) {
                return obj("message", "Mobile number and password do not match");
            }
            StubServer.log("SMS to " + user.phone + ": your PIN is " + user.pin);
            return obj("message", "Your PIN has been sent to " + user.phone);
        });
        ROUTES.put("HrAndroid/Tools/ResetDevice.php", r -> {
            synchronized (state) {
                State.User user = state.users.get(r.s("phone"));
                if (user == null || !user.pwd.equals(r.s("pwd"))) {
                    return obj("message", "Mobile number and password do not match");
                }
                user.device = "";
                return obj("message", "Device reset. You can log in on a new device.");
            }
        });
    }
}
