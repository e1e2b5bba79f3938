/*
 * Stands in for: the wallpaper site whose pictures the wallpaper screen saver (ScreenSaverActivity)
 * shows, https://4kwallpapers.com (part of the replacement server).
 */
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * GET https://4kwallpapers.com/images/walls/thumbs_3t/{file}: a picture of the folder "wallpapers"
 * beside the data folder (Range honoured); 404 for one it does not hold.
 */
public final class Wallpapers {
    static final String HOST = "4kwallpapers.com";

    private final Path folder;

    Wallpapers(Path folder) {
        this.folder = folder;
    }

    void register(StubServer server) {
        server.host(HOST).get("/images/walls/thumbs_3t/{file}", this::picture);
    }

    private Response picture(Request request) throws IOException {
        String file = request.path("file");
        Path path = folder.resolve(file).normalize();
        if (!path.getParent().equals(folder) || !Files.isRegularFile(path)) {
            return Response.error(404, "NotFound", "no wallpaper " + file);
        }
        return Response.file(path, Response.typeOf(file), request.header("Range"));
    }
}
