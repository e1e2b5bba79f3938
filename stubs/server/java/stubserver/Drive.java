/*
 * Stands in for: the files of one disk service's drive (Aliyun Drive, Quark) (part of the
 * replacement server).
 */
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * A working copy of the data folder, made when the server starts: a disk's changes (rename, move,
 * trash, new folders) act on it and leave the data folder as it is.
 */
public final class Drive {
    private final Path root;

    Drive(Path source, Path root) throws IOException {
        this.root = root;
        copy(source, root);
    }

    /**
     * The top folder of the working copy.
     */
    public Path root() {
        return root;
    }

    static void copy(Path source, Path target) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to);
                }
            }
        }
    }
}
