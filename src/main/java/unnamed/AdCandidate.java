package unnamed;

public class AdCandidate {
    private AdType type = AdType.TYPE_EMPTY;
    private float weight;
    private int width;
    private int height;

    public AdCandidate(AdType adType, int width, int height) {
        this.type = adType;
        this.width = width;
        this.height = height;
    }

    public AdType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
