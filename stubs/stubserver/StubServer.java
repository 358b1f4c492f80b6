package stubserver;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the product's servers: one small HTTP server on 127.0.0.1, in the same process as
 * the program. Its port comes from the system property stub.server.port (0, the default, takes a
 * free one). start() also makes it the proxy of every address the program calls, so the base URLs
 * that the code names (http and https ...example/...) all reach it; the routes answer by path. Each
 * area adds its routes in Routes with data kept in memory.
 */
public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Serves a connection of a plain socket protocol (not http), from its first byte. */
    public interface StreamHandler {
        void serve(Socket socket) throws IOException;
    }

    private static StubServer sServer;

    private final List<Route> mRoutes = new ArrayList<Route>();
    /** Plain socket services by the "host:port" the program connects to; reached through a SOCKS proxy. */
    private final Map<String, StreamHandler> mStreams = new java.util.concurrent.ConcurrentHashMap<String, StreamHandler>();
    private ServerSocket mSocks;
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private ServerSocket mSocket;

    /** Starts the server once for the process and routes the program's http calls to it. */
    public static synchronized StubServer start() {
        if (sServer == null) {
            StubServer server = new StubServer();
            server.listen(Integer.getInteger("stub.server.port", 0));
            Routes.installAll(server);
            sServer = server;
        }
        final int port = sServer.getPort();
        final StubServer server = sServer;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // a plain socket to a port a stream service answers goes through the SOCKS side
                if ("socket".equalsIgnoreCase(uri.getScheme()) && server.mSocks != null
                        && server.mStreams.containsKey(uri.getHost() + ":" + uri.getPort())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.SOCKS,
                            new InetSocketAddress("127.0.0.1", server.mSocks.getLocalPort())));
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return sServer;
    }

    public static synchronized StubServer get() {
        return start();
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    /**
     * Adds a plain socket service: a connection the program opens to that host (name or address)
     * and port reaches the handler, through a SOCKS proxy the stand-in runs.
     */
    public synchronized void stream(String host, int port, StreamHandler handler) {
        mStreams.put(host + ":" + port, handler);
        if (mSocks == null) {
            try {
                mSocks = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException("stub server cannot open its SOCKS side", e);
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            final Socket s = mSocks.accept();
                            mPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    socks(s);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "stub-server-socks");
            t.setDaemon(true);
            t.start();
        }
    }

    /** A SOCKS 5 connect without authentication, then the stream service of the port asked for. */
    private void socks(Socket s) {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            int methods = in.readUnsignedByte();
            in.skipBytes(methods);
            // Picks "no authentication" (method 0) without reading the methods the client offered,
            // which are skipped. A SOCKS 5 server as the protocol defines it answers 0xFF when the
            // client offered no method it supports.
            out.write(new byte[] {5, 0});
            out.flush();
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            String host;
            if (type == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, "US-ASCII");
            } else {
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            }
            int port = in.readUnsignedShort();
            StreamHandler handler = mStreams.get(host + ":" + port);
            if (cmd != 1 || handler == null) {
                // Any command other than CONNECT (1) gets reply code 5, "connection refused", so
                // BIND and UDP ASSOCIATE are never carried out. A host and port with no stream
                // service gets the same reply. The SOCKS 5 protocol has its own code, 7, for a
                // command that is not supported.
                out.write(new byte[] {5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
                return;
            }
            out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            handler.serve(s);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Adds a route: method ("*" for any), path with {name} segments, and "/**" for any rest. */
    public synchronized void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, handler));
    }

    private void listen(int port) {
        try {
            mSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on " + port, e);
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket s = mSocket.accept();
                        mPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        String tunnelHost = null;
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    break;
                }
                String[] first = line.split(" ");
                if ("CONNECT".equalsIgnoreCase(first[0])) {
                    // an https call: answer the tunnel, then speak TLS with the stand-in's certificate
                    while (!"".equals(readLine(in))) {
                        // skip the proxy headers
                    }
                    SSLSocketFactory tls = tls();
                    if (tls == null) {
                        out.write("HTTP/1.1 502 No TLS key\r\n\r\n".getBytes("UTF-8"));
                        break;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                    tunnelHost = first[1].split(":")[0];
                    SSLSocket ssl = (SSLSocket) tls.createSocket(s, tunnelHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    s = ssl;
                    in = s.getInputStream();
                    out = s.getOutputStream();
                    continue;
                }
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        headers.put(h.substring(0, c).trim().toLowerCase(Locale.US), h.substring(c + 1).trim());
                    }
                }
                if (tunnelHost != null && !first[1].contains("://")) {
                    first[1] = "https://" + tunnelHost + first[1];
                }
                byte[] body = readBody(in, headers);
                Response response = dispatch(new Request(first[0], first[1], headers, body));
                write(out, response);
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    Response dispatch(Request request) {
        List<Route> routes;
        synchronized (this) {
            routes = new ArrayList<Route>(mRoutes);
        }
        for (Route r : routes) {
            Map<String, String> vars = r.match(request.method, request.path);
            if (vars != null) {
                request.pathParams.putAll(vars);
                try {
                    Response response = r.handler.handle(request);
                    return response != null ? response : Response.status(204);
                } catch (Exception e) {
                    Map<String, Object> err = new LinkedHashMap<String, Object>();
                    err.put("code", "STUB/ERROR");
                    err.put("message", String.valueOf(e));
                    return Response.json(500, err);
                }
            }
        }
        Map<String, Object> err = new LinkedHashMap<String, Object>();
        err.put("code", "STUB/NOT_FOUND");
        err.put("message", "no route for " + request.method + " " + request.path);
        return Response.json(404, err);
    }

    private static SSLSocketFactory sTls;

    /**
     * TLS for https calls, from the key store that the build makes (stub.server.keystore, default
     * target/stub-tls.jks); the tests and the start trust it through javax.net.ssl.trustStore.
     */
    private static synchronized SSLSocketFactory tls() {
        if (sTls == null) {
            File file = new File(System.getProperty("stub.server.keystore", "target/stub-tls.jks"));
            if (!file.exists()) {
                return null;
            }
            try {
                char[] password = "changeit".toCharArray();
                KeyStore store = KeyStore.getInstance("JKS");
                FileInputStream in = new FileInputStream(file);
                try {
                    store.load(in, password);
                } finally {
                    in.close();
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, password);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keys.getKeyManagers(), null, null);
                sTls = context.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("stub server key store unreadable: " + file, e);
            }
        }
        return sTls;
    }

    private static void write(OutputStream out, Response r) throws IOException {
        StringBuilder head = new StringBuilder();
        // The reason phrase is "OK" for every status below 400 and "Error" from 400 up, so a 404
        // goes out as "404 Error". An HTTP/1.1 server usually sends the phrase of each code, such
        // as "Not Found"; only the number is the same.
        head.append("HTTP/1.1 ").append(r.status).append(r.status < 400 ? " OK" : " Error").append("\r\n");
        head.append("Content-Type: ").append(r.contentType).append("\r\n");
        head.append("Content-Length: ").append(r.body.length).append("\r\n");
        head.append("\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(r.body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (String size; (size = readLine(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readLine(in);
                    break;
                }
                copy(in, bytes, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, bytes, Integer.parseInt(headers.get("content-length")));
        }
        return bytes.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            if (b == '\n') {
                String s = line.toString("UTF-8");
                return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
            }
            line.write(b);
        }
        return line.size() > 0 ? line.toString("UTF-8") : null;
    }

    /** One HTTP request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<String, String>();
        public final Map<String, String> headers;
        public final Map<String, String> pathParams = new LinkedHashMap<String, String>();
        public final byte[] body;
        /** Every value of each query parameter, for the ones given more than once. */
        public final Map<String, java.util.List<String>> queryAll = new LinkedHashMap<String, java.util.List<String>>();

        Request(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method.toUpperCase(Locale.US);
            this.headers = headers;
            this.body = body;
            String t = target;
            String h = headers.get("host");
            int scheme = t.indexOf("://");
            if (scheme >= 0) {
                t = t.substring(scheme + 3);
                int slash = t.indexOf('/');
                h = slash >= 0 ? t.substring(0, slash) : t;
                t = slash >= 0 ? t.substring(slash) : "/";
            }
            this.host = h;
            int q = t.indexOf('?');
            this.path = q >= 0 ? t.substring(0, q) : t;
            if (q >= 0) {
                parseForm(t.substring(q + 1), query);
                for (String pair : t.substring(q + 1).split("&")) {
                    Map<String, String> one = new LinkedHashMap<String, String>();
                    parseForm(pair, one);
                    for (Map.Entry<String, String> e : one.entrySet()) {
                        if (!queryAll.containsKey(e.getKey())) {
                            queryAll.put(e.getKey(), new java.util.ArrayList<String>());
                        }
                        queryAll.get(e.getKey()).add(e.getValue());
                    }
                }
            }
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text(), query);
            }
        }

        public String text() {
            try {
                return new String(body, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The body read as a JSON object; an empty body gives an empty object. */
        public com.alibaba.fastjson.JSONObject json() {
            String t = text().trim();
            return t.isEmpty() ? new com.alibaba.fastjson.JSONObject() : JSON.parseObject(t);
        }

        /** All values of a query parameter, none when it is not given. */
        public java.util.List<String> params(String name) {
            java.util.List<String> v = queryAll.get(name);
            return v == null ? new java.util.ArrayList<String>() : v;
        }

        public String param(String name) {
            String v = pathParams.get(name);
            return v != null ? v : query.get(name);
        }

        private static void parseForm(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int e = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(e >= 0 ? pair.substring(0, e) : pair, "UTF-8"),
                            e >= 0 ? URLDecoder.decode(pair.substring(e + 1), "UTF-8") : "");
                } catch (IOException | IllegalArgumentException ex) {
                    into.put(pair, "");
                }
            }
        }
    }

    /** One HTTP answer. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object value) {
            return json(200, value);
        }

        public static Response json(int status, Object value) {
            try {
                return new Response(status, "application/json;charset=UTF-8",
                        (value instanceof String ? (String) value : JSON.toJSONString(value)).getBytes("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }

        /** An error body in the shape the product's servers give: {code, message}. */
        public static Response error(int status, String code, String message) {
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("code", code);
            err.put("message", message);
            return json(status, err);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method.toUpperCase(Locale.US);
            this.segments = path.replaceAll("^/+", "").split("/");
            this.handler = handler;
        }

        Map<String, String> match(String m, String path) {
            if (!"*".equals(method) && !method.equals(m)) {
                return null;
            }
            String[] parts = path.replaceAll("^/+", "").split("/");
            Map<String, String> vars = new LinkedHashMap<String, String>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if ("**".equals(s)) {
                    return vars;
                }
                if (i >= parts.length) {
                    return null;
                }
                if (s.startsWith("{") && s.endsWith("}")) {
                    try {
                        vars.put(s.substring(1, s.length() - 1), URLDecoder.decode(parts[i], "UTF-8"));
                    } catch (IOException e) {
                        vars.put(s.substring(1, s.length() - 1), parts[i]);
                    }
                } else if (!s.equalsIgnoreCase(parts[i])) {
                    return null;
                }
            }
            return parts.length == segments.length ? vars : null;
        }
    }
}
