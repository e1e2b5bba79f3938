package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The folders opened on the disk page, root first. The list is handed to the breadcrumb adapter,
 * whose rows are dm0, so it is typed that way; only DirEntry levels are pushed.
 */
public class DirStack {
    private static final List<dm0> STACK = new ArrayList<>();

    public static synchronized void push(DirEntry entry) {
        STACK.add(entry);
    }

    /**
     * Removes and returns the top level, or null when there is none.
     */
    public static synchronized DirEntry pop() {
        if (STACK.isEmpty()) {
            return null;
        }
        return (DirEntry) STACK.remove(STACK.size() - 1);
    }

    public static synchronized DirEntry current() {
        if (STACK.isEmpty()) {
            return null;
        }
        return (DirEntry) STACK.get(STACK.size() - 1);
    }

    public static synchronized DirEntry getAt(int index) {
        if (index < 0 || index >= STACK.size()) {
            return null;
        }
        return (DirEntry) STACK.get(index);
    }

    public static synchronized List<dm0> getAll() {
        return new ArrayList<>(STACK);
    }

    public static synchronized void clear() {
        STACK.clear();
    }

    /**
     * True when only the root level (or nothing) is open, so there is nothing to go back to.
     */
    public static synchronized boolean isRoot() {
        return STACK.size() <= 1;
    }

    public static synchronized boolean isCurrent(int index) {
        return index == STACK.size() - 1;
    }

    /**
     * A moved file has left its folder: it is dropped from the cached rows of every open level, so
     * going back to its old folder does not show it again.
     */
    public static synchronized void onItemMoved(CloudDiskItems.Items item) {
        if (item == null) {
            return;
        }
        for (dm0 level : STACK) {
            List<CloudDiskItems.Items> items = level.getCloudDiskItems();
            if (items == null) {
                continue;
            }
            Iterator<CloudDiskItems.Items> it = items.iterator();
            while (it.hasNext()) {
                CloudDiskItems.Items row = it.next();
                if (row.getFile_id() != null && row.getFile_id().equals(item.getFile_id())) {
                    it.remove();
                }
            }
        }
    }
}
