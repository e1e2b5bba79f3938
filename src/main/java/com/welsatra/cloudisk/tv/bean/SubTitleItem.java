/*
 * Holds one subtitle track's description as a Parcelable: a numeric type plus strings such as
 * path, label, language, encoding and format. Equality and hashing look only at type, label and
 * path, so two items that differ only in URL, language or cache key count as the same entry in a
 * set or map. The Parcel constructor reads the ten persisted fields in exactly the order
 * writeToParcel writes them. The selected flag is not written, and after unparceling it is false
 * again because it is a final constant.
 */
package com.welsatra.cloudisk.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubTitleItem implements Parcelable {

    public String url;

    /**
     * Defaults to 0, which matches none of the three isTypeN checks, so a type 0 item answers
     * false to all of them.
     */
    public int type = 0;
    /**
     * Starts as an empty string rather than null, but equals and hashCode still handle a null set
     * through setLabel or read back from a parcel.
     */
    public String label = "";
    public String path;
    public String language;
    public String encoding;
    public String format;  //subtitle format
    public String source;
    public String downloadUrl;
    public String cacheKey;
    public final boolean selected = false;

    public SubTitleItem(String path, String language) {
        this.path = path;
        this.language = language;
    }

    public SubTitleItem() {};

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getSource() {
        return source;
    }

    public String getFormat() {
        return format;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isType2() {
        return type == 2;
    }

    public boolean isType1() {
        return type == 1;
    }

    public boolean isType3() {
        return type == 3;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SubTitleItem that = (SubTitleItem) obj;
        if (type != that.type) return false;
        // Null-tolerant comparison: two null labels match, while one null and one non-null label
        // do not.
        if (label != null ? !label.equals(that.label) : that.label != null)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals uses with the 31 multiplier, so equal items hash
        // equally, and a null string adds 0. For example, type 1 with null label and null path
        // gives 31 after the label step and 31*31 = 961 after the path step.
        int result = type;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    public SubTitleItem(Parcel in) {
        url = in.readString();
        // The int type sits second in the stream, between url and label, mirroring writeToParcel;
        // moving it in one method but not the other corrupts every field read after it.
        type = in.readInt();
        label = in.readString();
        path = in.readString();
        language = in.readString();
        encoding = in.readString();
        format = in.readString();
        source = in.readString();
        downloadUrl = in.readString();
        cacheKey = in.readString();
    }

    public static final Creator<SubTitleItem> CREATOR = new Creator<SubTitleItem>() {
        @Override
        public SubTitleItem createFromParcel(Parcel in) {
            return new SubTitleItem(in);
        }

        @Override
        public SubTitleItem[] newArray(int size) {
            return new SubTitleItem[size];
        }
    };

    public SubTitleItem(int type, String path, String language) {
        this.type = type;
        this.path = path;
        this.language = language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeString(path);
        dest.writeString(language);
        dest.writeString(encoding);
        dest.writeString(format);
        dest.writeString(source);
        dest.writeString(downloadUrl);
        dest.writeString(cacheKey);
    }
}
