/*
 * Compares two names one character at a time, ignoring case. Where both sides reach a digit, it
 * takes the whole digit run from each, strips leading zeros and compares by length and then by
 * text. That gives numeric order without parsing, so long runs cannot overflow. The constructor
 * flag flips the sign of the result.
 */
package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

import java.util.Comparator;

/**
 * Orders Aliyun items by name as people read them: runs of digits compare by value, so "第2集"
 * comes before "第10集". ascending false reverses the order.
 */
public class xi0 implements Comparator<CloudDiskItems.Items> {
    private final boolean ascending;

    public xi0(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(CloudDiskItems.Items o1, CloudDiskItems.Items o2) {
        int result = compareNames(o1.getName(), o2.getName());
        return ascending ? result : -result;
    }

    static int compareNames(String s1, String s2) {
        if (s1 == null || s2 == null) {
            // A null name sorts before any non-null one, and two nulls are equal.
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < s1.length() && j < s2.length()) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(j);
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int end1 = i;
                while (end1 < s1.length() && Character.isDigit(s1.charAt(end1))) end1++;
                int end2 = j;
                while (end2 < s2.length() && Character.isDigit(s2.charAt(end2))) end2++;
                // The lookahead keeps the last digit, so "000" becomes "0" and not an empty
                // string.
                String n1 = s1.substring(i, end1).replaceFirst("^0+(?=.)", "");
                String n2 = s2.substring(j, end2).replaceFirst("^0+(?=.)", "");
                // Example: "2" against "10" gives 1 − 2 < 0, so 第2集 sorts first. "07" against "7"
                // is 0, so scanning goes on, and 第07集 and 第7集 end up equal.
                int cmp = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
                if (cmp != 0) {
                    return cmp;
                }
                i = end1;
                j = end2;
            } else {
                int cmp = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
                if (cmp != 0) {
                    return cmp;
                }
                i++;
                j++;
            }
        }
        // When one name runs out first, the one with fewer characters left sorts first.
        return (s1.length() - i) - (s2.length() - j);
    }
}
