package app.dictionary;

/**
 * Keeps adapter.interstitialAd in step with the two callbacks: a() clears it and b() stores the
 * object it receives.
 */
public class InterstitialAdCallback extends d.c.b.a.a.y.b_2 {

    public final MainPhraseAdapter adapter;

    public InterstitialAdCallback(MainPhraseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(d.c.b.a.a.k adError) {
        adapter.interstitialAd = null;
    }

    @Override
    public void b(Object interstitialAd) {
        adapter.interstitialAd = (d.c.b.a.a.y.a) interstitialAd;
    }
}
