/*
 * Reads every row of the sections table once in onCreate and wraps them in a MainPhraseAdapter,
 * which onCreateView then attaches to a vertical RecyclerView. Column 3 becomes each section's
 * title and column 4 its image name, and the subtitle column is chosen from the app language
 * stored in AppPreferences.
 */
package app.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

import java.util.ArrayList;

/**
 * Shows all sections with their title and a subtitle in the chosen language.
 */

public class SectionsFragment extends Fragment {

    public MainPhraseAdapter sectionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences database = AppPreferences.getInstance(getContext());
        Context context = getContext();
        // Language slot 1 picks the subtitle column as lang + 1: 0 reads column 1, 1 reads column
        // 2 and 2 reads column 3, the same column used for the title.
        int lang = database.getAppLanguage(1);
        ArrayList<Section> sections = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = database.helper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM sections_db_table", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String word_eng = cursor.getString(3);
                String word_tm = cursor.getString(lang + 1);
                String image_name = cursor.getString(4);
                // The title gets column 3 and the subtitle the language column, in the
                // constructor's parameter order.
                Section section = new Section(id, word_eng, word_tm, image_name);
                sections.add(section);
            } while (cursor.moveToNext());
        }

        // All rows are copied into Section objects before the cursor and database are closed.
        cursor.close();
        sqLiteDatabase.close();
        // Built once per fragment instance, so a language change takes effect only when the
        // fragment is created again.
        sectionAdapter = new MainPhraseAdapter(context, sections);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_words);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // onCreate runs before onCreateView, so sectionAdapter is already set here.
        recyclerView.setAdapter(sectionAdapter);
        return v;
    }

}
