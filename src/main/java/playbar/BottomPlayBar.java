package playbar;

/**
 * The play bar's static hook that LocalFragmentTool calls before it reads or sets the page now
 * shown. Nothing in the callers needs state from it, so it holds none.
 */
public class BottomPlayBar {

    public static void prepare() {
    }
}
