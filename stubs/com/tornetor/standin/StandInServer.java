/*
 * Serves HTTP on the loopback address through the JDK HttpServer with a cached thread pool. Each
 * request becomes a Req: the path loses its leading slashes and is lower-cased, parameter names
 * from the query and the body are lower-cased, and multipart parts with a filename go to files.
 * Body parameters overwrite query parameters of the same name. The Req is passed to
 * Endpoints.serve while holding a lock on the Endpoints object, so requests touch its stored state
 * one at a time. Any RuntimeException or IOException is answered with a 500 plain-text reply, and
 * an empty body is sent with length -1. table reads the pipe-separated data files whose first line
 * names the columns.
 */
package com.tornetor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server, which cannot be had: HTTP on the loopback address only,
 * JDK classes only. Parses each request (query, url-encoded or multipart body) and lets
 * {@link Endpoints} answer it from its data files and from what earlier requests stored.
 * Start alone: java -cp target/classes com.tornetor.standin.StandInServer 8080 stubs/data
 */
public final class StandInServer implements HttpHandler {

    /** A request: path (lower case, no leading '/'), parameters (names in lower case), uploaded files. */
    static final class Req {
        String path, ip, base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        /** Parameter by case-insensitive name; "" when absent. */
        String p(String name) {
            return params.getOrDefault(name.toLowerCase(Locale.ROOT), "").trim();
        }

        int n(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Reply {
        int code;
        String type, location;
        byte[] body;

        static Reply of(int code, String type, byte[] body) {
            Reply r = new Reply();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply text(String s) {
            return of(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Endpoints endpoints;

    private StandInServer(int port, File dataDir) throws IOException {
        endpoints = new Endpoints(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the loopback address with the data of dataDir; port 0 takes a free port. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    /** The base URL for the app's server setting, with the trailing '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, dir).url());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = parse(ex);
            synchronized (endpoints) {
                r = endpoints.serve(req);
            }
        } catch (RuntimeException | IOException e) {
            r = Reply.of(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        if (r.location != null) {
            ex.getResponseHeaders().set("Location", r.location);
        }
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String uri = ex.getRequestURI().toString(); // as sent: "//a/b" is a path here, not an authority
        int q = uri.indexOf('?');
        req.path = decode(q < 0 ? uri : uri.substring(0, q)).replaceAll("^/+", "").toLowerCase(Locale.ROOT);
        req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        form(req, q < 0 ? "" : uri.substring(q + 1));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(req, new String(body, StandardCharsets.ISO_8859_1), "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    /** a=1&b=2; a bare token without '=' is kept under the empty name (a verbatim id). */
    private static void form(Req req, String s) {
        for (String part : s.split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                req.params.put(eq < 0 ? "" : decode(part.substring(0, eq)).toLowerCase(Locale.ROOT), decode(part.substring(eq + 1)));
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("[; ]filename=\"");

    private static void multipart(Req req, String body, String boundary) {
        for (String part : body.split(Pattern.quote(boundary))) {
            int at = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(at < 0 ? "" : part.substring(0, at));
            if (name.find()) {
                String data = part.substring(at + 4);
                byte[] bytes = data.substring(0, data.length() - (data.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
                String key = name.group(1).toLowerCase(Locale.ROOT);
                if (FILE.matcher(part.substring(0, at)).find()) {
                    req.files.put(key, bytes);
                } else {
                    req.params.put(key, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Rows of a data file: first line "#col|col|…", then one row a line, '|' between fields. */
    static List<Map<String, String>> table(File dir, String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
            String[] cols = lines.get(0).substring(1).split("\\|");
            for (String line : lines.subList(1, lines.size())) {
                String[] v = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length && !line.isEmpty(); i++) {
                    row.put(cols[i], i < v.length ? v[i] : "");
                }
                if (!row.isEmpty()) rows.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + " in " + dir.getAbsolutePath(), e);
        }
        return rows;
    }
}
