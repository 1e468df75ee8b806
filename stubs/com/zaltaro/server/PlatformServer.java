/*
 * Stand-in for the platform's server (a game's server, not rebuilt): a small HTTP server on
 * 127.0.0.1:7408 answering the paths of WebApi.API_URLS_TEST that the SDK sends, in the JSON that
 * JSONParse reads. Accounts, trial accounts, bound phones and QQ numbers, tasks and orders live in
 * memory. Requests are checked against their sign (see ApiRequestFactory).
 */
package com.zaltaro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltaro.common.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through handle, which reads the urlencoded body into a map kept in arrival
 * order, asks answer for a JSON reply and sends it as 200, as 404 for an unknown path, or as 500
 * with the exception's text. answer checks the sign over the fields before it against the key last
 * given to start, then checks the appId. /Reg/TryPlay and /Login/Do then create or log in an
 * account, and accountAnswer gives it a fresh token in place of its old one. Every other path
 * first finds its account by token and then goes to playerAnswer or order. All state is static and
 * shared by every request; each call to start resets the game's id and keys, even for a server
 * already running. A novice task is 0 until done, 1 once done and 2 once its award is taken, and
 * the award is refused at 0 or 2. An order records the whole form plus uid and orderId, and its
 * reply carries a prepay object signed with the upper-cased MD5 of its JSON and the game's key.
 */
public class PlatformServer {
    public static final int PORT = 7408;
    /** The novice tasks: bind a phone, report a share, bind QQ. */
    public static final String[] TASKS = {"", "认证手机", "分享游戏", "绑定QQ"};

    private static HttpServer s_server;
    private static int s_appId;
    private static String s_appKey;
    private static String s_wxAppId;
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final List<JSONObject> orders = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final AtomicInteger nextId = new AtomicInteger(10001);
    private static final Random random = new Random();

    static class Account {
        final String uid = String.valueOf(nextId.getAndIncrement());
        String userName;
        String password;
        String userType;
        String token;
        String phone;
        String qq;
        /** Who brought the player, as the last trial or login request said. */
        String spreader;
        final int[] tasks = new int[TASKS.length];
    }

    /** Starts the server for one game, once; later calls keep it running. */
    public static synchronized void start(int appId, String appKey, String wxAppId) throws IOException {
        s_appId = appId;
        s_appKey = appKey;
        s_wxAppId = wxAppId;
        if (s_server != null) {
            return;
        }
        s_server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s_server.createContext("/", PlatformServer::handle);
        s_server.start();
    }

    public static synchronized void stop() {
        if (s_server != null) {
            s_server.stop(0);
            s_server = null;
        }
    }

    /** An account the player registered before, for instance on the web site. */
    public static Account addAccount(String userName, String password) {
        Account account = new Account();
        account.userName = userName;
        account.password = password;
        account.userType = "0";
        accounts.put(userName, account);
        return account;
    }

    /** The last code the server sent to this phone by SMS. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The account's type, bound phone, QQ number and spreader, as the server's records show them. */
    public static String record(String userName) {
        Account account = accounts.get(userName);
        return account == null ? null : account.userType + "," + account.phone + "," + account.qq + "," + account.spreader;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = form(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = answer(path, form);
            if (answer == null) {
                status = 404;
                body = "no such path: " + path;
            } else {
                body = answer.toString();
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The form's fields in the order they came. */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            data.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String field : data.toString("UTF-8").split("&")) {
            if (!field.isEmpty()) {
                String[] kv = field.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    /** True when sign is the MD5 of the fields before it and the game's key. */
    private static boolean signed(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().equals("sign")) {
                return field.getValue().equals(SecurityUtils.getMD5Str(text + s_appKey));
            }
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        return false;
    }

    private static JSONObject result(boolean result, String msg) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private static final List<String> PLAYER_PATHS = Arrays.asList("/User/ToNormal",
            "/PhoneMessage/SendForAuthen", "/User/LkAuthen", "/Email/SendForBindQQ", "/UserSdkNoviceTask/GetTaskList",
            "/UserSdkNoviceTask/GetTaskAward", "/UserSdkNoviceTask/FinishedTask", "/v1/Pay/WeiXin", "/v1/Pay/MobileGameShopPay");

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (!path.equals("/Reg/TryPlay") && !path.equals("/Login/Do") && !PLAYER_PATHS.contains(path)) {
            return null;
        }
        if (!signed(form)) {
            return result(false, "签名错误");
        }
        if (!String.valueOf(s_appId).equals(form.get("appId"))) {
            return result(false, "游戏不存在");
        }
        switch (path) {
            case "/Reg/TryPlay": {
                Account account = addAccount("guest" + nextId.get(), String.valueOf(100000 + random.nextInt(900000)));
                account.userType = "1";
                account.spreader = form.get("spreader");
                return accountAnswer(account, "试玩账号已创建");
            }
            case "/Login/Do": {
                Account account = accounts.get(String.valueOf(form.get("userName")));
                if (account == null || !account.password.equals(form.get("password"))) {
                    return result(false, "账号或密码错误");
                }
                account.spreader = form.get("spreader");
                return accountAnswer(account, "登录成功");
            }
            default:
                break;
        }
        Account account = tokens.get(String.valueOf(form.get("token")));
        if (account == null) {
            return result(false, "请先登录");
        }
        return playerAnswer(path, account, form);
    }

    private static JSONObject accountAnswer(Account account, String msg) throws JSONException {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = SecurityUtils.getMD5Str(account.uid + System.nanoTime());
        tokens.put(account.token, account);
        JSONObject data = new JSONObject().put("uid", account.uid).put("userName", account.userName)
                .put("password", account.password).put("token", account.token).put("userType", account.userType);
        return result(true, msg).put("data", data);
    }

    private static JSONObject playerAnswer(String path, Account account, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/User/ToNormal": {
                String userName = form.get("userName");
                if (!"1".equals(account.userType)) {
                    return result(false, "已是正式账号");
                }
                if (accounts.containsKey(userName)) {
                    return result(false, "账号已存在");
                }
                accounts.remove(account.userName);
                account.userName = userName;
                account.password = form.get("password");
                account.userType = "0";
                accounts.put(userName, account);
                return accountAnswer(account, "绑定成功");
            }
            case "/PhoneMessage/SendForAuthen": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(form.get("phone"), code);
                return result(true, "验证码已发送");
            }
            case "/User/LkAuthen": {
                String phone = form.get("phone");
                if (form.get("code") == null || !form.get("code").equals(smsCodes.get(phone))) {
                    return result(false, "验证码错误");
                }
                smsCodes.remove(phone);
                account.phone = phone;
                done(account, 1);
                return result(true, "认证成功");
            }
            case "/Email/SendForBindQQ":
                account.qq = form.get("qq");
                done(account, 3);
                return result(true, "QQ绑定成功");
            case "/UserSdkNoviceTask/GetTaskList": {
                JSONArray tasks = new JSONArray();
                for (int i = 1; i < TASKS.length; i++) {
                    tasks.put(new JSONObject().put("taskType", i).put("name", TASKS[i]).put("status", account.tasks[i]));
                }
                return result(true, "").put("data", tasks);
            }
            case "/UserSdkNoviceTask/GetTaskAward": {
                int task = Integer.parseInt(form.get("taskType"));
                if (task < 1 || task >= TASKS.length || account.tasks[task] == 0) {
                    return result(false, "任务未完成");
                }
                if (account.tasks[task] == 2) {
                    return result(false, "奖励已领取");
                }
                account.tasks[task] = 2;
                return result(true, "领取成功");
            }
            case "/UserSdkNoviceTask/FinishedTask": {
                int task = Integer.parseInt(form.get("taskType"));
                if (task < 1 || task >= TASKS.length) {
                    return result(false, "任务不存在");
                }
                done(account, task);
                return result(true, "");
            }
            default:
                return order(account, form);
        }
    }

    private static void done(Account account, int task) {
        if (account.tasks[task] == 0) {
            account.tasks[task] = 1;
        }
    }

    /** A WeChat prepay order, as WeChat's pay request needs it. */
    private static JSONObject order(Account account, Map<String, String> form) throws JSONException {
        String amount = form.get("amount");
        try {
            if (Double.parseDouble(amount) <= 0) {
                return result(false, "金额错误");
            }
        } catch (RuntimeException e) {
            return result(false, "金额错误");
        }
        String orderId = "LK" + nextId.getAndIncrement();
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject().put("orderId", orderId).put("appid", s_wxAppId).put("partnerid", "1900000109")
                .put("prepayid", "wx" + SecurityUtils.getMD5Str(orderId).substring(0, 20)).put("package", "Sign=WXPay")
                .put("noncestr", nonce).put("timestamp", timestamp);
        data.put("sign", SecurityUtils.getMD5Str(data.toString() + s_appKey).toUpperCase());
        JSONObject order = new JSONObject(form).put("uid", account.uid).put("orderId", orderId);
        orders.add(order);
        return result(true, "下单成功").put("data", data);
    }

    /** The orders the server took, oldest first, as its records show them. */
    public static List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }
}
