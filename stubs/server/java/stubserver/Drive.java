/*
 * Stands in for: the files of one disk service's drive (Aliyun Drive, Quark, or the drive the
 * public shares are made from) (part of the replacement server).
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A working copy of the data folder, made when the server starts: a disk's changes (rename, move,
 * trash, delete, new folders, copies out of shares) act on it and leave the data folder as it is.
 * <p>
 * Every file and folder has an id: at start the hash of its path, and it keeps that id when it is
 * renamed or moved; the top folder's id is the service's own ("root", "0"). A trashed file keeps
 * its id in the recycle bin (a sibling folder) until the bin is emptied or it is deleted.
 */
public final class Drive {
    private final String name;
    private final String rootId;
    private final Path root;
    private final Path trash;
    /** id -> path relative to root ("" = root), "/"-separated. */
    private final Map<String, String> paths = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();
    /** id -> its folder in the recycle bin. */
    private final Map<String, Path> trashed = new HashMap<>();

    Drive(String name, String rootId, Path source, Path root) throws IOException {
        this.name = name;
        this.rootId = rootId;
        this.root = root;
        this.trash = root.resolveSibling(root.getFileName() + "-trash");
        copy(source, root);
        Files.createDirectories(trash);
        paths.put(rootId, "");
        ids.put("", rootId);
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> !p.equals(root)).sorted().forEach(p -> register(rel(p)));
        }
    }

    /**
     * The name of this drive ("aliyun", "quark", "shares"), used in its links.
     */
    public String name() {
        return name;
    }

    public String rootId() {
        return rootId;
    }

    /**
     * The top folder of the working copy.
     */
    public Path root() {
        return root;
    }

    /**
     * A file or folder (not the top folder, not trashed), or null.
     */
    public synchronized Entry get(String id) {
        String rel = id == null || id.equals(rootId) ? null : paths.get(id);
        return rel == null ? null : entry(rel);
    }

    /**
     * The top folder or a folder of the drive, or null.
     */
    public synchronized Entry folder(String id) {
        String rel = id == null ? null : paths.get(id);
        if (rel == null) {
            return null;
        }
        Entry entry = entry(rel);
        return entry.folder ? entry : null;
    }

    /**
     * The entries of a folder (unsorted), or null when it is not a folder of the drive.
     */
    public synchronized List<Entry> list(String folderId) {
        Entry folder = folder(folderId);
        if (folder == null) {
            return null;
        }
        List<Entry> list = new ArrayList<>();
        try (Stream<Path> children = Files.list(folder.path)) {
            children.forEach(p -> list.add(entry(rel(p))));
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
        return list;
    }

    /**
     * Every file and folder under a folder (the top folder for null), at any depth.
     */
    public synchronized List<Entry> walk(String folderId) {
        Entry folder = folder(folderId == null ? rootId : folderId);
        List<Entry> list = new ArrayList<>();
        if (folder == null) {
            return list;
        }
        try (Stream<Path> walk = Files.walk(folder.path)) {
            walk.filter(p -> !p.equals(folder.path)).sorted().forEach(p -> list.add(entry(rel(p))));
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
        return list;
    }

    /**
     * The entry and its folders up to the one under the top folder, the entry first.
     */
    public synchronized List<Entry> ancestry(String id) {
        List<Entry> list = new ArrayList<>();
        for (Entry entry = get(id); entry != null; entry = get(entry.parentId)) {
            list.add(entry);
        }
        return list;
    }

    /**
     * Whether the entry is the folder or lies under it.
     */
    public synchronized boolean within(String id, String folderId) {
        String rel = paths.get(id);
        String folder = paths.get(folderId);
        return rel != null && folder != null
                && (folder.isEmpty() || rel.equals(folder) || rel.startsWith(folder + "/"));
    }

    /**
     * A new folder in a folder; the folder of that name when there is one already.
     */
    public synchronized Entry mkdir(String parentId, String name) {
        Entry parent = existingFolder(parentId);
        Path target = parent.path.resolve(checkName(name));
        if (Files.isDirectory(target)) {
            return entry(rel(target));
        }
        if (Files.exists(target)) {
            throw new DriveException(409, "AlreadyExist.File", "a file named " + name + " is there");
        }
        try {
            Files.createDirectory(target);
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
        register(rel(target));
        return entry(rel(target));
    }

    /**
     * Gives an entry a new name in its folder.
     */
    public synchronized Entry rename(String id, String newName) {
        Entry entry = existing(id);
        Path target = entry.path.resolveSibling(checkName(newName));
        if (target.equals(entry.path)) {
            return entry;
        }
        return relocate(entry, target);
    }

    /**
     * Moves an entry into another folder, keeping its name.
     */
    public synchronized Entry move(String id, String toFolderId) {
        Entry entry = existing(id);
        Entry folder = existingFolder(toFolderId);
        if (within(folder.id, entry.id)) {
            throw new DriveException(400, "InvalidParameter.ToParentFileId", "a folder can't go into itself");
        }
        Path target = folder.path.resolve(entry.name);
        if (target.equals(entry.path)) {
            return entry;
        }
        return relocate(entry, target);
    }

    /**
     * Puts an entry into the recycle bin (its id stays known there).
     */
    public synchronized void trash(String id) {
        Entry entry = existing(id);
        Path bin = trash.resolve(entry.id);
        try {
            Files.createDirectories(bin);
            Files.move(entry.path, bin.resolve(entry.name));
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
        forget(entry.rel);
        trashed.put(entry.id, bin);
    }

    /**
     * Deletes an entry for good, from the drive or from the recycle bin.
     */
    public synchronized void delete(String id) {
        Path bin = trashed.remove(id);
        if (bin != null) {
            deleteTree(bin);
            return;
        }
        Entry entry = existing(id);
        deleteTree(entry.path);
        forget(entry.rel);
    }

    /**
     * Empties the recycle bin; answers how many entries were in it.
     */
    public synchronized int emptyTrash() {
        int count = trashed.size();
        for (Path bin : trashed.values()) {
            deleteTree(bin);
        }
        trashed.clear();
        return count;
    }

    /**
     * Copies an entry of another drive (a file or a whole folder) into a folder of this one. A
     * name already taken there gets a free name ("name(1).ext") when autoRename is set, else the
     * copy is refused. Answers the copy.
     */
    public Entry copyFrom(Drive source, String sourceId, String toFolderId, boolean autoRename) {
        Entry from = source.get(sourceId);
        if (from == null) {
            throw new DriveException(404, "NotFound.File", "no file " + sourceId);
        }
        synchronized (this) {
            Entry folder = existingFolder(toFolderId);
            if (source == this && within(folder.id, from.id)) {
                throw new DriveException(400, "InvalidParameter.ToParentFileId", "a folder can't go into itself");
            }
            Path target = folder.path.resolve(from.name);
            if (Files.exists(target)) {
                if (!autoRename) {
                    throw new DriveException(409, "AlreadyExist.File", from.name + " is already there");
                }
                target = freeName(folder.path, from.name);
            }
            try {
                copy(from.path, target);
                try (Stream<Path> walk = Files.walk(target)) {
                    walk.sorted().forEach(p -> register(rel(p)));
                }
            } catch (IOException e) {
                throw new DriveException(500, "InternalError", e.toString());
            }
            return entry(rel(target));
        }
    }

    /**
     * The total size of the files of the drive.
     */
    public synchronized long usedBytes() {
        long total = 0;
        for (Entry entry : walk(rootId)) {
            total += entry.folder ? 0 : entry.size;
        }
        return total;
    }

    private Entry existing(String id) {
        Entry entry = get(id);
        if (entry == null) {
            throw new DriveException(404, "NotFound.File", "no file " + id);
        }
        return entry;
    }

    private Entry existingFolder(String id) {
        Entry folder = folder(id);
        if (folder == null) {
            throw new DriveException(404, "NotFound.File", "no folder " + id);
        }
        return folder;
    }

    private Entry relocate(Entry entry, Path target) {
        if (Files.exists(target)) {
            throw new DriveException(409, "AlreadyExist.File", target.getFileName() + " is already there");
        }
        try {
            Files.move(entry.path, target);
        } catch (FileAlreadyExistsException e) {
            throw new DriveException(409, "AlreadyExist.File", target.getFileName() + " is already there");
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
        String from = entry.rel;
        String to = rel(target);
        Map<String, String> moved = new HashMap<>();
        for (Map.Entry<String, String> e : paths.entrySet()) {
            String rel = e.getValue();
            if (rel.equals(from) || rel.startsWith(from + "/")) {
                moved.put(e.getKey(), to + rel.substring(from.length()));
            }
        }
        for (Map.Entry<String, String> e : moved.entrySet()) {
            ids.remove(paths.get(e.getKey()));
        }
        for (Map.Entry<String, String> e : moved.entrySet()) {
            paths.put(e.getKey(), e.getValue());
            ids.put(e.getValue(), e.getKey());
        }
        return entry(to);
    }

    private void forget(String rel) {
        ids.entrySet().removeIf(e -> {
            boolean gone = e.getKey().equals(rel) || e.getKey().startsWith(rel + "/");
            if (gone) {
                paths.remove(e.getValue());
            }
            return gone;
        });
    }

    /**
     * Gives a new path an id: the hash of its path, or a random one when that is taken (by an entry
     * that was once at this path and moved away).
     */
    private void register(String rel) {
        if (ids.containsKey(rel)) {
            return;
        }
        String id = hash(name + ":" + rel);
        while (paths.containsKey(id) || trashed.containsKey(id)) {
            id = Tokens.random(20);
        }
        paths.put(id, rel);
        ids.put(rel, id);
    }

    private Entry entry(String rel) {
        Path path = rel.isEmpty() ? root : root.resolve(rel);
        String id = ids.get(rel);
        String parentRel = rel.lastIndexOf('/') < 0 ? "" : rel.substring(0, rel.lastIndexOf('/'));
        String parentId = rel.isEmpty() ? null : ids.get(parentRel);
        try {
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
            return new Entry(id, parentId, rel.isEmpty() ? "" : path.getFileName().toString(), rel, path,
                    attributes.isDirectory(), attributes.isDirectory() ? 0 : attributes.size(),
                    Math.min(attributes.creationTime().toMillis(), attributes.lastModifiedTime().toMillis()),
                    attributes.lastModifiedTime().toMillis());
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
    }

    private String rel(Path path) {
        return root.relativize(path).toString().replace('\\', '/');
    }

    private static String checkName(String name) {
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..")
                || name.contains("/") || name.contains("\\") || name.indexOf('\0') >= 0) {
            throw new DriveException(400, "InvalidParameter.Name", "bad name " + name);
        }
        return name;
    }

    private static Path freeName(Path folder, String name) {
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            Path candidate = folder.resolve(stem + "(" + i + ")" + ext);
            if (!Files.exists(candidate)) {
                return candidate;
            }
        }
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies a file or a folder with its contents, keeping the times.
     */
    static void copy(Path source, Path target) throws IOException {
        List<Path> folders = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                    folders.add(path);
                } else {
                    Files.copy(path, to, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        for (Path folder : folders) {
            Files.setLastModifiedTime(target.resolve(source.relativize(folder).toString()),
                    Files.getLastModifiedTime(folder));
        }
    }

    private static void deleteTree(Path path) {
        try (Stream<Path> walk = Files.walk(path)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new DriveException(500, "InternalError", e.toString());
        }
    }

    /**
     * One file or folder as it is now.
     */
    public static final class Entry {
        public final String id;
        /** The folder's id (the drive's root id for entries of the top folder). */
        public final String parentId;
        public final String name;
        /** The path under the top folder, "/"-separated. */
        public final String rel;
        public final Path path;
        public final boolean folder;
        public final long size;
        public final long created;
        public final long updated;

        Entry(String id, String parentId, String name, String rel, Path path, boolean folder, long size,
              long created, long updated) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.rel = rel;
            this.path = path;
            this.folder = folder;
            this.size = size;
            this.created = created;
            this.updated = updated;
        }

        /**
         * The extension in lower case without the dot, "" for none and for folders.
         */
        public String extension() {
            int dot = name.lastIndexOf('.');
            return folder || dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        }

        /**
         * The name without its extension.
         */
        public String stem() {
            int dot = name.lastIndexOf('.');
            return folder || dot <= 0 ? name : name.substring(0, dot);
        }
    }

    /**
     * A refused change: an HTTP status and a code for the service's error shape.
     */
    public static final class DriveException extends RuntimeException {
        public final int status;
        public final String code;

        public DriveException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
