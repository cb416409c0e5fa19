/*
 * Plain mutable record holding a URL, a label and two integers, style and position.
 */
package unnamed;

public class ConfigItem {
    public String url;
    public String label;
    public int style;
    public int position;
}
