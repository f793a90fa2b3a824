/*
 * Stand-in for the news API of BHServices (the real server can't be had): a small HTTP server on
 * loopback that serves the editions and breaking news stored in stubs/server/data and records
 * newsletter sign-ups in a file. Run it with plain `java`:
 *
 *   java stubs/server/NewsServer.java [port] [subscribers file]
 *
 * The port defaults to 8642, the one R.string.blood_horse_base_urls names; the subscribers file
 * defaults to target/newsletter-subscribers.txt. "{server}" in the stored data becomes
 * //localhost:port, so image links follow the port.
 */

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
import java.nio.file.StandardOpenOption;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class NewsServer {

    private static final Path DATA = Path.of("stubs/server/data");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        Path subscribers = Path.of(args.length > 1 ? args[1] : "target/newsletter-subscribers.txt");
        String server = "//localhost:" + port;

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/i.raltazo.com/daily-app/android/api/article/daily", exchange -> {
            String date = query(exchange, "date");
            if (date == null) {
                send(exchange, 200, "{\"currentIssue\": \"" + newestEdition() + "\"}");
            } else {
                Path edition = DATA.resolve("editions").resolve(date + ".json");
                boolean held = DATE.matcher(date).matches() && Files.exists(edition);
                send(exchange, 200, held ? Files.readString(edition).replace("{server}", server) : "[]");
            }
        });
        http.createContext("/i.raltazo.com/daily-app/android/api/article/breakingnews", exchange ->
                send(exchange, 200, Files.readString(DATA.resolve("breakingnews.json")).replace("{server}", server)));
        http.createContext("/www.raltazo.com/horse-racing/api/DailyNewsletter/Subscribe", exchange -> {
            String email = query(exchange, "email");
            if (!"POST".equals(exchange.getRequestMethod()) || email == null || !EMAIL.matcher(email).matches()) {
                send(exchange, 400, "\"A valid email is required\"");
                return;
            }
            synchronized (NewsServer.class) {
                Files.createDirectories(subscribers.toAbsolutePath().getParent());
                Files.writeString(subscribers, email + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            send(exchange, 200, "\"Subscribed\"");
        });
        http.createContext("/images/", exchange -> {
            Path image = DATA.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (!Files.exists(image)) {
                send(exchange, 404, "\"Not found\"");
                return;
            }
            byte[] bytes = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        System.out.println("News server on http:" + server);
    }

    private static String newestEdition() throws IOException {
        try (Stream<Path> files = Files.list(DATA.resolve("editions"))) {
            return files.map(f -> f.getFileName().toString().replace(".json", ""))
                    .filter(name -> DATE.matcher(name).matches())
                    .max(String::compareTo).orElse("");
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
