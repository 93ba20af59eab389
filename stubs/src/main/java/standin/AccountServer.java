package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the vendor's user and pay servers, which can't be had: a small HTTP server on
 * 127.0.0.1 that keeps the accounts registered through it (codes it hands out, passwords, tokens,
 * profile, bindings, feedback, the devices each signed in from), the commodities a test puts on
 * sale and the orders made through it, each dated when it was made. A user hands the rights of a
 * device to another account in three steps: a token for the password, a code sent to the other
 * account, the move with that code. Requests and answers are sealed as the app seals them
 * (RSA-wrapped AES, SHA1withRSA signatures), with key pairs of its own that the app is pointed at
 * by its debug settings. Billing stays unpaid: no order is ever reported paid and no membership is
 * granted.
 */
public class AccountServer extends NanoHTTPD {
    /** One account as the server keeps it. */
    public static final class Account {
        public String email;
        public String mobile;
        public String name;
        public String pwd;
        public String token;
        public int sex = 2;
        public final List<String> feedback = new ArrayList<>();
        /** The devices (MAC addresses) whose rights the account holds: those it signed in from. */
        public final List<String> devices = new ArrayList<>();
        private String transferToken;
    }

    private final KeyPair serverKeys;
    private final KeyPair clientKeys;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    /** The last code sent to each phone number or mail address: what the user would read there. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> bills = new HashMap<>();
    private final List<JSONObject> commodities = new ArrayList<>();
    private final List<JSONObject> plans = new ArrayList<>();
    /** The new mail address that each account asked a binding code for. */
    private final Map<String, String> bindings = new HashMap<>();

    public AccountServer() throws Exception {
        super("127.0.0.1", 0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        serverKeys = generator.generateKeyPair();
        clientKeys = generator.generateKeyPair();
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public String serverPublicKey() {
        return Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded());
    }

    public String clientPrivateKey() {
        return Base64.getEncoder().encodeToString(clientKeys.getPrivate().getEncoded());
    }

    /** The code last sent to a phone or mail address, as its owner would read it; null if none. */
    public synchronized String codeSentTo(String address) {
        return codes.get(address);
    }

    public synchronized Account account(String emailOrMobile) {
        return find(emailOrMobile);
    }

    /** A commodity on sale, listed to a request for its type. */
    public synchronized void addCommodity(int id, String name, int type, double money) {
        JSONObject commodity = new JSONObject();
        commodity.put("id", id);
        commodity.put("name", name);
        commodity.put("type", type);
        commodity.put("money", money);
        commodity.put("number", 1);
        commodity.put("wid", 1);
        commodity.put("explains", name);
        commodity.put("list", new com.alibaba.fastjson.JSONArray());
        commodities.add(commodity);
    }

    /** A membership plan on sale, listed with every account's membership; none is ever bought. */
    public synchronized void addMembershipPlan(int productid, int month, int downloadTimes, float price, double discount) {
        JSONObject plan = new JSONObject();
        plan.put("productid", productid);
        plan.put("month", month);
        plan.put("downloadTimes", downloadTimes);
        plan.put("price", price);
        plan.put("discount", discount);
        plan.put("name", month + " months");
        plan.put("canBuy", "Y");
        plans.add(plan);
    }

    public synchronized JSONObject bill(String id) {
        return bills.get(id);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST) {
                // a body whose type names no charset is the app's UTF-8, not NanoHTTPD's ASCII
                session.getHeaders().computeIfPresent("content-type", (k, v) -> v.contains("charset") ? v : v + "; charset=utf-8");
                session.parseBody(files);
            }
            JSONObject query = new JSONObject();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                query.put(e.getKey(), e.getValue().get(0));
            }
            String path = session.getUri().replaceAll("/+", "/");
            String body = files.get("postData");
            JSONObject sealed = body != null && body.startsWith("{") ? JSON.parseObject(body) : null;
            JSONObject answer = route(path, sealed == null ? query : sealed.containsKey("key") ? open(sealed) : sealed);
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", answer.toJSONString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private JSONObject route(String path, JSONObject in) throws Exception {
        switch (path) {
            case "/app/user/getMobilePhoneCode":
                return sendCode(in.getString("mobilePhone"), in.getIntValue("type"));
            case "/app/user/sendEmailCode":
                if (in.containsKey("bindEmail")) {
                    // a code for a new address is kept with the account that asked for it
                    bindings.put(in.getString("email"), in.getString("bindEmail"));
                    return sendCode(in.getString("bindEmail"), in.getIntValue("type"));
                }
                return sendCode(in.getString("email"), in.getIntValue("type"));
            case "/app/user/registerUserForMobilePhone":
                return register(in.getString("mobilePhone") + "@phone.vendor.example", in.getString("mobilePhone"), in);
            case "/app/user/registerEmail":
                return register(in.getString("email"), null, in);
            case "/app/user/login/v2":
                return login(in.getString("userName"), in.getString("pwd"), in.getString("mac"));
            case "/app/user/getUserInfo":
                return userInfo(in.getString("email"), in.getString("token"));
            case "/app/user/updatePwdByMobilePhoneCode":
                return resetPassword(in.getString("mobilePhone"), in.getString("code"), in.getString("pwd"));
            case "/app/user/updatePwdByValidateCode":
                return resetPassword(in.getString("email"), in.getString("validateCode"), in.getString("pwd"));
            case "/app/user/bindMobilePhone":
                return bind(in, in.getString("mobilePhone"), true);
            case "/app/user/bindEmail":
                return bind(in, bindings.get(in.getString("email")), false);
            case "/app/user/cancelUser":
                return cancel(in);
            case "/app/user/updateUserInfo":
                return updateInfo(in);
            case "/app/user/logout":
                return logout(in);
            case "/app/userIdea/addUserIdea":
                return feedback(in);
            case "/app/aqm/getAqm":
                return qualityAuthDevices(in);
            case "/app/hifi/getHiFiVipInfo":
                return membership(in);
            case "/app/commodity/findHibyCommodityList":
                return commodityList(JSON.parseObject(in.getString("commodityInfo")).getIntValue("type"));
            case "/app/bill/addBill2":
            case "/app/bill/addBill":
                return addBill(JSON.parseObject(in.getString("bill")));
            case "/app/bill/addBill/v3":
                return addBillV3(in);
            case "/app/bill/findBills":
                return findBills(JSON.parseObject(in.getString("pageCondition")));
            case "/app/bill/findBill":
                return findBill(in.getString("id"));
            case "/app/task/findTempTask":
                return payResult(in.getString("bill_no"));
            case "/app/hibyvip/exchangeUserForDeviceStage1":
                return transferToken(in);
            case "/app/hibyvip/exchangeUserForDeviceStage2":
            case "/app/hibyvip/exchangeUserForDeviceStage3":
                return transfer(in, path.endsWith("3"));
            default:
                return plain(-404, "unknown " + path);
        }
    }

    private Account find(String emailOrMobile) {
        if (emailOrMobile == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (emailOrMobile.equals(a.email) || emailOrMobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account byToken(JSONObject in) {
        Account a = find(in.getString("email"));
        return a != null && a.token != null && a.token.equals(in.getString("token")) ? a : null;
    }

    private JSONObject sendCode(String address, int type) {
        if (address == null || address.isEmpty()) {
            return plain(-1, "no address");
        }
        // type 3 registers a new address, type 2 resets the password of a known one
        if (type == 3 && find(address) != null) {
            return plain(-158, "already registered");
        }
        if (type == 2 && find(address) == null) {
            return plain(-154, "no such user");
        }
        codes.put(address, String.format("%06d", random.nextInt(1000000)));
        return plain(0, "sent");
    }

    private boolean takeCode(String address, String code) {
        if (code != null && code.equals(codes.get(address))) {
            codes.remove(address);
            return true;
        }
        return false;
    }

    private JSONObject register(String email, String mobile, JSONObject in) {
        String name = in.getString("name");
        if (find(email) != null || (mobile != null && find(mobile) != null)) {
            return plain(mobile != null ? -158 : -2, "already registered");
        }
        for (Account a : accounts.values()) {
            if (a.name != null && a.name.equals(name)) {
                return plain(-9, "name in use");
            }
        }
        if (!takeCode(mobile != null ? mobile : email, in.getString("code"))) {
            return plain(-18, "wrong code");
        }
        Account a = new Account();
        a.email = email;
        a.mobile = mobile;
        a.name = name;
        a.pwd = in.getString("pwd");
        accounts.put(email, a);
        return plain(0, "registered");
    }

    private JSONObject login(String userName, String pwd, String mac) throws Exception {
        Account a = find(userName);
        if (a == null) {
            return plain(-6, "no such user");
        }
        if (!a.pwd.equals(pwd)) {
            return plain(-10, "wrong password");
        }
        if (mac != null && !a.devices.contains(mac)) {
            a.devices.add(mac);
        }
        a.token = UUID.randomUUID().toString();
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("email", a.email);
        data.put("token", a.token);
        data.put("mobilePhone", a.mobile == null ? "" : a.mobile);
        return seal(data);
    }

    private JSONObject userInfo(String email, String token) {
        Account a = find(email);
        if (a == null || a.token == null || !a.token.equals(token)) {
            return plain(-5, "not logged in");
        }
        JSONObject info = new JSONObject();
        info.put("email", a.email);
        info.put("name", a.name);
        info.put("mobilePhone", a.mobile);
        info.put("sex", a.sex);
        return plain(0, info);
    }

    private JSONObject resetPassword(String address, String code, String pwd) {
        Account a = find(address);
        if (a == null) {
            return plain(-6, "no such user");
        }
        if (!takeCode(address, code)) {
            return plain(-18, "wrong code");
        }
        a.pwd = pwd;
        a.token = null;
        return plain(0, "changed");
    }

    private JSONObject bind(JSONObject in, String address, boolean mobile) {
        Account a = byToken(in);
        if (a == null) {
            return plain(-5, "not logged in");
        }
        if (in.getString("pwd") != null && !in.getString("pwd").equals(a.pwd)) {
            return plain(-10, "wrong password");
        }
        if (address == null || find(address) != null) {
            return plain(-158, "already bound");
        }
        if (!takeCode(address, in.getString("code"))) {
            return plain(-18, "wrong code");
        }
        if (mobile) {
            a.mobile = address;
        } else {
            accounts.remove(a.email);
            bindings.remove(a.email);
            a.email = address;
            accounts.put(address, a);
        }
        return plain(0, "bound");
    }

    private JSONObject cancel(JSONObject in) {
        Account a = byToken(in);
        if (a == null) {
            return plain(-5, "not logged in");
        }
        if (!takeCode(a.mobile != null ? a.mobile : a.email, in.getString("code"))) {
            return plain(-18, "wrong code");
        }
        accounts.remove(a.email);
        return plain(0, "cancelled");
    }

    private JSONObject updateInfo(JSONObject in) {
        Account a = byToken(in);
        if (a == null) {
            return plain(-5, "not logged in");
        }
        if (in.getString("new_pwd") != null) {
            if (!a.pwd.equals(in.getString("old_pwd"))) {
                return plain(-10, "wrong password");
            }
            a.pwd = in.getString("new_pwd");
        }
        if (in.getString("name") != null) {
            a.name = in.getString("name");
        }
        if (in.getString("sex") != null) {
            a.sex = Integer.parseInt(in.getString("sex"));
        }
        return plain(0, "updated");
    }

    private JSONObject logout(JSONObject in) {
        Account a = byToken(in);
        if (a != null) {
            a.token = null;
        }
        return plain(a != null ? 0 : -5, "logged out");
    }

    private JSONObject feedback(JSONObject in) {
        Account a = find(in.getString("email"));
        if (a != null) {
            a.feedback.add(in.getString("idea"));
        }
        return plain(0, "received");
    }

    /** The first step of a rights transfer: the signed-in owner of the device and its password give a token for the next steps. */
    private JSONObject transferToken(JSONObject in) {
        Account a = byToken(in);
        if (find(in.getString("email")) == null) {
            return plain(-3, "no such user");
        }
        if (a == null) {
            return plain(-1, "not logged in");
        }
        if (!a.pwd.equals(in.getString("pwd"))) {
            return plain(-11, "wrong password");
        }
        if (!a.devices.contains(in.getString("mac"))) {
            return plain(-86, "the device is not the user's");
        }
        a.transferToken = UUID.randomUUID().toString();
        JSONObject result = new JSONObject();
        result.put("token", a.transferToken);
        return plain(0, result.toJSONString());
    }

    /**
     * The next steps, from the owner ("from") to another account ("to"): with the token, a code
     * sent to the other account; with that code, the device's rights moved to it. No membership
     * moves: no account here holds one.
     */
    private JSONObject transfer(JSONObject in, boolean move) {
        Account from = find(in.getString("from"));
        Account to = find(in.getString("to"));
        String mac = in.getString("mac");
        if (from == null || to == null) {
            return plain(-6, "no such user");
        }
        if (!from.devices.contains(mac)) {
            return plain(-99, "the device is not the user's");
        }
        if (!move) {
            if (from.transferToken == null || !from.transferToken.equals(in.getString("token"))) {
                return plain(-1, "no transfer token");
            }
            codes.put(to.email, String.format("%06d", random.nextInt(1000000)));
            return plain(0, "sent");
        }
        if (!takeCode(to.email, in.getString("securityCode"))) {
            return plain(-20, "wrong code");
        }
        from.devices.remove(mac);
        from.transferToken = null;
        if (!to.devices.contains(mac)) {
            to.devices.add(mac);
        }
        return plain(0, "transferred");
    }

    /** Membership is bought, and nothing is bought here: no account is ever in service. */
    private JSONObject membership(JSONObject in) {
        if (byToken(in) == null) {
            return plain(-15, new JSONObject());
        }
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JSONObject vip = new JSONObject();
        vip.put("curdate", today);
        vip.put("inService", "N");
        vip.put("leftCount", "0");
        vip.put("total", "0");
        vip.put("newMonthlySet", plans);
        JSONObject downloads = new JSONObject();
        downloads.put("curdate", today);
        downloads.put("leftCount", "0");
        downloads.put("total", "0");
        JSONObject result = new JSONObject();
        result.put("vipInfo", vip.toJSONString());
        result.put("downloadInfo", downloads.toJSONString());
        return plain(0, result);
    }

    /** Quality authentication is bought, and nothing is bought here: no device is ever bound. */
    private JSONObject qualityAuthDevices(JSONObject in) throws Exception {
        if (byToken(in) == null) {
            return plain(-14, "not logged in");
        }
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("deviceList", "");
        return seal(data);
    }

    private JSONObject commodityList(int type) {
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (JSONObject commodity : commodities) {
            if (commodity.getIntValue("type") == type) {
                list.add(commodity);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("data", list);
        return answer;
    }

    /** An order is kept as it was sent, each commodity out of its "jsonObj" wrapper, and stays unpaid. */
    private JSONObject addBill(JSONObject bill) {
        String id = String.valueOf(bills.size() + 1);
        JSONObject kept = new JSONObject();
        kept.putAll(bill);
        com.alibaba.fastjson.JSONArray list = bill.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).containsKey("jsonObj")) {
                list.set(i, list.getJSONObject(i).getJSONObject("jsonObj"));
            }
        }
        kept.put("id", id);
        kept.put("billNo", "B" + System.currentTimeMillis() + id);
        kept.put("status", 0);
        kept.put("create_time", System.currentTimeMillis());
        bills.put(id, kept);
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("data", kept);
        return answer;
    }

    /**
     * An order sent as plain JSON is kept the same way, listed with its user's orders under the
     * names that they read; its QR code names it, and it stays unpaid.
     */
    private JSONObject addBillV3(JSONObject order) {
        JSONObject kept = addBill(order).getJSONObject("data");
        kept.put("user_id", order.getString("user_name"));
        kept.put("channel", order.getString("payChannel"));
        kept.put("list", order.getJSONArray("productList"));
        JSONObject info = new JSONObject();
        info.put("id", kept.getString("id"));
        info.put("billNo", kept.getString("billNo"));
        info.put("realPay", order.getString("totalFee"));
        info.put("qrCode", baseUrl() + "pay/" + kept.getString("billNo"));
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", info);
        return answer;
    }

    /** One user's orders, all on one page. */
    private JSONObject findBills(JSONObject condition) {
        com.alibaba.fastjson.JSONArray mine = new com.alibaba.fastjson.JSONArray();
        for (JSONObject bill : bills.values()) {
            if (bill.getString("user_id") != null && bill.getString("user_id").equals(condition.getString("user_id"))) {
                mine.add(bill);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("data", mine);
        answer.put("pagerSum", 1);
        answer.put("pagerNumber", condition.getIntValue("pagerNumber"));
        return answer;
    }

    private JSONObject findBill(String id) {
        JSONObject answer = new JSONObject();
        answer.put("result", bills.containsKey(id) ? 1 : 0);
        answer.put("data", bills.get(id));
        return answer;
    }

    /** result 1: the payment has not finished; no payment ever does here. */
    private JSONObject payResult(String billNo) {
        JSONObject answer = new JSONObject();
        for (JSONObject bill : bills.values()) {
            if (bill.getString("billNo").equals(billNo)) {
                answer.put("result", 1);
                return answer;
            }
        }
        answer.put("result", 0);
        answer.put("msg", "no such bill");
        return answer;
    }

    protected static JSONObject plain(int code, Object result) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", code);
        answer.put("result", result);
        return answer;
    }

    // ---- sealing, as the app's encryption helpers read and write it ----

    private static String signContent(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /** A sealed request opened: its AES key unwrapped with the server's key, its signature checked. */
    protected JSONObject open(JSONObject sealed) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(sealed.getString("key"))), StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        String hex = new String(aes.doFinal(Base64.getDecoder().decode(sealed.getString("data"))), StandardCharsets.UTF_8);
        JSONObject request = JSON.parseObject(fromHex(hex));
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(clientKeys.getPublic().getEncoded())));
        verify.update(signContent(request).getBytes(StandardCharsets.UTF_8));
        if (!verify.verify(Base64.getDecoder().decode(request.getString("sign")))) {
            throw new SecurityException("bad signature");
        }
        return request;
    }

    /** An answer sealed for the app: signed with the server's key, its AES key wrapped with the app's. */
    protected JSONObject seal(TreeMap<String, Object> data) throws Exception {
        Signature sign = Signature.getInstance("SHA1withRSA");
        sign.initSign(serverKeys.getPrivate());
        sign.update(signContent(data).getBytes(StandardCharsets.UTF_8));
        data.put("sign", Base64.getEncoder().encodeToString(sign.sign()));
        StringBuilder aesKey = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            aesKey.append((char) ('a' + random.nextInt(26)));
        }
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.toString().getBytes(StandardCharsets.UTF_8), "AES"));
        String data64 = Base64.getEncoder().encodeToString(aes.doFinal(toHex(JSON.toJSONString(data)).getBytes(StandardCharsets.UTF_8)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, clientKeys.getPublic());
        JSONObject answer = new JSONObject();
        answer.put("resultCode", 0);
        answer.put("data", data64);
        answer.put("key", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.toString().getBytes(StandardCharsets.UTF_8))));
        return answer;
    }

    private static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
