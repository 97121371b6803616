// Stand-in for the Play Billing library's purchase parameters, under the names InAppActivity
// fills in.
package v1;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class d_2 {
    /** True when the first product names a package. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Old purchase token (replacing a subscription). */
    public String c;
    /** Obfuscated profile id. */
    public String d;
    /** Proration mode, 0 for none. */
    public int e;
    /** The products to buy. */
    public ArrayList<SkuDetails> f;
    /** Virtual-reality purchase flag. */
    public boolean g;
}
