package androidx.base;

/**
 * The reply of Quark's share-token call:
 * {@code {"status":200,"code":0,"data":{"stoken":"<share token>","title":"<share title>"}}}.
 * {@link hr0} is its short-named twin; {@code data} is declared with the twin's class so that it
 * answers to both names.
 */
public class ShareTokenResult extends QuarkReply<hr0.a> {
    public static class Data {
        public String stoken;
        public String title;

        public String getToken() {
            return stoken;
        }

        public String getTitle() {
            return title;
        }
    }
}
