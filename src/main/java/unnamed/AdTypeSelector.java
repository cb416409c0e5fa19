/*
 * Ranks ad networks by how far each lags behind its weighted share of shows. buildAdTypeList reads
 * the weights from the stored interstitial rule and the show counts from AppPrefs. chooseAdTypes
 * scores and sorts them, most-owed first. randomInRange is a separate helper over one shared
 * Random.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Picks the ad network to show next. Each candidate carries its weight and how often it has been
 * shown; the networks come back ordered by how far each lags behind its weighted share, the one
 * owed most first.
 */
public final class AdTypeSelector {

    private static final Random random = new Random();

    private AdTypeSelector() {
    }

    /** A random number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        // max - min + 1 must be positive, or nextInt throws; for example, (2, 5) draws nextInt(4)
        // in 0..3 and returns 2..5.
        return min + random.nextInt(max - min + 1);
    }

    public static List<AdType> chooseAdTypes(Context context, List<AdCandidate> candidates) {
        List<AdType> types = new ArrayList<>();
        int totalWeight = 0;
        int totalCount = 0;
        // Networks with a weight of 0 or below are left out of both totals and of the result, so
        // their past shows don't shift the others' shares. When none are left, the result is empty
        // and no division happens.
        for (AdCandidate candidate : candidates) {
            if (candidate.getWeight() > 0) {
                totalWeight += candidate.getWeight();
                totalCount += candidate.getShownCount();
            }
        }
        List<AdCandidate> ordered = new ArrayList<>();
        for (AdCandidate candidate : candidates) {
            if (candidate.getWeight() <= 0) {
                continue;
            }
            // share it should have after the next show, less the shows it already had
            float owed = (float) candidate.getWeight() * (totalCount + 1) / totalWeight - candidate.getShownCount();
            candidate.setScore(owed);
            ordered.add(candidate);
        }
        // stable sort: equal claims keep the order given
        Collections.sort(ordered, new Comparator<AdCandidate>() {
            @Override
            public int compare(AdCandidate a, AdCandidate b) {
                // Comparing b to a sorts by descending score.
                return Float.compare(b.getScore(), a.getScore());
            }
        });
        for (AdCandidate candidate : ordered) {
            types.add(candidate.getType());
        }
        return types;
    }

    /** The interstitial networks by priority, from the interstitial rule's weights and the shows counted so far. */
    public static List<AdType> buildAdTypeList(Context context) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        AppConfig rule = prefs.getAppConfig();
        List<AdCandidate> candidates = new ArrayList<>();
        if (rule == null) {
            return new ArrayList<>();
        }
        // This adding order, FB, Google, Unity, then in-house, is the order that equal scores
        // keep.
        candidates.add(new AdCandidate(AdType.TYPE_FB, rule.getFbWeight(), prefs.getCountInType(AdType.TYPE_FB)));
        candidates.add(new AdCandidate(AdType.TYPE_GG, rule.getGgWeight(), prefs.getCountInType(AdType.TYPE_GG)));
        candidates.add(new AdCandidate(AdType.TYPE_UNITY, rule.getUnityWeight(), prefs.getCountInType(AdType.TYPE_UNITY)));
        candidates.add(new AdCandidate(AdType.TYPE_OWNER, rule.getInHouseWeight(), prefs.getCountInType(AdType.TYPE_OWNER)));
        return chooseAdTypes(context, candidates);
    }
}
