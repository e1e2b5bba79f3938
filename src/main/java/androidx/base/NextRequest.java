package androidx.base;

/**
 * The play report under the name the Aliyun home screen uses; same as {@link ReqParams}.
 */
public class NextRequest extends ReqParams {
}
