/*
 * Toggles the activity's banner ad view with the bottom sheet: it is hidden while the sheet is
 * expanded and shown again once the sheet is hidden. Other states, such as collapsed or dragging,
 * leave its visibility unchanged.
 */
package app.dictionary;

import android.view.View;

import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    public final MainActivity activity;

    public SheetStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // The state is read from the activity's behavior, not from the newState argument.
        if (activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            activity.adView.setVisibility(View.GONE);
        }
        if (activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            activity.adView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Slide progress is ignored; only state changes affect the ad view.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {


    }
}
