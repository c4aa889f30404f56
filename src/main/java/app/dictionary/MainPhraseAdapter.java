/*
 * Feeds the main list of sections to a RecyclerView. Each row shows a title and, unless
 * languageMode is 2, a subtitle, both rendered from HTML, plus an icon found by drawable name.
 * Tapping a row hands it to QuizNextListener. As a side effect, creating view holders also
 * requests an interstitial ad whose result InterstitialAdCallback writes back into interstitialAd.
 * Rows slide in from the left only the first time a position beyond the furthest one reached so
 * far is bound.
 */
package app.dictionary;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;
import com.google.ads.mediation.admob.AdMobAdapter;

import app.dictionary.data.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

public class MainPhraseAdapter extends RecyclerView.Adapter<MainPhraseAdapter.MainViewHolder> {

    public List<Section> items;
    public Context context;
    public AppPreferences dbStore;
    public int languageMode;
    /**
     * This starts at -1 so that position 0, the first row bound, is animated.
     */
    public int lastAnimatedPosition = -1;
    public AdRequest adRequest;
    /**
     * This stays null until a load succeeds. A failed load sets it back to null, so readers must
     * check it before use.
     */
    public InterstitialAd interstitialAd;

    // CONSTRUCTOR
    public MainPhraseAdapter(Context context, List<Section> items) {
        this.context = context;
        this.items = items;
        dbStore = AppPreferences.getInstance(context);
        // Read once from settings row 1. A later change in preferences only takes effect in a new
        // adapter.
        languageMode = dbStore.getAppLanguage(1);
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText;
        public CardView cardContainer;
        public ImageView icon;

        public MainViewHolder(View itemView) {
            super(itemView);
            // The view ids are mapped to fields once per holder, so binding only sets content and
            // listeners on views that were already found.
            titleText = itemView.findViewById(R.id.text_russian);
            subtitleText = itemView.findViewById(R.id.text_turkmen);
            icon = itemView.findViewById(R.id.item_icon);
            cardContainer = itemView.findViewById(R.id.main_card_container);
        }
    }

    // RECYCLER VIEW ADAPTER IMPLEMENTATION
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_main_item, viewGroup, false);

        // Every new view holder builds a fresh request that replaces adRequest and passes it, with
        // the inter_ad_unit_id string, to InterstitialAd.load. The bundle sends max_ad_content_rating
        // "G" through the AdMobAdapter extras. InterstitialAdCallback later sets or clears
        // interstitialAd.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest = requestBuilder.build();
        InterstitialAd.load(context,
                context.getResources().getString(R.string.inter_ad_unit_id),
                adRequest,
                new InterstitialAdCallback(this));

        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {

        // The section is read by the position RecyclerView passes, so items must not be changed
        // without notifying the adapter.
        Section currentSection = items.get(position);

        // Text
        holder.titleText.setText(Html.fromHtml(currentSection.title));
        // Mode 2 hides the subtitle completely with GONE. Every other mode makes it VISIBLE again,
        // which matters because a recycled holder may come from a row where it was hidden.
        if (languageMode == 2) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(Html.fromHtml(currentSection.subtitle));
        }

        // Icon
        Uri uriImage = Uri.parse("android.resource://com.talvavel.turkmeninlisgeplesik/drawable/"
                + currentSection.imageName);
        // imageName must match a drawable name in the app's own resources, because the URI path is
        // that name appended to the drawable folder.
        holder.icon.setImageURI(uriImage);

        // Listen the section select
        holder.cardContainer.setOnClickListener(
                new QuizNextListener(this, holder, position)
        );

        // Animation
        View view = holder.itemView;
        // For example, after positions 0 to 7 have been bound lastAnimatedPosition is 7. Scrolling
        // back and rebinding 3 does not animate, while binding 8 animates and raises the mark to
        // 8.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.
                    loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
