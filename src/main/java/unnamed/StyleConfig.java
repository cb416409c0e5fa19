/*
 * The builder writes into one instance and build returns that instance, so withStyle after build
 * changes the config already handed out; style stays null until set.
 */
package unnamed;

/** The style a Google native template is drawn with, as TemplateView.setStyles takes it. */
public class StyleConfig {
    private AdStyle style;

    public AdStyle getStyle() {
        return style;
    }

    public static class Builder {
        private final StyleConfig config = new StyleConfig();

        public Builder withStyle(AdStyle style) {
            config.style = style;
            return this;
        }

        public StyleConfig build() {
            return config;
        }
    }
}
