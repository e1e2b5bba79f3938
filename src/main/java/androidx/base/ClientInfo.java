package androidx.base;

/**
 * The skip setting of a series under the name the Aliyun home screen uses; same as
 * {@link UserParams}.
 */
public class ClientInfo extends UserParams {
}
