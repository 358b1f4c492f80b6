package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The e-learning libraries' servers: the file store that course resources are fetched
 * from (by path under /ele-files/), and the course resource server (documents, videos, and what
 * is linked to a video), answering with the records put there.
 */
public final class EleLibRoutes {
    /** The host of the stored files. */
    public static final String FILE_HOST = "http://cdn.ele.example";

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    /** Course resource records by kind ("documents", "videos", "urls", "document_relations", "words") and id. */
    private static final Map<String, Object> RESOURCES = new ConcurrentHashMap<String, Object>();

    private EleLibRoutes() {
    }

    /** Stores a file; returns its address. */
    public static String putFile(String name, byte[] content) {
        FILES.put("/ele-files/" + name, content);
        return FILE_HOST + "/ele-files/" + name;
    }

    /** Stores a course resource record of a kind under an id, as the resource server holds it. */
    public static void putResource(String kind, String id, Object record) {
        RESOURCES.put(kind + "/" + id, record);
    }

    private static StubServer.Handler resource(final String kind) {
        return new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                Object record = RESOURCES.get(kind + "/" + request.param("id"));
                if (record == null) {
                    return StubServer.Response.error(404, "PLT/RESOURCE_NOT_FOUND", "no " + kind + " " + request.param("id"));
                }
                return StubServer.Response.json(record);
            }
        };
    }

    static void install(StubServer server) {
        EleQaRoutes.install(server);
        server.route("GET", "/plt/v1/documents/{id}", resource("documents"));
        server.route("GET", "/plt/v1/videos/{id}", resource("videos"));
        server.route("GET", "/plt/v1/videos/{id}/urls", resource("urls"));
        server.route("GET", "/plt/v1/videos/{id}/document_relations", resource("document_relations"));
        server.route("GET", "/plt/v1/videos/{id}/words", resource("words"));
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
