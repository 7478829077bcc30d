// Stand-in for the support library's Fragment: only its name, which Glide's with(Fragment) names.
package android.support.v4.app;

public class Fragment {
}
