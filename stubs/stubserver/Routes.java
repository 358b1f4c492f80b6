package stubserver;

/**
 * The server stand-in's routes, one installer a part.
 */
final class Routes {

    private Routes() {
    }

    static void installAll(StubServer server) {
        UcRoutes.install(server);
    }
}
