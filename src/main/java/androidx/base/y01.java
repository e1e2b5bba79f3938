package androidx.base;

/**
 * A message for the search screen on the bus: a = what to do (2 searches the text), b = the text.
 */
public class y01 {
    public int a;
    public Object b;

    public y01(int what, Object data) {
        this.a = what;
        this.b = data;
    }
}
