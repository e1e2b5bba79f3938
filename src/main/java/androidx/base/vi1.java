package androidx.base;

/**
 * Short name of {@link DiskInfo} (the Quark sign-in builds its account as one).
 */
public class vi1 extends DiskInfo {
}
