/*
 * Shows phrases marked as viewed, with an empty-state layout and a menu entry that clears the
 * whole history. onCreateView builds a new ViewedPhrasesAdapter from AppPreferences, publishes it
 * in a static field and keeps the empty layout in step through a data observer. After
 * confirmation, the clear action resets the viewed column of each listed row in one transaction,
 * then empties the adapter's list and reports the removal, and the observer answers by showing the
 * empty layout.
 */
package app.dictionary;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

import java.util.List;

public class ViewedFragment extends Fragment {

    public LinearLayout emptyViewedLayout;
    /**
     * Static, so it is shared across instances and replaced each time onCreateView runs.
     */
    public static ViewedPhrasesAdapter viewedAdapter;
    /**
     * Set in onCreateView, so onOptionsItemSelected relies on the view having been created first.
     */
    public AppPreferences database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the clear entry does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_viewed, container, false);
        RecyclerView mRecyclerView;

        database = AppPreferences.getInstance(getContext());

        mRecyclerView = v.findViewById(R.id.recycler_view_viewed_words);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);

        viewedAdapter = new ViewedPhrasesAdapter(getContext(), database.getViewedPhrases());

        mRecyclerView.setAdapter(viewedAdapter);

        emptyViewedLayout = v.findViewById(R.id.no_viewed_layout);
        emptyViewedLayout.setVisibility(View.VISIBLE);
        // The first visibility comes from a second query; later updates use the adapter's item
        // count.
        if (database.getViewedPhrases().size() == 0)
            emptyViewedLayout.setVisibility(View.VISIBLE);
        else
            emptyViewedLayout.setVisibility(View.GONE);

        // Only full changes and range removals are handled; the clear action below reports a range
        // removal, which lands in onItemRangeRemoved.
        viewedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }

            private void updateEmptyState() {
                emptyViewedLayout.setVisibility(viewedAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_viewed_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clean_all_viewed) {
            // With no viewed phrases no dialog opens and the method falls through to return false.
            if(database.getViewedPhrases().size() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.remove_all_viewed))
                        .setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // reset the viewed flag of every viewed phrase in one transaction
                                List<Phrase> viewedPhrases = database.getViewedPhrases();
                                SQLiteDatabase sqLiteDatabase = database.helper.getWritableDatabase();
                                // When no database is returned the rows stay as they are, but the
                                // adapter's list is still cleared below.
                                if (sqLiteDatabase != null) {
                                    sqLiteDatabase.beginTransaction();
                                    try {
                                        for (Phrase phrase : viewedPhrases) {
                                            ContentValues values = new ContentValues();
                                            values.put("viewed_phrase", 0);
                                            // Each row is matched by id against phrase.index, one
                                            // update per phrase; for example, 30 viewed phrases
                                            // give 30 UPDATE statements inside the single
                                            // transaction.
                                            sqLiteDatabase.update("turkmen_english_phrasebook_db_table", values, "id=?",
                                                    new String[]{String.valueOf(phrase.index)});
                                        }
                                        // Marking success before endTransaction commits every
                                        // update; if any update throws, the endTransaction in
                                        // finally rolls all of them back.
                                        sqLiteDatabase.setTransactionSuccessful();
                                    } finally {
                                        sqLiteDatabase.endTransaction();
                                    }
                                    sqLiteDatabase.close();
                                }
                                // The size must be read before clear(), since afterwards it is 0;
                                // for example, 12 items give notifyItemRangeRemoved(0, 12).
                                int size = viewedAdapter.items.size();
                                viewedAdapter.items.clear();
                                viewedAdapter.notifyItemRangeRemoved(0, size);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog and leaves the data unchanged.
                        dialog.cancel();
                    }
                });
                builder.create().show();
                // true marks the menu event as handled; other items, or an empty history, return
                // false.
                return true;
            }
        }
        return false;
    }
}
