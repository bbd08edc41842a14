// Stand-in for lib.common DimensionUtil (not served): only the members this app calls.
package lib.common.base.util;

import android.content.Context;
import android.util.TypedValue;

/** dp → px for the given context's display. */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    /** {@code dp} density-independent pixels in whole pixels, rounded to nearest. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
