package unnamed;

import android.graphics.drawable.Drawable;

// Compile-only: the list item OptionRequest.toListItem builds (id, title, optional icon).
public final class SheetOptionItem {
    final int id;
    final String title;
    final Drawable icon;

    public SheetOptionItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
