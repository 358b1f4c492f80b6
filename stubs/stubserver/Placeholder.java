package stubserver;

import java.util.Base64;

/**
 * A small grey square that the server stand-in gives for every picture (avatars, thumbnails).
 */
final class Placeholder {

    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOYsGQdVsQwtCQADgl4gYyqfGwAAAAASUVORK5CYII=");

    private Placeholder() {
    }
}
