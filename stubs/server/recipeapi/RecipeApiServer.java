/*
 * Stand-in for the app's recipe API server (the PHP .../Recipes/api.php), which can't be had here.
 * It speaks the API as the app's ApiRequest and NetworkUtils.postRequest send it: it decodes the
 * Base64 JSON in the form field "data", dispatches on method_name and answers {"RECIPE_APP": ...},
 * computing each answer from recipes.json beside it and from the users it keeps in memory. Image
 * URLs point at itself, and each is answered with a plain placeholder PNG. Compiled for tests and
 * the start command only, not into the app.
 */
package recipeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class RecipeApiServer {

    private final HttpServer server;
    private final JsonObject app;
    private final JsonArray categories;
    private final JsonArray recipes;
    private final JsonArray users;
    private final byte[] placeholder;
    private int nextUserId;

    private RecipeApiServer() throws IOException {
        try (InputStream in = RecipeApiServer.class.getResourceAsStream("recipes.json")) {
            JsonObject data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            app = data.getAsJsonObject("app");
            categories = data.getAsJsonArray("categories");
            recipes = data.getAsJsonArray("recipes");
            users = data.getAsJsonArray("users");
        }
        nextUserId = users.size() + 1;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, new Color(0xFF, 0xCC, 0x80).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Recipes/api.php", this::answerApi);
        server.createContext("/images/", this::answerImage);
        server.start();
    }

    /**
     * Starts a server on a free loopback port.
     */
    public static RecipeApiServer start() throws IOException {
        return new RecipeApiServer();
    }

    public String url() {
        return base() + "/Recipes/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, placeholder);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        JsonElement answer;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = "";
            for (String field : form.split("&")) {
                if (field.startsWith("data=")) {
                    data = URLDecoder.decode(field.substring(5), "UTF-8");
                }
            }
            JsonObject request = new Gson().fromJson(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8), JsonObject.class);
            answer = dispatch(request);
        } catch (RuntimeException e) {
            answer = status("Bad request");
        }
        JsonObject envelope = new JsonObject();
        envelope.add("RECIPE_APP", answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement dispatch(JsonObject request) {
        String method = text(request, "method_name");
        switch (method) {
            case "get_app_details":
                return list(app.deepCopy());
            case "user_register":
                return register(request);
            case "user_login":
                return login(request);
            case "forgot_pass":
                return result(user(u -> text(u, "email").equalsIgnoreCase(text(request, "user_email"))) != null,
                        "A new password has been sent to your email.", "No user has that email.");
            case "user_profile":
                return profile(request);
            case "user_profile_update":
                return updateProfile(request);
            case "get_home":
                return home();
            case "cat_list":
                return nonEmpty(categoryRows());
            case "get_sub_cat":
                return nonEmpty(subCategoryRows(text(request, "cat_id")));
            case "get_recipe_by_sub_cat":
                return nonEmpty(recipeRows(r -> text(r, "sid").equals(text(request, "sub_cat_id")), null));
            case "get_latest":
                return nonEmpty(latest());
            case "get_popular_recipe":
                return nonEmpty(mostViewed());
            case "get_search_recipe":
                String search = text(request, "search_text").toLowerCase(Locale.ROOT);
                return nonEmpty(recipeRows(r -> text(r, "recipe_name").toLowerCase(Locale.ROOT).contains(search), null));
            case "get_single_recipe":
                return singleRecipe(text(request, "recipe_id"));
            default:
                return status("Unknown method");
        }
    }

    private JsonElement register(JsonObject request) {
        if (user(u -> text(u, "email").equalsIgnoreCase(text(request, "email"))) != null) {
            return result(false, "", "This email is already registered.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(nextUserId++));
        for (String key : new String[]{"name", "email", "password", "phone"}) {
            user.addProperty(key, text(request, key));
        }
        users.add(user);
        return result(true, "Registration successful. Please sign in.", "");
    }

    private JsonElement login(JsonObject request) {
        JsonObject user = user(u -> text(u, "email").equalsIgnoreCase(text(request, "email"))
                && text(u, "password").equals(text(request, "password")));
        if (user == null) {
            return result(false, "", "Email or password is wrong.");
        }
        JsonObject entry = result(true, "Signed in.", "").get(0).getAsJsonObject();
        entry.addProperty("user_id", text(user, "user_id"));
        entry.addProperty("name", text(user, "name"));
        entry.addProperty("email", text(user, "email"));
        return list(entry);
    }

    private JsonElement profile(JsonObject request) {
        JsonObject user = user(u -> text(u, "user_id").equals(text(request, "user_id")));
        if (user == null) {
            return status("No user found");
        }
        JsonObject entry = user.deepCopy();
        entry.remove("password");
        return list(entry);
    }

    private JsonElement updateProfile(JsonObject request) {
        JsonObject user = user(u -> text(u, "user_id").equals(text(request, "user_id")));
        if (user == null) {
            return result(false, "", "No user found.");
        }
        for (String key : new String[]{"name", "email", "phone"}) {
            user.addProperty(key, text(request, key));
        }
        // An empty password keeps the old one.
        if (!text(request, "password").isEmpty()) {
            user.addProperty("password", text(request, "password"));
        }
        return result(true, "Profile updated.", "");
    }

    private JsonElement home() {
        JsonObject home = new JsonObject();
        JsonArray featured = new JsonArray();
        for (JsonElement row : recipeRows(r -> r.get("featured").getAsBoolean(), null)) {
            JsonObject slide = new JsonObject();
            for (String key : new String[]{"id", "recipe_type", "category_name", "recipe_name", "recipe_image_b", "recipe_image_s", "video_id"}) {
                slide.add(key, row.getAsJsonObject().get(key));
            }
            featured.add(slide);
        }
        home.add("featured_recipe", featured);
        JsonArray categoryList = categoryRows();
        for (JsonElement category : categoryList) {
            category.getAsJsonObject().remove("category_image_icon");
        }
        home.add("category_list", categoryList);
        home.add("latest_recipe", latest());
        home.add("most_view_recipe", mostViewed());
        return home;
    }

    private JsonElement singleRecipe(String id) {
        for (JsonElement element : recipes) {
            JsonObject recipe = element.getAsJsonObject();
            if (text(recipe, "id").equals(id)) {
                recipe.addProperty("recipe_views", String.valueOf(recipe.get("recipe_views").getAsInt() + 1));
                JsonObject row = recipeRows(r -> r == recipe, null).get(0).getAsJsonObject();
                row.add("user_review", recipe.get("user_review").deepCopy());
                return list(row);
            }
        }
        return status("No recipe found");
    }

    private JsonArray latest() {
        return recipeRows(r -> true, Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
    }

    private JsonArray mostViewed() {
        return recipeRows(r -> true, Comparator.comparingInt((JsonObject r) -> r.get("recipe_views").getAsInt()).reversed());
    }

    private JsonArray categoryRows() {
        JsonArray rows = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("cid", text(category, "cid"));
            row.addProperty("category_name", text(category, "category_name"));
            row.addProperty("category_image", image("category_" + text(category, "cid")));
            row.addProperty("category_image_thumb", image("category_" + text(category, "cid") + "_thumb"));
            row.addProperty("category_image_icon", image("category_" + text(category, "cid") + "_icon"));
            rows.add(row);
        }
        return rows;
    }

    private JsonArray subCategoryRows(String categoryId) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : categories) {
            if (text(element.getAsJsonObject(), "cid").equals(categoryId)) {
                for (JsonElement sub : element.getAsJsonObject().getAsJsonArray("sub_categories")) {
                    JsonObject row = sub.getAsJsonObject().deepCopy();
                    row.addProperty("sub_cat_image", image("sub_category_" + text(row, "sid")));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * The recipe rows that match, in the given order (or the data's), each with its category
     * and sub category names and its image URLs.
     */
    private JsonArray recipeRows(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : recipes) {
            if (filter.test(element.getAsJsonObject())) {
                matches.add(element.getAsJsonObject());
            }
        }
        if (order != null) {
            matches.sort(order);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject recipe : matches) {
            JsonObject row = recipe.deepCopy();
            row.remove("featured");
            row.remove("user_review");
            for (JsonElement category : categories) {
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("sub_categories")) {
                    if (text(sub.getAsJsonObject(), "sid").equals(text(recipe, "sid"))) {
                        row.addProperty("category_name", text(category.getAsJsonObject(), "category_name"));
                        row.addProperty("sub_cat_name", text(sub.getAsJsonObject(), "sub_cat_name"));
                    }
                }
            }
            row.addProperty("recipe_image_s", image("recipe_" + text(recipe, "id") + "_s"));
            row.addProperty("recipe_image_b", image("recipe_" + text(recipe, "id") + "_b"));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject user(Predicate<JsonObject> test) {
        for (JsonElement user : users) {
            if (test.test(user.getAsJsonObject())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String image(String name) {
        return base() + "/images/" + name + ".png";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray result(boolean success, String successMessage, String failureMessage) {
        JsonObject entry = new JsonObject();
        entry.addProperty("success", success ? "1" : "0");
        entry.addProperty("msg", success ? successMessage : failureMessage);
        return list(entry);
    }

    private static JsonArray nonEmpty(JsonArray rows) {
        return rows.size() == 0 ? status("No data found") : rows;
    }

    private static JsonArray status(String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", "0");
        entry.addProperty("msg", message);
        return list(entry);
    }

    private static JsonArray list(JsonElement entry) {
        JsonArray array = new JsonArray();
        array.add(entry);
        return array;
    }
}
