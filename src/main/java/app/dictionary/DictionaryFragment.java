/*
 * Loads every phrase from the phrasebook table into a static DictionaryAdapter, removing
 * duplicates and sorting by the text column picked by AppPreferences mode slot 1 (0 Turkmen, 1
 * Russian, 2 English). onCreate builds the adapter before onCreateView attaches it, and the flag
 * card rotates the mode, reloads and attaches the new adapter. The position field links three
 * places: it is restored from SharedPreferences when the view is built, updated by the scroll
 * listener, and written back in onPause. The search view sends each text change to the adapter's
 * filter.
 */
package app.dictionary;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Shows phrases using DictionaryAdapter, with a search card whose flag switches the language
 * the phrases are sorted by. A scroll listener animates the progress bar to the current
 * position. The RecyclerView position is stored in SharedPreferences.
 */

public class DictionaryFragment extends Fragment {

    /**
     * Shared AppPreferences instance; its helper gives SQLite access, and getMode/setMode with
     * slot 1 hold the sort mode.
     */
    public AppPreferences database;
    /**
     * First visible row index, used both as the saved scroll position and as the progress bar
     * target.
     */
    public int position;

    /**
     * Static, so every instance and every loadPhrases call share one field; each reload replaces
     * the object, and any RecyclerView holding the old one must be given the new one.
     */
    public static DictionaryAdapter adapter;


    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(getContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The same key is read back in onCreateView; apply writes asynchronously, so onPause does
        // not wait on disk.
        editor.putInt("position_eng_tm", position);
        editor.apply();
    }


    /**
     * Reads the whole table, drops duplicates, sorts and stores a new adapter in the static field;
     * it never touches a RecyclerView, so callers attach the result themselves.
     */
    public void loadPhrases() {

        ArrayList<Phrase> phraseList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = database.helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM turkmen_english_phrasebook_db_table", null);
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by index: ints at 0, 1 and 7 and strings at 2 to 6, in the
                // order of the Phrase constructor's parameters.
                phraseList.add(new Phrase(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getInt(7)));
            } while (cursor.moveToNext());
        }
        // Every row has already been copied into Phrase objects, so the cursor and database can be
        // closed before sorting.
        cursor.close();
        sqLiteDatabase.close();

        // Duplicates are judged by Phrase's equals and hashCode; HashSet order is arbitrary, so
        // the list is unordered until sorted below.
        HashSet<Phrase> hashSet = new HashSet<>(phraseList);
        ArrayList<Phrase> arrayList = new ArrayList<>(hashSet);

        Comparator<Phrase> mComparator;
        // A mode other than 0, 1 or 2 skips sorting and leaves the rows in hash-set order.
        switch (database.getMode(1)) {
            case 0:
                mComparator = new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase p1, Phrase p2) {
                        // String.compareTo compares UTF-16 code units, not locale rules, so for
                        // example "Zebra" sorts before "apple".
                        return p1.turkmenText.compareTo(p2.turkmenText);
                    }
                };
                Collections.sort(arrayList, mComparator);
                break;
            case 1:
                mComparator = new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase p1, Phrase p2) {
                        return p1.russianText.compareTo(p2.russianText);
                    }
                };
                Collections.sort(arrayList, mComparator);
                break;
            case 2:
                mComparator = new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase p1, Phrase p2) {
                        return p1.englishText.compareTo(p2.englishText);
                    }
                };
                Collections.sort(arrayList, mComparator);
                break;
        }

        // Uses getContext(), so this call needs the fragment to be attached.
        adapter = new DictionaryAdapter(getContext(), arrayList);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here means the adapter exists before onCreateView calls setAdapter and reads its
        // item count.
        database = AppPreferences.getInstance(getContext());
        loadPhrases();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dictionary, container, false);


        RecyclerView recyclerView = v.findViewById(R.id.recycler_dictionary);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        CardView cardView = v.findViewById(R.id.searchView_flag_container);
        updateFlagIcon(v);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode change waits for the flag animation to end, so the list is rebuilt only
                // after the tap animation finishes.
                Animation myAnim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.listen_animation);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // cycle the sort language: 0 -> 1 -> 2 -> 0
                        switch (database.getMode(1)) {
                            case 0:
                                database.setMode(1, 1);
                                break;
                            case 1:
                                database.setMode(1, 2);
                                break;
                            case 2:
                                database.setMode(1, 0);
                                break;
                        }
                        // Here v is the clicked card, not the fragment root, so the flag image is
                        // looked up inside the card. The flag is refreshed after setMode;
                        // loadPhrases makes a new static adapter object, so the RecyclerView must
                        // be handed it again or it keeps the old order.
                        updateFlagIcon(v);
                        loadPhrases();
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                v.startAnimation(myAnim);
            }
        });

        ProgressBar progressBar = v.findViewById(R.id.progress_bar_dictionary);
        // Max equals the row count, so progress maps one to one onto a row index.
        progressBar.setMax(adapter.getItemCount());
        // to show position each time when come back
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to 0 when nothing was saved yet, so the list then starts at the top.
        position = preferences.getInt("position_eng_tm", 0);
        recyclerView.scrollToPosition(position);
        progressBar.setProgress(position);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change and animates over 500 ms from the current
                // progress to the first visible row; for example, from 10 to 40 the bar passes 25
                // halfway.
                position = layoutManager.findFirstVisibleItemPosition();
                ProgressAnimation animation = new ProgressAnimation(progressBar,
                        progressBar.getProgress(), position);
                animation.setDuration(500);
                progressBar.startAnimation(animation);
            }
        });

        final SearchView searchView = v.findViewById(R.id.dictionary_search_view);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A click anywhere on the collapsed view opens the text field, not only a click on the
        // search icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on each change, so submitting only takes focus from
                // the field; returning false leaves the submit to SearchView's default handling.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // TextUtils.isEmpty also covers null, so both null and "" reset the filter with an
                // empty string.
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                } else {
                    adapter.filter(newText);
                }
                return true;
            }
        });
        return v;

    }

    /**
     * Shows the flag of the current sort mode inside view v; an unknown mode returns early and
     * keeps the image already set.
     */
    public void updateFlagIcon(View v) {
        int flag = 0;
        ImageView imageView = v.findViewById(R.id.searchView_item_flag);
        switch (database.getMode(1)) {
            case 0:
                flag = R.drawable.flag_tm;
                break;
            case 1:
                flag = R.drawable.flag_rus;
                break;
            case 2:
                flag = R.drawable.flag_eng;
                break;
            default:
                return;
        }
        imageView.setImageResource(flag);
    }
}
