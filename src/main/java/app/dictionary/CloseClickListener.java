/*
 * Click handler that finishes the given activity, whatever view it is attached to.
 */
package app.dictionary;

import android.view.View;

import com.talvavel.turkmeninlisgeplesik.MainActivity;

public class CloseClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
