/*
 * Describes one sheet option by id, title and an optional drawable resource, and turns it into a
 * SheetOptionItem for display. Being Parcelable, it can be nested in OptionHolder. The Parcel
 * constructor reads the id, title and icon in the same order writeToParcel writes them.
 */
package com.dordalor.bottomsheetdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import unnamed.SheetOptionItem;

public final class OptionRequest implements Parcelable {

    public static final Companion Companion = new Companion();
    private final int id;

    private final String title;

    private final Integer iconRes;


    /**
     * The parcel carries only the resource id. The drawable is resolved here with the caller's
     * resources and theme, and a null iconRes yields an item whose icon is null.
     */
    public final SheetOptionItem toListItem(Context context) {
        Drawable icon = null;
        Integer iconRes = this.iconRes;
        if (iconRes != null) {
            icon = ResourcesCompat.getDrawable(context.getResources(), iconRes, context.getTheme());
        }

        return new SheetOptionItem(id, title, icon);
    }

    public OptionRequest(int id, String title, @DrawableRes Integer iconRes) {
        super();
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // writeValue keeps null distinct from every resource id, so an option without an icon
        // comes back without one.
        dest.writeValue(this.iconRes);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public OptionRequest(Parcel source) {
        // Reads mirror writeToParcel exactly: int, then string, then the tagged value.
        this(source.readInt(), source.readString(), (Integer) source.readValue(Integer.TYPE.getClassLoader()));
    }

    public static final Parcelable.Creator<OptionRequest> CREATOR = new Parcelable.Creator<OptionRequest>() {
        @Override
        public OptionRequest createFromParcel(Parcel source) {
            return new OptionRequest(source);
        }

        @Override
        public OptionRequest[] newArray(int size) {
            return new OptionRequest[size];
        }
    };
}
