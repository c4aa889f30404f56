/*
 * Lists the phrases stored as liked and swaps to an empty-state layout when there are none. Each
 * onCreateView builds a new LikedAdapter from AppPreferences, publishes it in a static field and
 * registers an observer so that full changes and range removals recheck the item count.
 */
package app.dictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

public class LikedFragment extends Fragment {

    /**
     * Replaced on each onCreateView, so it holds the adapter of the most recently created view.
     */
    public static LikedAdapter likedAdapter;
    public LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_liked, container, false);

        AppPreferences database = AppPreferences.getInstance(getContext());

        RecyclerView mRecyclerView = v.findViewById(R.id.recycler_view_liked_words);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        // The assignment inside the call stores the new adapter in the static field before the
        // RecyclerView receives it.
        mRecyclerView.setAdapter(likedAdapter = new LikedAdapter(getContext(), database.getLikedPhrases()));

        emptyLayout = v.findViewById(R.id.no_name_layout);
        emptyLayout.setVisibility(View.VISIBLE);
        // The first visibility comes from a second database query, while later updates use the
        // adapter's own item count.
        if (database.getLikedPhrases().size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);

        // Only onChanged and onItemRangeRemoved are overridden; inserted or moved ranges fall to
        // the empty default methods and leave the empty layout as it is.
        likedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }

            private void updateEmptyState() {
                // With zero items the empty layout is shown; with one or more it is removed from
                // layout.
                emptyLayout.setVisibility(likedAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        return v;

    }
}
