// Stand-in for the Play Billing library's table of fixed billing results, under the names
// InAppActivity uses.
package v1;

public final class m_2 {

    public static final e_2 f = result(-2, "Client does not support extra params.");
    public static final e_2 g = result(-2, "Client does not support offer id tokens.");
    public static final e_2 i = result(0, "");
    public static final e_2 j = result(-1, "Service connection is disconnected.");
    public static final e_2 k = result(-3, "Timeout communicating with service.");
    public static final e_2 l = result(-2, "Client does not support subscriptions.");
    public static final e_2 m = result(-2, "Client does not support multi-item purchases.");

    private static e_2 result(int code, String message) {
        e_2 r = new e_2();
        r.a = code;
        r.b = message;
        return r;
    }
}
