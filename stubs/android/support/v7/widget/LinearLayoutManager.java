// Stand-in for the support library's LinearLayoutManager: one column (VERTICAL) or one row (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;
import android.widget.GridLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        columns = orientation == VERTICAL ? 1 : GridLayout.UNDEFINED;
    }
}
