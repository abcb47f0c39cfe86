package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (every *.example host the app names, which cannot be had here).
 * One JDK HTTP server on 127.0.0.1:80 and HTTPS on :443 (stubs/server.p12); stubs/hosts points the
 * hosts here. Each request's data/key pair is decrypted with stubs/private_key.pem and handed, by
 * path, to the handler a part registered; the state starts from stubs/seed.json.
 */
public final class StubServer {

    /** One request: its path, query and form fields, decrypted JSON (empty when it sent none) and raw body. */
    public static final class Request {
        public String path;
        public Map<String, String> query = new HashMap<>();
        public JsonObject json = new JsonObject();
        public String contentType;
        public byte[] body;

        /** The JSON field as text, or "" when it is absent. */
        public String s(String field) {
            JsonElement e = json.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();
    public static final Map<String, Handler> ROUTES = new HashMap<>();
    /** OTPs "sent" by the server: phone -> last OTP (also printed to the log). */
    public static final Map<String, String> OTPS = new LinkedHashMap<>();
    public static State state;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey privateKey;
    private static boolean started;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        privateKey = readPrivateKey();
        state = State.load();
        Users.register();
        Recharges.register();
        Dth.register();
        Profile.register();
        Mobile.register();
        Bills.register();
        Dmt.register();
        Distributor.register();
        Reports.register();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::serve);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServer::serve);
        https.start();
        started = true;
        log("listening on 127.0.0.1:80 and :443");
    }

    /** Starts the server if need be, and puts its state back to stubs/seed.json. */
    public static synchronized void reset() throws Exception {
        start();
        state = State.load();
        OTPS.clear();
    }

    public static void log(String line) {
        System.out.println("[stub] " + line);
    }

    /** Issues a six-digit OTP to the phone and logs it, as an SMS gateway would send it. */
    public static synchronized String sendOtp(String phone) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        OTPS.put(phone, otp);
        log("OTP for " + phone + ": " + otp);
        return otp;
    }

    /** True, and the OTP used up, when it is the one last sent to the phone. */
    public static synchronized boolean checkOtp(String phone, String otp) {
        boolean ok = otp != null && !otp.isEmpty() && otp.equals(OTPS.get(phone));
        if (ok) {
            OTPS.remove(phone);
        }
        return ok;
    }

    /** {"key": value, ...} from alternating key/value arguments. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static void serve(HttpExchange exchange) {
        String answer;
        int code = 200;
        try {
            Request request = new Request();
            request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            request.body = readAll(exchange.getRequestBody());
            String raw = exchange.getRequestURI().getRawQuery();
            if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
                raw = (raw == null ? "" : raw + "&") + new String(request.body, StandardCharsets.UTF_8);
            }
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (request.query.containsKey("data") && request.query.containsKey("key")) {
                request.json = JsonParser.parseString(
                        decrypt(request.query.get("data"), request.query.get("key"))).getAsJsonObject();
            }
            Handler handler = ROUTES.get(request.path);
            if (handler == null) {
                code = 404;
                answer = "{\"message\":\"no such page\"}";
            } else {
                Object result = handler.handle(request);
                answer = result instanceof String ? (String) result : GSON.toJson(result);
            }
            log(request.path + " " + request.json + " -> " + answer);
        } catch (Exception e) {
            code = 500;
            answer = "{\"message\":\"" + e + "\"}";
            log("failed: " + e);
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            log("reply failed: " + e);
        }
    }

    /** Undoes RSAEncrypt: RSA gives the session string, whose SHA-256 keys the AES of the data. */
    public static String decrypt(String data, String key) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] session = rsa.doFinal(Base64.getMimeDecoder().decode(key));
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(session), 16);
        byte[] all = Base64.getMimeDecoder().decode(data);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(aes.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    private static PrivateKey readPrivateKey() throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(State.dir(), "private_key.pem")), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(State.dir(), "server.p12").toFile())) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
