/*
 * Plain mutable holder of an ad slot's look. Every field has a default, so a new style is a
 * medium, light, normal-shaped slot with medium text, background colour 0, no custom layout and
 * the Normal target.
 */
package unnamed;

/**
 * How a native ad slot looks: size, theme, shape, text size, background colour, a custom ad layout
 * (-1 for the built-in templates) and which ad id of the network config it asks for.
 */
public class AdStyle {
    private AdLayoutType type = AdLayoutType.Medium;
    private AdTheme theme = AdTheme.Light;
    private AdShape shape = AdShape.Normal;
    private AdTextSize textSize = AdTextSize.Medium;
    /**
     * 0 until set, which as an ARGB colour int is fully transparent.
     */
    private int backgroundColor;
    private int customLayoutId = -1;
    private AdTarget target = AdTarget.Normal;

    public AdLayoutType getType() {
        return type;
    }

    public void setType(AdLayoutType type) {
        this.type = type;
    }

    public AdTheme getTheme() {
        return theme;
    }

    public void setTheme(AdTheme theme) {
        this.theme = theme;
    }

    public void setShape(AdShape shape) {
        this.shape = shape;
    }

    public void setTextSize(AdTextSize textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public AdTarget getTarget() {
        return target;
    }
}
