// Stand-in for the Play Billing library's billing result, under the name InAppActivity uses: a
// response code and its debug message.
package v1;

public class e_2 {
    /** Response code: 0 is OK. */
    public int a;
    /** Debug message. */
    public String b = "";
}
