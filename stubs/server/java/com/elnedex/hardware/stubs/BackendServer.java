/*
 * Stand-in for the app's shop server, written from the client's side (the requests the app sends and the answers it reads),
 * not from the real server.
 * A small HTTP server on the JDK's com.sun.net.httpserver that runs in the test JVM on 127.0.0.1 and does the
 * real work over a data file (stubs/server/data.json, or the file named by the system property "elnedex.data"):
 * logins, OTPs, password changes, sign-ups, catalogue, search, paging, carts and orders per user.
 * Every answer is HTTP 200 with a JSON object; failures carry a non-success "Data" text. It also stands in for the
 * document host: under admin/ it serves each document the data file lists, from the file kept beside the data file.
 */
package com.elnedex.hardware.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String SERVER_PROPERTY = "elnedex.server";
    public static final String DATA_PROPERTY = "elnedex.data";
    public static final String DOCUMENTS_PROPERTY = "elnedex.documents";
    private static final String DOCUMENTS_PATH = "admin/";
    private static final String DEFAULT_DATA = "stubs/server/data.json";
    /* Asked by reset() of a copy of this class loaded by another class loader (Robolectric's sandbox). */
    private static final String RESET_PATH = "__reset";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("d/M/uuuu");

    /* The running server of this JVM, held by the copy of this class that started it. */
    private static HttpServer server;
    private static String address;

    /* The store, guarded by BackendServer.class. */
    private static JsonObject data = new JsonObject();
    /* The data file's folder, where the documents' files are kept. */
    private static File folder;
    private static final Map<String, List<JsonObject>> carts = new HashMap<>();
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final List<JsonObject> orderLines = new ArrayList<>();
    private static final Map<String, String> otps = new HashMap<>();
    private static int nextCartId;
    private static int nextOrderId;
    private static int nextLineId;

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Shop server stand-in running at " + start());
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM and returns its base address ("http://127.0.0.1:PORT/"). */
    public static synchronized String start() {
        if (server != null) {
            return address;
        }
        String running = System.getProperty(SERVER_PROPERTY);
        if (address == null && running != null && running.startsWith("http://127.0.0.1:") && isUp(running)) {
            return running;
        }
        reset();
        try {
            // after stop() the same port is bound again, since the app keeps the address it read at start
            int port = address == null ? 0 : Integer.parseInt(address.replaceAll("\\D+$", "").replaceAll(".*:", ""));
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "shop-server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon flag of the thread that starts it: a daemon, so it never holds the JVM
            Thread starter = new Thread(s::start, "shop-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            address = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the shop server stand-in", e);
        }
        System.setProperty(SERVER_PROPERTY, address);
        System.setProperty(DOCUMENTS_PROPERTY, address + DOCUMENTS_PATH);
        return address;
    }

    /** Stops the server (the shop's server is unreachable) until the next start(). */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** Reloads the data file and forgets every cart, order, OTP, password change and sign-up. */
    public static synchronized void reset() {
        String running = System.getProperty(SERVER_PROPERTY);
        if (server == null && running != null && running.startsWith("http://127.0.0.1:") && isUp(running)) {
            // the server was started by another copy of this class: let that copy reset its store
            call(running + RESET_PATH, "POST");
            return;
        }
        String name = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        File file = new File(name);
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = parse(in).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read the shop data file " + file.getAbsolutePath(), e);
        }
        folder = file.getAbsoluteFile().getParentFile();
        carts.clear();
        orders.clear();
        orderLines.clear();
        otps.clear();
        nextCartId = 1;
        nextOrderId = 1;
        nextLineId = 1;
    }

    private static boolean isUp(String base) {
        return call(base + "appversion", "GET") == 200;
    }

    private static int call(String url, String method) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            c.setRequestMethod(method);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            int code = c.getResponseCode();
            c.getInputStream().close();
            c.disconnect();
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/" + DOCUMENTS_PATH)) {
            document(exchange);
            return;
        }
        JsonObject answer;
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            String[] segments = (path.startsWith("/") ? path.substring(1) : path).split("/", -1);
            JsonObject body = readBody(exchange.getRequestBody());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            synchronized (BackendServer.class) {
                answer = route(method, segments, query, body);
            }
        } catch (RuntimeException e) {
            answer = fail("Something Went Wrong");
        }
        send(exchange, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A listed document's bytes as application/pdf; any other path answers 404. */
    private static void document(HttpExchange exchange) throws IOException {
        String pdf = exchange.getRequestURI().getPath().substring(DOCUMENTS_PATH.length() + 1);
        File file = null;
        synchronized (BackendServer.class) {
            for (JsonObject d : items("documents")) {
                if (text(d, "pdf").equals(pdf)) {
                    file = new File(folder, pdf);
                }
            }
        }
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/pdf", Files.readAllBytes(file.toPath()));
    }

    private static JsonObject route(String method, String[] seg, Map<String, String> query, JsonObject body) {
        String name = seg[0];
        switch (name) {
            case "appversion": return get(method) ? appVersion() : wrongMethod();
            case "statususer": return get(method) ? userStatus(param(seg, 1)) : wrongMethod();
            case "userLogin": return post(method) ? login(body) : wrongMethod();
            case "forgotemail": return post(method) ? forgotEmail(body) : wrongMethod();
            case "passwordchange": return post(method) ? passwordChange(body) : wrongMethod();
            case "oldpasswordchange": return post(method) ? oldPasswordChange(body) : wrongMethod();
            case "userSignUp": return post(method) ? signUp(body) : wrongMethod();
            case "listupdate": return get(method) ? lastUpdate() : wrongMethod();
            case "listtopbanner": return get(method) ? banners("top_banners") : wrongMethod();
            case "listbottombanner": return get(method) ? banners("bottom_banners") : wrongMethod();
            case "listallcategory": return get(method) ? categories() : wrongMethod();
            case "listallsubcategory": return get(method) ? subCategories(param(seg, 1)) : wrongMethod();
            case "listallgroup": return get(method) ? groupsOf(param(seg, 1)) : wrongMethod();
            case "newproduct": return get(method) ? newProducts(query) : wrongMethod();
            case "updatedprice": return get(method) ? updatedPrice() : wrongMethod();
            case "searchproduct": return post(method) ? search(body) : wrongMethod();
            case "listallproductall": return post(method) ? products(body) : wrongMethod();
            case "listallproductsimagess": return post(method) ? groupImages(body) : wrongMethod();
            case "addToCart": return post(method) ? addToCart(body) : wrongMethod();
            case "fetchcartuser": return get(method) ? fetchCart(param(seg, 1)) : wrongMethod();
            case "deletecart": return "DELETE".equals(method) ? deleteCart(param(seg, 1), param(seg, 2)) : wrongMethod();
            case "createOrder": return post(method) ? createOrder(body) : wrongMethod();
            case "fetchorderuser": return get(method) ? ordersOf(param(seg, 1)) : wrongMethod();
            case "fetchorder": return get(method) ? orderLinesOf(param(seg, 1)) : wrongMethod();
            case "aboutus": return get(method) ? aboutUs() : wrongMethod();
            case "time": return post(method) ? myProducts(body) : wrongMethod();
            case "listpdf": return get(method) ? documents() : wrongMethod();
            case RESET_PATH:
                if (!post(method)) {
                    return wrongMethod();
                }
                reset();
                return ok("Reset Successfully", new JsonArray());
            default: return fail("Invalid Request");
        }
    }

    private static boolean get(String method) {
        return "GET".equals(method);
    }

    private static boolean post(String method) {
        return "POST".equals(method);
    }

    private static JsonObject wrongMethod() {
        return fail("Invalid Request Method");
    }

    // ---------------------------------------------------------------------------------------------- start-up, users

    private static JsonObject appVersion() {
        JsonArray list = new JsonArray();
        list.add(object("appversioncode", text(data, "appversion")));
        return ok("Fetch Successfully", list);
    }

    private static JsonObject userStatus(String userId) {
        JsonObject user = userById(userId);
        if (user == null) {
            return fail("User Not Found");
        }
        JsonArray list = new JsonArray();
        list.add(object("user_status", text(user, "status")));
        return ok("Fetch Successfully", list);
    }

    private static JsonObject login(JsonObject body) {
        String email = text(body, "userEmail").trim();
        JsonObject user = null;
        for (JsonObject u : items("users")) {
            if (!email.isEmpty() && text(u, "email").equalsIgnoreCase(email)) {
                user = u;
            }
        }
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            return fail("Invalid Email or Password");
        }
        if ("1".equals(text(user, "status"))) {
            return fail("Your account has been deactivated by admin");
        }
        if ("2".equals(text(user, "status"))) {
            return fail("Your account has been Expired");
        }
        JsonArray list = new JsonArray();
        list.add(copy(user));
        return ok("Successfully logged in..", list);
    }

    private static JsonObject forgotEmail(JsonObject body) {
        String mobile = text(body, "mobile").trim();
        JsonObject user = null;
        for (JsonObject u : items("users")) {
            if (!mobile.isEmpty() && text(u, "mobile").equals(mobile)) {
                user = u;
            }
        }
        if (user == null) {
            return fail("Does not Have Account With This Mobile Number");
        }
        return otpSent(text(user, "user_id"));
    }

    private static JsonObject otpSent(String userId) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        otps.put(userId, otp);
        JsonObject answer = ok("OTP has been sent to your mobile number", new JsonArray());
        answer.addProperty("otp", otp);
        answer.addProperty("user_id", userId);
        return answer;
    }

    private static JsonObject passwordChange(JsonObject body) {
        JsonObject user = userById(text(body, "user_id"));
        String password = text(body, "newpassword");
        if (user == null || password.isEmpty()) {
            return fail("Password Not Updated");
        }
        user.addProperty("password", password);
        return ok("Successfully Update", new JsonArray());
    }

    private static JsonObject oldPasswordChange(JsonObject body) {
        JsonObject user = userById(text(body, "user_id"));
        String password = text(body, "newpassword");
        if (user == null || password.isEmpty()) {
            return fail("Password Not Updated");
        }
        if (!text(user, "password").equals(text(body, "passwordold"))) {
            return fail("Old Password is Wrong");
        }
        user.addProperty("password", password);
        return ok("Successfully Update", new JsonArray());
    }

    private static JsonObject signUp(JsonObject body) {
        String name = text(body, "user_name_fname").trim();
        String email = text(body, "email").trim();
        String mobile = text(body, "mobile").trim();
        String password = text(body, "password");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail("Please Fill All Fields");
        }
        int last = 0;
        for (JsonObject u : items("users")) {
            if (text(u, "email").equalsIgnoreCase(email) || text(u, "mobile").equals(mobile)) {
                return fail("Already Have Account With This Email or Mobile");
            }
            last = Math.max(last, number(text(u, "user_id")));
        }
        String userId = String.valueOf(last + 1);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("user_name_fname", name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("mobile", mobile);
        user.addProperty("status", "0");
        user.addProperty("show_mrp", "Yes");
        user.addProperty("show_stock", "Yes");
        user.addProperty("gstno", "");
        user.addProperty("gst_status", "No");
        user.addProperty("unique_code", String.format(Locale.ROOT, "ELX%04d", last + 1));
        user.addProperty("acc_expiry_date", LocalDate.now().plusYears(1).toString());
        user.addProperty("user_type", "customer");
        user.addProperty("type", "retailer");
        array("users").add(user);
        return otpSent(userId);
    }

    private static JsonObject userById(String userId) {
        for (JsonObject u : items("users")) {
            if (!userId.isEmpty() && text(u, "user_id").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------- texts, banners

    private static JsonObject lastUpdate() {
        JsonArray list = new JsonArray();
        list.add(object("lastdate", text(data, "lastdate")));
        return ok("Fetch Successfully", list);
    }

    private static JsonObject aboutUs() {
        JsonObject about = data.has("about") && data.get("about").isJsonObject()
                ? data.getAsJsonObject("about") : new JsonObject();
        JsonObject item = object("title", text(about, "title"));
        item.addProperty("description", text(about, "description"));
        JsonArray list = new JsonArray();
        list.add(item);
        return ok("Fetch Successfully", list);
    }

    private static JsonObject banners(String key) {
        JsonArray list = new JsonArray();
        for (JsonObject b : items(key)) {
            JsonObject item = object("banner_id", text(b, "banner_id"));
            item.addProperty("banner_images", text(b, "banner_images"));
            list.add(item);
        }
        return list.size() == 0 ? fail("No Data Found") : ok("Fetch Successfully", list);
    }

    private static JsonObject documents() {
        JsonArray file = new JsonArray();
        for (JsonObject d : items("documents")) {
            JsonObject item = object("id", text(d, "id"));
            item.addProperty("title", text(d, "title"));
            item.addProperty("pdf", text(d, "pdf"));
            file.add(item);
        }
        JsonObject answer = object("Data", "Fetch Successfully");
        answer.add("file", file);
        return answer;
    }

    // ---------------------------------------------------------------------------------------------- catalogue

    private static JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonObject c : items("categories")) {
            JsonObject item = object("ct_id", text(c, "ct_id"));
            item.addProperty("c_name", text(c, "c_name"));
            item.addProperty("image", text(c, "image"));
            list.add(item);
        }
        return list.size() == 0 ? fail("Empty") : ok("Fetch Successfully", list);
    }

    private static JsonObject subCategories(String catId) {
        JsonArray list = new JsonArray();
        for (JsonObject s : items("sub_categories")) {
            if (text(s, "cat_id").equals(catId)) {
                JsonObject item = object("s_id", text(s, "s_id"));
                item.addProperty("cat_id", text(s, "cat_id"));
                item.addProperty("subcat_name", text(s, "subcat_name"));
                item.addProperty("subcat_image", text(s, "subcat_image"));
                list.add(item);
            }
        }
        return list.size() == 0 ? fail("No Data Found") : ok("Fetch Successfully", list);
    }

    private static JsonObject groupsOf(String subCatId) {
        JsonArray list = new JsonArray();
        for (JsonObject g : items("groups")) {
            if (text(g, "subcat_cat_id").equals(subCatId)) {
                list.add(groupItem(g));
            }
        }
        return list.size() == 0 ? fail("No Data Found") : ok("Fetch Successfully", list);
    }

    private static JsonObject groupItem(JsonObject g) {
        JsonObject item = object("id", text(g, "id"));
        item.addProperty("ct_id", text(g, "ct_id"));
        item.addProperty("subcat_cat_id", text(g, "subcat_cat_id"));
        item.addProperty("product_group_name", text(g, "product_group_name"));
        item.addProperty("image", text(g, "image"));
        return item;
    }

    private static JsonObject newProducts(Map<String, String> query) {
        int offset = Math.max(0, number(query.get("recordsOffset")));
        int perPage = number(query.get("recordsPerPage"));
        if (perPage <= 0) {
            perPage = 100;
        }
        List<JsonObject> groups = items("groups");
        groups.sort((a, b) -> Integer.compare(number(text(b, "id")), number(text(a, "id"))));
        if (offset >= groups.size()) {
            return fail("No Data Found");
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < groups.size() && i < offset + perPage; i++) {
            list.add(groupItem(groups.get(i)));
        }
        return ok("Fetch Successfully", list);
    }

    private static JsonObject updatedPrice() {
        JsonArray list = new JsonArray();
        for (JsonObject g : items("groups")) {
            if ("Yes".equalsIgnoreCase(text(g, "price_updated"))) {
                JsonObject item = object("id", text(g, "id"));
                item.addProperty("categoryId", text(g, "ct_id"));
                item.addProperty("subcatId", text(g, "subcat_cat_id"));
                item.addProperty("groupName", text(g, "product_group_name"));
                item.addProperty("image", text(g, "image"));
                list.add(item);
            }
        }
        return list.size() == 0 ? fail("No Data Found") : ok("Fetch Successfully", list);
    }

    private static JsonObject search(JsonObject body) {
        String wanted = text(body, "search").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject g : items("groups")) {
            if (!wanted.isEmpty() && text(g, "product_group_name").toLowerCase(Locale.ROOT).contains(wanted)) {
                list.add(groupItem(g));
            }
        }
        return list.size() == 0 ? fail("No Product Found") : ok("Successfully Fetch", list);
    }

    private static JsonObject products(JsonObject body) {
        String group = text(body, "productname");
        JsonArray list = new JsonArray();
        for (JsonObject p : items("products")) {
            if (!group.isEmpty() && text(p, "product_group_name").equals(group)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "PID_C", "Make", "product_name", "size", "mrp", "unit", "clstock",
                        "vendor_name", "minlevel1", "status", "cat_id", "product_group_name"}) {
                    item.addProperty(key, text(p, key));
                }
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return fail("No Data Found");
        }
        JsonObject user = userById(text(body, "userid"));
        JsonObject answer = ok("Fetch Successfully", list);
        answer.addProperty("show_mrp", user == null ? "Yes" : text(user, "show_mrp"));
        answer.addProperty("show_stock", user == null ? "Yes" : text(user, "show_stock"));
        return answer;
    }

    private static JsonObject groupImages(JsonObject body) {
        String group = text(body, "productname");
        JsonArray list = new JsonArray();
        for (JsonObject g : items("groups")) {
            if (!group.isEmpty() && text(g, "product_group_name").equals(group) && g.has("images")
                    && g.get("images").isJsonArray()) {
                int n = 1;
                for (JsonElement image : g.getAsJsonArray("images")) {
                    JsonObject item = object("id", text(g, "id") + "-" + n++);
                    item.addProperty("image", image.isJsonPrimitive() ? image.getAsString() : "");
                    list.add(item);
                }
            }
        }
        return list.size() == 0 ? fail("No Image Found") : ok("Fetch Successfully", list);
    }

    private static JsonObject productByPidc(String pidc) {
        for (JsonObject p : items("products")) {
            if (text(p, "PID_C").equals(pidc)) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------- cart

    private static JsonObject addToCart(JsonObject body) {
        String userId = text(body, "user_id");
        String pidc = text(body, "PID_C");
        if (userById(userId) == null) {
            return fail("User Not Found");
        }
        if (pidc.isEmpty()) {
            return fail("Product Not Found");
        }
        int quantity = quantity(text(body, "unit"));
        List<JsonObject> cart = carts.computeIfAbsent(userId, k -> new ArrayList<>());
        for (JsonObject line : cart) {
            if (text(line, "PID_C").equals(pidc)) {
                line.addProperty("unit", String.valueOf(number(text(line, "unit")) + quantity));
                return ok("Increase Product Quantity", new JsonArray());
            }
        }
        JsonObject product = productByPidc(pidc);
        JsonObject line = object("id", String.valueOf(nextCartId++));
        line.addProperty("user_id", userId);
        line.addProperty("PID_C", pidc);
        line.addProperty("product_id", sentOr(body, "product_id", product, "id"));
        line.addProperty("product_name", sentOr(body, "product_name", product, "product_name"));
        line.addProperty("product_group_name", sentOr(body, "product_group_name", product, "product_group_name"));
        line.addProperty("mrp", sentOr(body, "mrp", product, "mrp"));
        line.addProperty("unit", String.valueOf(quantity));
        cart.add(line);
        return ok("Successfully Insert", new JsonArray());
    }

    /* The value the client sent, or when it sent none, the catalogue's. */
    private static String sentOr(JsonObject body, String key, JsonObject product, String productKey) {
        String sent = text(body, key);
        return sent.isEmpty() && product != null ? text(product, productKey) : sent;
    }

    /* A quantity as the client types it ("2", "2.5", ""), as a whole number of at least 1. */
    private static int quantity(String unit) {
        try {
            return (int) Math.max(1, Math.round(Double.parseDouble(unit.replace(",", "").trim())));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JsonObject fetchCart(String userId) {
        JsonArray list = new JsonArray();
        List<JsonObject> cart = carts.get(userId);
        if (cart != null) {
            for (JsonObject line : cart) {
                list.add(copy(line));
            }
        }
        return list.size() == 0 ? fail("Cart is Empty") : ok("Fetch Successfully", list);
    }

    private static JsonObject deleteCart(String userId, String pidc) {
        List<JsonObject> cart = carts.get(userId);
        if (cart != null) {
            for (int i = 0; i < cart.size(); i++) {
                if (text(cart.get(i), "PID_C").equals(pidc)) {
                    cart.remove(i);
                    return ok("Delete Successfully", new JsonArray());
                }
            }
        }
        return fail("Product Not Found In Cart");
    }

    // ---------------------------------------------------------------------------------------------- orders

    private static JsonObject createOrder(JsonObject body) {
        String userId = text(body, "user_id");
        if (userById(userId) == null) {
            return fail("User Not Found");
        }
        // the client may send a line twice: keep each PID_C once, with the last values sent for it
        Map<String, JsonObject> lines = new LinkedHashMap<>();
        if (body.has("productList") && body.get("productList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("productList")) {
                if (e.isJsonObject()) {
                    JsonObject p = e.getAsJsonObject();
                    String key = text(p, "PID_C").isEmpty() ? text(p, "productId") : text(p, "PID_C");
                    lines.put(key, p);
                }
            }
        }
        if (lines.isEmpty()) {
            return fail("No Product In Order");
        }
        String orderId = String.valueOf(nextOrderId++);
        JsonObject order = object("id", orderId);
        order.addProperty("user_id", userId);
        for (String key : new String[]{"noOfProduct", "date", "time", "subTotal", "tax", "orderTotalPrice"}) {
            JsonElement sent = body.get(key);
            order.add(key, sent == null || sent.isJsonNull() ? new JsonPrimitive("") : copy(sent));
        }
        order.addProperty("status", "Pending");
        orders.add(order);
        for (JsonObject p : lines.values()) {
            JsonObject line = object("id", String.valueOf(nextLineId++));
            line.addProperty("user_id", userId);
            line.addProperty("orderId", orderId);
            for (String key : new String[]{"productId", "PID_C", "productName", "productPrice", "qnty", "totalPrice"}) {
                line.addProperty(key, text(p, key));
            }
            orderLines.add(line);
        }
        carts.remove(userId);
        JsonArray list = new JsonArray();
        list.add(copy(order));
        return ok("Successfully Insert", list);
    }

    private static JsonObject ordersOf(String userId) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (!userId.isEmpty() && text(orders.get(i), "user_id").equals(userId)) {
                list.add(copy(orders.get(i)));
            }
        }
        return list.size() == 0 ? fail("No Order Found") : ok("Successfully Fetch", list);
    }

    private static JsonObject orderLinesOf(String orderId) {
        JsonArray list = new JsonArray();
        for (JsonObject line : orderLines) {
            if (!orderId.isEmpty() && text(line, "orderId").equals(orderId)) {
                list.add(copy(line));
            }
        }
        return list.size() == 0 ? fail("No Order Found") : ok("Successfully Fetch", list);
    }

    /* Per product, the quantity the user ordered in orders dated at most `time` days before today. */
    private static JsonObject myProducts(JsonObject body) {
        String userId = text(body, "uid");
        String time = text(body, "time").trim();
        JsonArray rows = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("Data", rows);
        if (userId.isEmpty() || !time.matches("\\d{1,6}")) {
            return answer;
        }
        int days = number(time);
        LocalDate today = LocalDate.now();
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject order : orders) {
            if (!text(order, "user_id").equals(userId)) {
                continue;
            }
            LocalDate date;
            try {
                date = LocalDate.parse(text(order, "date").trim(), ORDER_DATE);
            } catch (RuntimeException e) {
                continue;
            }
            if (ChronoUnit.DAYS.between(date, today) > days) {
                continue;
            }
            String orderId = text(order, "id");
            for (JsonObject line : orderLines) {
                if (text(line, "orderId").equals(orderId)) {
                    String name = text(line, "productName").trim();
                    try {
                        double q = Double.parseDouble(text(line, "qnty").replace(",", "").trim());
                        totals.put(name, totals.getOrDefault(name, 0d) + q);
                    } catch (NumberFormatException e) {
                        // a line without a readable quantity adds nothing
                    }
                }
            }
        }
        for (Map.Entry<String, Double> e : totals.entrySet()) {
            JsonArray row = new JsonArray();
            double q = e.getValue();
            if (q == Math.rint(q) && Math.abs(q) < 1e15) {
                row.add((long) q);
            } else {
                row.add(Math.round(q * 100) / 100.0);
            }
            row.add(e.getKey());
            rows.add(row);
        }
        return answer;
    }

    // ---------------------------------------------------------------------------------------------- JSON helpers

    @SuppressWarnings("deprecation")
    private static JsonElement parse(Reader in) {
        return new JsonParser().parse(in);
    }

    private static <T extends JsonElement> T copy(T element) {
        @SuppressWarnings("unchecked")
        T copy = (T) parse(new java.io.StringReader(element.toString()));
        return copy;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = parse(new java.io.StringReader(text));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /* Query parameters; the client writes "?&recordsPerPage=..", so empty parts are skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return params;
    }

    private static String param(String[] segments, int index) {
        return index < segments.length ? segments[index] : "";
    }

    private static JsonObject ok(String message, JsonArray list) {
        JsonObject answer = object("Data", message);
        answer.add("list", list);
        return answer;
    }

    private static JsonObject fail(String message) {
        return object("Data", message);
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /* A value as text: "" when missing or null, never the word null. */
    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private static List<JsonObject> items(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(key)) {
            if (e.isJsonObject()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }
}
