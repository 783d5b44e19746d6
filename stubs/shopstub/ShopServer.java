/*
 * Stand-in for the theme shop's XML server (the *.example hosts), which can't be had here.
 * A small HTTP server on 127.0.0.1 that answers the app's POST requests by path, for any
 * *.example host, computing every answer from catalog.xml beside it: the hot and new lists,
 * promotion and theme lists, two category levels, theme details and the markets of a theme,
 * with real filtering by id and real paging by pageNo / pageSize (0 means all). Image paths
 * named in the catalog come back as small solid PNGs. Tests point the JVM's http.proxyHost /
 * http.proxyPort at it; the app's code is unchanged.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ShopServer {

    private static final String[] THEME_TAGS = {"item_id", "theme_id", "item_type", "theme_title",
            "theme_img_path", "wide_img_path", "brand_img_path", "theme_new_yn", "theme_package_yn",
            "theme_free_yn", "theme_liveback_yn", "theme_widget_yn", "theme_url", "package_code"};

    private static final String[] CATEGORY_TAGS = {"category_id", "category_title",
            "category_display_title", "category_img_path", "theme_img_path"};

    private static final String[] MARKET_TAGS = {"market_type", "market_name", "market_url",
            "market_package", "market_icon_path"};

    private final HttpServer server;

    private String imageBase;

    private final List<Map<String, String>> items = new ArrayList<>();

    private final List<Map<String, String>> categories = new ArrayList<>();

    private final List<Map<String, String>> markets = new ArrayList<>();

    /** Every request seen, as "path?body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ShopServer() throws Exception {
        loadCatalog();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static ShopServer start() throws Exception {
        return new ShopServer();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void loadCatalog() throws Exception {
        Document doc;
        try (InputStream in = ShopServer.class.getResourceAsStream("catalog.xml")) {
            doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(in);
        }
        imageBase = doc.getDocumentElement().getAttribute("image_base");
        read(doc, "item", items);
        read(doc, "category", categories);
        read(doc, "market", markets);
    }

    private static void read(Document doc, String tag, List<Map<String, String>> into) {
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            NamedNodeMap attributes = ((Element) nodes.item(i)).getAttributes();
            Map<String, String> entry = new HashMap<>();
            for (int j = 0; j < attributes.getLength(); j++) {
                entry.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
            }
            into.add(entry);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + "?" + body);
        Map<String, String> params = parseForm(body);
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));

        byte[] answer = null;
        String type = "text/xml; charset=UTF-8";
        if (host.split(":")[0].endsWith(".example")) {
            if (path.endsWith(".png")) {
                answer = png(path);
                type = "image/png";
            } else {
                String xml = answer(path, params);
                answer = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
            }
        }

        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private String answer(String path, Map<String, String> params) {
        switch (path) {
            case "/display/hotThemeXML.action":
                return themeList(ranked("hot"), params);
            case "/display/recentThemeAllXML.action":
                return themeList(ranked("recent"), params);
            case "/display/promotionThemeIndividualXML.action":
                return themeList(having(items, "group", id(params, "promotionId")), params);
            case "/display/recentThemeIndividualXML.action":
                return themeList(having(items, "group", id(params, "themeId")), params);
            case "/theme/categoryThemeXML.action":
                return themeList(having(items, "category", id(params, "categoryId")), params);
            case "/category/mainCateXML.action":
                return categoryList(having(categories, "parent", "0"), params);
            case "/category/subCateXML.action":
                return categoryList(having(categories, "parent", id(params, "categoryId")), params);
            case "/theme/themeDetailXML.action":
                return detail(id(params, "themeId"));
            case "/theme/themeMarketXML.action":
                return marketList(id(params, "themeId"));
            default:
                return null;
        }
    }

    /** The id the request names; a missing one matches nothing. */
    private static String id(Map<String, String> params, String key) {
        return params.getOrDefault(key, "");
    }

    /** The items that have a rank under key, best rank first. */
    private List<Map<String, String>> ranked(String key) {
        List<Map<String, String>> list = having(items, key, null);
        list.sort(Comparator.comparingInt(item -> Integer.parseInt(item.get(key))));
        return list;
    }

    /** The entries whose space-separated attribute key holds value (any value when it is null). */
    private static List<Map<String, String>> having(List<Map<String, String>> from, String key, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> entry : from) {
            String attribute = entry.get(key);
            if (attribute != null && (value == null || Arrays.asList(attribute.split(" ")).contains(value))) {
                list.add(entry);
            }
        }
        return list;
    }

    private Map<String, String> item(String itemId) {
        List<Map<String, String>> found = having(items, "item_id", itemId);
        return found.isEmpty() ? null : found.get(0);
    }

    private String themeList(List<Map<String, String>> all, Map<String, String> params) {
        return pagedList("theme_list", "theme_info", THEME_TAGS, all, params);
    }

    private String categoryList(List<Map<String, String>> all, Map<String, String> params) {
        return pagedList("category_list", "category_info", CATEGORY_TAGS, all, params);
    }

    private String pagedList(String root, String entryTag, String[] tags, List<Map<String, String>> all,
            Map<String, String> params) {
        int pageNo = Math.max(1, number(params.get("pageNo"), 1));
        int pageSize = number(params.get("pageSize"), 0);
        int from = pageSize > 0 ? Math.min(all.size(), (pageNo - 1) * pageSize) : 0;
        int to = pageSize > 0 ? Math.min(all.size(), from + pageSize) : all.size();

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">\n");
        element(xml, "page_no", String.valueOf(pageNo));
        element(xml, "page_size", String.valueOf(pageSize));
        element(xml, "total_size", String.valueOf(all.size()));
        for (Map<String, String> entry : all.subList(from, to)) {
            xml.append("<").append(entryTag).append(">\n");
            fields(xml, tags, entry);
            xml.append("</").append(entryTag).append(">\n");
        }
        return xml.append("</").append(root).append(">\n").toString();
    }

    private String detail(String themeId) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<theme_detail>\n");
        Map<String, String> item = item(themeId);
        if (item != null && "THEME".equals(item.get("item_type"))) {
            element(xml, "title", item.get("theme_title"));
            element(xml, "theme_id", item.get("theme_id"));
            element(xml, "tag", item.get("tag"));
            element(xml, "descript", item.get("descript"));
            element(xml, "price", item.get("price"));
            List<Map<String, String>> itsMarkets = having(markets, "themes", themeId);
            if (!itsMarkets.isEmpty()) {
                element(xml, "market_type", itsMarkets.get(0).get("market_type"));
                element(xml, "market_url", marketUrl(itsMarkets.get(0), item));
            }
            for (String image : item.get("workspace").split(" ")) {
                element(xml, "workspace_img_path", imageBase + image);
            }
            for (String image : item.get("menu").split(" ")) {
                element(xml, "menu_img_path", imageBase + image);
            }
        }
        return xml.append("</theme_detail>\n").toString();
    }

    private String marketList(String themeId) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<market_list>\n");
        Map<String, String> item = item(themeId);
        for (Map<String, String> market : having(markets, "themes", themeId)) {
            Map<String, String> entry = new LinkedHashMap<>(market);
            entry.put("market_url", marketUrl(market, item));
            xml.append("<market>\n");
            fields(xml, MARKET_TAGS, entry);
            element(xml, "price", item.get("price"));
            xml.append("</market>\n");
        }
        return xml.append("</market_list>\n").toString();
    }

    private static String marketUrl(Map<String, String> market, Map<String, String> item) {
        return market.get("market_url").replace("{theme_id}", item.get("theme_id"));
    }

    /** The entry's values for the given tags, in their order; image paths become full addresses. */
    private void fields(StringBuilder xml, String[] tags, Map<String, String> entry) {
        for (String tag : tags) {
            if (entry.containsKey(tag)) {
                element(xml, tag, tag.endsWith("_path") ? imageBase + entry.get(tag) : entry.get(tag));
            }
        }
    }

    private static void element(StringBuilder xml, String tag, String value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append("<").append(tag).append(">").append(text).append("</").append(tag).append(">\n");
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A small solid PNG; wide images are wider, and the colour follows the path. */
    private static byte[] png(String path) throws IOException {
        boolean wide = path.contains("_wide");
        BufferedImage image = new BufferedImage(wide ? 240 : 96, wide ? 80 : 128, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
