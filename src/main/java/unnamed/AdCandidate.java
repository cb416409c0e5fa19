/*
 * Mutable holder that pairs an ad type with a weight and a shown count, plus a score that callers
 * set later and that starts at 0.0.
 */
package unnamed;

public class AdCandidate {
    /**
     * TYPE_EMPTY is only the initial value, because the constructor always overwrites it with
     * whatever adType is passed, null included.
     */
    private AdType type = AdType.TYPE_EMPTY;
    private float score;
    private int weight;
    private int shownCount;

    public AdCandidate(AdType adType, int weight, int shownCount) {
        this.type = adType;
        this.weight = weight;
        this.shownCount = shownCount;
    }

    public AdType getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public int getShownCount() {
        return shownCount;
    }


    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }


    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

}
