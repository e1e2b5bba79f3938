package androidx.base;

/**
 * One saved share as the app's server lists it (the save-records dialog): the record's fields plus
 * the share password, the time the share was last updated and the saved time as text.
 * Getters: a keyword, b resource name, c saved time, d share code, e password, f update time.
 * Setters: g disk type, h update checks, i keyword, j resource name, k saved time, l share code,
 * m password, n saved time text.
 */
public class fz0 extends ShareRecord {
    public String sharePass;
    public long updateTime;
    public String saveTimeText;

    public String a() {
        return keywordName;
    }

    public String b() {
        return resourceName;
    }

    public long c() {
        return saveTime;
    }

    public String d() {
        return shareCode;
    }

    public String e() {
        return sharePass;
    }

    public long f() {
        return updateTime;
    }

    public void g(int diskType) {
        setDiskType(diskType);
    }

    public void h(boolean enableCheckUpdate) {
        setEnableCheckUpdate(enableCheckUpdate);
    }

    public void i(String keywordName) {
        setKeywordName(keywordName);
    }

    public void j(String resourceName) {
        setResourceName(resourceName);
    }

    public void k(long saveTime) {
        setSaveTime(saveTime);
    }

    public void l(String shareCode) {
        setShareCode(shareCode);
    }

    public void m(String sharePass) {
        this.sharePass = sharePass;
    }

    public void n(String saveTimeText) {
        this.saveTimeText = saveTimeText;
    }
}
