// Stands in for the app's backend, serving data.json and its images.
package backend;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    public static void main(String[] args) throws IOException {
        start(8080);
    }

    public static HttpServer start(int port) throws IOException {
        JSONObject data = JSON.parseObject(Files.readString(Path.of("stubs/backend/data.json"))
                .replace("\"/img/", "\"http://localhost:" + port + "/img/"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean image = path.startsWith("/img/");
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
            }
            byte[] body = image ? Files.readAllBytes(Path.of("stubs/backend", path.substring(5)))
                    : reply(data, path, form).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String reply(JSONObject data, String path, Map<String, String> form) {
        Stream<JSONObject> list;
        if (path.equals("/goods")) {
            String sort = form.get("sort");
            Comparator<JSONObject> order = Comparator.comparingDouble(g -> g.getDoubleValue(sort.replaceAll("_(a|de)sc$", "")));
            int num = Integer.parseInt(form.get("num"));
            double low = Double.parseDouble(form.getOrDefault("start_price", "0"));
            double high = Double.parseDouble(form.getOrDefault("end_price", "1e9"));
            list = data.getJSONObject("goods").getJSONArray(form.get("SkipUIIdentifier")).stream().map(o -> (JSONObject) o)
                    .filter(g -> g.getString("name").contains(form.get("keyword"))
                            && g.getDoubleValue("goods_price") >= low
                            && g.getDoubleValue("goods_price") <= high
                            && (form.get("is_tm").equals("0") || g.getString("shop_type").equals("tmall"))
                            && (form.get("isJdSale").equals("0") || g.getString("shop_type").equals("self"))
                            && (form.get("yhq").equals("0") || g.containsKey("yhq")))
                    .sorted(sort.endsWith("_desc") ? order.reversed() : order)
                    .skip((Integer.parseInt(form.get("p")) - 1L) * num).limit(num);
        } else if (path.equals("/sort") || path.equals("/banner")) {
            list = data.getJSONArray(path.substring(1)).stream().map(o -> (JSONObject) o)
                    .filter(b -> path.equals("/sort") || Objects.equals(b.getString("cid"), form.get("cid")));
        } else {
            return "{\"success\":\"0\",\"msg\":\"无此接口\"}";
        }
        return new JSONObject().fluentPut("success", "1").fluentPut("data", list.toArray()).toJSONString();
    }
}
