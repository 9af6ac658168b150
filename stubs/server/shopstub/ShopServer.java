/*
 * Stand-in for the shop's web API, which can't be had here. Own code, written from what the app
 * sends and reads: it answers each call of the app from the records in stubs/shop-data.txt and
 * from what it is sent (new users, orders), kept for as long as it runs, and serves the pictures
 * in stubs/images. Calls are HTTP POSTs of form fields to /app/index.php/MobileApiCtrl/<call>,
 * routed by name without regard to case; pictures are GETs of /app/<img path>.
 * Run alone: java shopstub.ShopServer [port]  (needs org.json on the class path).
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
    private static final String[] OPTIONS = {"colour_chart", "picture_code", "wooden_grains", "glass_colour",
            "lock_type", "fitting_material", "frame"};
    private static final String EFP = "additional_charges_edge_filling_panel";
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put("user", new String[]{"uid", "user_level", "username", "password", "fullname", "mobno", "email", "address"});
        FIELDS.put("main", new String[]{"id", "main_category", "img"});
        FIELDS.put("sub", new String[]{"id", "main_cat_id", "sub_category", "img"});
        FIELDS.put("product", new String[]{"pid", "title", "main_category", "sub_category", "retail_price", "dealer_price",
                "img1", "img2", "img3", "height", "height_unit", "width", "width_unit", "thickness", "thickness_unit",
                "description", "colour_chart", "picture_code", "wooden_grains", "glass_colour", "lock_type",
                "fitting_material", "frame", "efp"});
        FIELDS.put("extra", new String[]{"pid", "key", "value"});
        FIELDS.put("master", new String[]{"id", "group", "type", "name", "img", "code", "dealer_price", "retail_price", "ref"});
        FIELDS.put("additional", new String[]{"key", "type", "dealer_price", "retail_price"});
        FIELDS.put("dealer", new String[]{"uid", "name", "mobno", "address", "company", "type"});
    }

    private final Path dir;
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private HttpServer server;

    /** Reads the data in dir (shop-data.txt and images/) and serves it on 127.0.0.1:port (0: a free port). */
    public ShopServer(Path dir, int port) throws IOException {
        this.dir = dir;
        for (String kind : FIELDS.keySet()) {
            records.put(kind, new ArrayList<Map<String, String>>());
        }
        for (String line : Files.readAllLines(dir.resolve("shop-data.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            String[] names = FIELDS.get(parts[0]);
            if (names == null || parts.length != names.length + 1) {
                throw new IOException("bad record: " + line);
            }
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                record.put(names[i], parts[i + 1]);
            }
            records.get(parts[0]).add(record);
        }
        start(port);
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the app's Constants.BASE_URL is to be for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/index.php";
    }

    /** What the app's Constants.rootUrl is to be for this server. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/app/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] segments = path.split("/");
            if (path.startsWith("/app/index.php/") && segments.length == 5 && segments[3].equalsIgnoreCase("MobileApiCtrl")
                    && exchange.getRequestMethod().equals("POST")) {
                String body = new String(readAll(exchange), StandardCharsets.UTF_8);
                JSONObject answer = answer(segments[4].toLowerCase(), parseForm(body));
                if (answer != null) {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("/app/images/")) {
                Path file = dir.resolve("images").resolve(path.substring("/app/images/".length())).normalize();
                if (file.startsWith(dir.resolve("images")) && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The answer to one call, or null for a call that the shop does not have. */
    private synchronized JSONObject answer(String call, Map<String, String> form) throws JSONException {
        switch (call) {
            case "loginbycustomer":
                return login(find("user", "username", form.get("name"), "mobno", form.get("mobno")));
            case "login":
                return login(find("user", "username", form.get("username"), "password", form.get("password")));
            case "register":
                return register(form);
            case "getallmaincategories":
                return list("mainCategories", records.get("main"), "id", "main_category", "img");
            case "getallsubcategoriesbymaincat":
                return list("subCategories", select("sub", "main_cat_id", form.get("main_cat_id")), "id", "sub_category", "img");
            case "getallproducts":
                return list("products", records.get("product"), "pid", "title", "retail_price", "dealer_price",
                        "main_category", "sub_category", "img1");
            case "getallproductsbymaincatandsubcat": {
                List<Map<String, String>> products = select("product", "main_category", form.get("main_category"));
                String sub = form.get("sub_category");
                if (sub != null && !sub.isEmpty()) {
                    products.retainAll(select("product", "sub_category", sub));
                }
                if (products.isEmpty()) {
                    return new JSONObject().put("success", 0);
                }
                return list("products", products, "pid", "title", "retail_price", "dealer_price", "main_category",
                        "sub_category", "img1");
            }
            case "getproductinfobypid":
                return productInfo(form.get("pid"));
            case "getmasters":
                return masters();
            case "getalldealers":
                return list("dealers", records.get("dealer"), "uid", "name", "mobno", "address", "company", "type");
            case "saveorder":
                return saveOrder(form);
            case "getordersbyuser":
                return ordersByUser(form.get("uid"));
            case "getorderdetailsbyoid":
                return orderDetails(form.get("oid"));
            default:
                return null;
        }
    }

    private JSONObject login(Map<String, String> user) throws JSONException {
        if (user == null) {
            return new JSONObject().put("success", 0);
        }
        return new JSONObject().put("success", 1).put("user_info", pick(user, "uid", "user_level", "password",
                "username", "email", "mobno", "address", "fullname"));
    }

    private JSONObject register(Map<String, String> form) throws JSONException {
        if (find("user", "username", form.get("username")) != null) {
            return new JSONObject().put("success", 0).put("message", "User name " + form.get("username") + " is already taken");
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(nextId("user", "uid")));
        user.put("user_level", "4");
        for (String field : new String[]{"username", "password", "fullname", "mobno", "email", "address"}) {
            user.put(field, form.containsKey(field) ? form.get(field) : "");
        }
        records.get("user").add(user);
        return new JSONObject().put("success", 1).put("user_info", pick(user, "uid", "user_level"));
    }

    private JSONObject productInfo(String pid) throws JSONException {
        Map<String, String> product = find("product", "pid", pid);
        if (product == null) {
            return new JSONObject().put("success", 0);
        }
        JSONObject additional = new JSONObject();
        for (Map<String, String> extra : select("extra", "pid", pid)) {
            additional.put(extra.get("key"), extra.get("value"));
        }
        Map<String, String> chosen = new HashMap<>();
        for (String option : OPTIONS) {
            chosen.put(option, product.get(option));
        }
        JSONObject info = new JSONObject().put("main", productMain(product, chosen)).put("additional", additional)
                .put("efp", efp(product.get("efp")));
        return new JSONObject().put("success", 1).put("product_info", info);
    }

    /** The product's fields, with each chosen option as {value, image} (the image of the master of that name). */
    private JSONObject productMain(Map<String, String> product, Map<String, String> chosen) throws JSONException {
        JSONObject main = pick(product, "title", "img1", "img2", "img3", "height", "height_unit", "width", "width_unit",
                "thickness", "thickness_unit", "dealer_price", "retail_price", "description");
        for (String option : OPTIONS) {
            String value = chosen.get(option);
            if (value != null && !value.isEmpty()) {
                Map<String, String> master = find("master", "name", value);
                main.put(option, new JSONObject().put("value", value).put("image", master == null ? "" : master.get("img")));
            }
        }
        return main;
    }

    private static JSONObject efp(String value) throws JSONException {
        JSONObject efp = new JSONObject();
        if (value != null && !value.isEmpty()) {
            efp.put("param_value", value);
        }
        return efp;
    }

    private JSONObject masters() throws JSONException {
        JSONObject master = new JSONObject();
        for (String group : new String[]{"color_chart", "picture_code", "glass_colour", "wood_n_grains", "lock",
                "fitting_materials", "frames"}) {
            JSONArray items = new JSONArray();
            for (Map<String, String> record : select("master", "group", group)) {
                items.put(pick(record, "id", "type", "name", "img", "code", "dealer_price", "retail_price", "ref"));
            }
            master.put(group, items);
        }
        JSONObject additional = new JSONObject();
        for (Map<String, String> record : records.get("additional")) {
            additional.put(record.get("key"), pick(record, "type", "dealer_price", "retail_price"));
        }
        master.put("additional", additional);
        return new JSONObject().put("success", 1).put("master", master);
    }

    private JSONObject saveOrder(Map<String, String> form) throws JSONException {
        Map<String, String> order = new HashMap<>(form);
        order.put("oid", String.valueOf(1001 + orders.size()));
        orders.add(order);
        return new JSONObject().put("success", 1).put("oid", order.get("oid"));
    }

    private JSONObject ordersByUser(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map<String, String> order : orders) {
            Map<String, String> product = find("product", "pid", order.get("pid"));
            if (order.get("uid").equals(uid) && product != null) {
                list.put(pick(product, "title", "main_category", "img1").put("oid", order.get("oid"))
                        .put("total_price", order.get("total_price")));
            }
        }
        return new JSONObject().put("success", 1).put("orders", list);
    }

    /** Rebuilds an order from its saved rows: name0.., master_type0.., price0.., param_value0... */
    private JSONObject orderDetails(String oid) throws JSONException {
        Map<String, String> order = null;
        for (Map<String, String> saved : orders) {
            if (saved.get("oid").equals(oid)) {
                order = saved;
            }
        }
        Map<String, String> product = order == null ? null : find("product", "pid", order.get("pid"));
        if (product == null) {
            return new JSONObject().put("success", 0);
        }
        Map<String, String> chosen = new HashMap<>();
        JSONObject additional = new JSONObject();
        String efpValue = null;
        for (int i = 0; order.containsKey("master_type" + i); i++) {
            String type = order.get("master_type" + i);
            String value = order.get("param_value" + i);
            if (type.equals(EFP)) {
                efpValue = value;
            } else if (type.startsWith("additional_")) {
                additional.put(type, value);
            } else {
                chosen.put(type, value);
            }
        }
        JSONObject main = productMain(product, chosen).put("total_price", order.get("total_price"));
        JSONObject details = new JSONObject().put("main", main).put("additional", additional).put("efp", efp(efpValue));
        return new JSONObject().put("success", 1).put("orderDetails", details);
    }

    private JSONObject list(String name, List<Map<String, String>> items, String... fields) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> item : items) {
            array.put(pick(item, fields));
        }
        return new JSONObject().put("success", 1).put(name, array);
    }

    private static JSONObject pick(Map<String, String> record, String... fields) throws JSONException {
        JSONObject object = new JSONObject();
        for (String field : fields) {
            object.put(field, record.get(field));
        }
        return object;
    }

    /** The records of a kind whose field equals value. */
    private List<Map<String, String>> select(String kind, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records.get(kind)) {
            if (record.get(field).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record of a kind whose fields equal the values given in pairs, or null. */
    private Map<String, String> find(String kind, String... pairs) {
        for (Map<String, String> record : records.get(kind)) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                match &= record.get(pairs[i]).equals(pairs[i + 1]);
            }
            if (match) {
                return record;
            }
        }
        return null;
    }

    private int nextId(String kind, String field) {
        int max = 0;
        for (Map<String, String> record : records.get(kind)) {
            max = Math.max(max, Integer.parseInt(record.get(field)));
        }
        return max + 1;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Paths.get("stubs"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in shop server at " + server.baseUrl());
    }
}
