/*
 * Click handler that hides the activity's bottom sheet by moving its behavior to STATE_HIDDEN, a
 * state SheetStateListener answers by showing the banner ad view again.
 */
package app.dictionary;

import android.view.View;

import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ExpandClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ExpandClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
