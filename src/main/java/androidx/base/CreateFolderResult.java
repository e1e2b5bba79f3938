package androidx.base;

/**
 * The reply of Quark's create-folder call: {@code {"status":200,"code":0,"data":{"finish":true,
 * "fid":"<new folder id>"}}}.
 */
public class CreateFolderResult extends QuarkReply<CreateFolderResult.Data> {
    public static class Data {
        public boolean finish;
        public String fid;

        public boolean isFinish() {
            return finish;
        }

        public String getFid() {
            return fid;
        }
    }
}
