package stub;

import static stub.StubServer.ROUTES;
import static stub.StubServer.obj;
import static stub.StubServer.state;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in endpoints of the profile: password, PIN and mobile change (Tools/PasswordChange, PinChange,
 * MobileChange), KYC uploads (Kyc/Upload.php), AEPS registration and its image (Aeps/Registration.php,
 * Aeps/Upload.php). Uploaded files are kept in State.uploads.
 */
final class Profile {

    private Profile() {
    }

    interface Change {
        String apply(State.User user);
    }

    static void register() {
        ROUTES.put("HrAndroid/Tools/PasswordChange.php", r -> change(r, user -> {
            user.pwd = r.s("newpwd");
            return "Password changed. Log in with the new password.";
        }));
        ROUTES.put("HrAndroid/Tools/PinChange.php", r -> change(r, user -> {
            user.pin = r.s("newpin");
            return "PIN changed. Log in with the new PIN.";
        }));
        ROUTES.put("HrAndroid/Tools/MobileChange.php", r -> change(r, user -> {
            String phone = r.s("newPhone");
            if (state.users.containsKey(phone)) {
                return null;
            }
            state.users.remove(user.phone);
            user.phone = phone;
            state.users.put(phone, user);
            return "Mobile number changed to " + phone + ". Log in with it.";
        }));
        ROUTES.put("HrAndroid/Kyc/Upload.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                byte[] file = filePart(r);
                String type = r.query.getOrDefault("type", "");
                if (user == null) {
                    return obj("status", "FAILED", "message", "Invalid credentials");
                } else if (file.length == 0 || !Arrays.asList("Aadhar", "PAN", "GST").contains(type)) {
                    return obj("status", "FAILED", "message", "No document received");
                }
                String path = "kyc/" + user.LoginId + "/" + type + ".jpg";
                state.uploads.put(path, file);
                if (type.equals("Aadhar")) {
                    user.Aadharpath = path;
                } else if (type.equals("PAN")) {
                    user.Panpath = path;
                } else {
                    user.GSTpath = path;
                }
                return obj("status", "SUCCESS", "message", type + " uploaded. It will be verified shortly.");
            }
        });
        ROUTES.put("HrAndroid/Aeps/Registration.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                if (user == null) {
                    return obj("status", "FAILED", "message", "Invalid credentials");
                }
                JsonObject registration = r.json.deepCopy();
                registration.remove("pwd");
                registration.remove("pin");
                state.aeps.put(user.phone, registration);
                return obj("status", "SUCCESS", "message", "AEPS registration received. Upload your photo.");
            }
        });
        ROUTES.put("HrAndroid/Aeps/Upload.php", r -> {
            synchronized (state) {
                State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
                byte[] file = filePart(r);
                if (user == null) {
                    return obj("error", true, "message", "Invalid credentials");
                } else if (!state.aeps.containsKey(user.phone)) {
                    return obj("error", true, "message", "Register for AEPS first");
                } else if (file.length == 0) {
                    return obj("error", true, "message", "No image received");
                }
                String path = "aeps/" + user.LoginId + ".jpg";
                state.uploads.put(path, file);
                state.aeps.get(user.phone).addProperty("ImagePath", path);
                return obj("error", false, "message", "Photo uploaded. AEPS registration is complete.");
            }
        });
    }

    /** A change of the account whose credentials the request carries; answers {"Responce": "{status, message}"}. */
    private static Object change(StubServer.Request r, Change change) {
        synchronized (state) {
            State.User user = state.auth(r.s("phone"), r.s("pwd"), r.s("pin"), r.s("deviceID"));
            String message = user == null ? null : change.apply(user);
            JsonObject answer = message == null
                    ? obj("status", "FAILED", "message", user == null ? "Invalid mobile number, password or PIN" : "This mobile number is already registered")
                    : obj("status", "SUCCESS", "message", message);
            return obj("Responce", answer.toString());
        }
    }

    /** The content of the first part of a multipart body, or nothing. */
    private static byte[] filePart(StubServer.Request r) {
        if (r.contentType == null || !r.contentType.contains("boundary=")) {
            return new byte[0];
        }
        String boundary = "--" + r.contentType.replaceFirst(".*boundary=", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? new byte[0] : Arrays.copyOfRange(r.body, start, end);
    }
}
