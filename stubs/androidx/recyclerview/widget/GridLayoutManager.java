// Stand-in for androidx's GridLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Only stores spanCount and lays nothing out itself, unlike androidx's.
 */
public class GridLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
