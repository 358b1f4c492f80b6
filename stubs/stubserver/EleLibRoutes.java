package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The e-learning libraries' servers (part 14): the file store that course resources are fetched
 * from, answering by path under /ele-files/ with the bytes put there.
 */
public final class EleLibRoutes {
    /** The host of the stored files. */
    public static final String FILE_HOST = "http://cdn.ele.example";

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

    private EleLibRoutes() {
    }

    /** Stores a file; returns its address. */
    public static String putFile(String name, byte[] content) {
        FILES.put("/ele-files/" + name, content);
        return FILE_HOST + "/ele-files/" + name;
    }

    static void install(StubServer server) {
        server.route("GET", "/ele-files/**", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                byte[] content = FILES.get(request.path);
                if (content == null) {
                    return StubServer.Response.error(404, "CS/FILE_NOT_FOUND", "no file " + request.path);
                }
                return new StubServer.Response(200, "application/octet-stream", content);
            }
        });
    }
}
