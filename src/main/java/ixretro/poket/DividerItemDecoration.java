package ixretro.poket;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Draws the given drawable between the rows of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Fixed to VERTICAL, so a divider goes below each row, and drawableRes replaces the default
     * line.
     */
    public DividerItemDecoration(Context context, int drawableRes) {
        super(context, VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
