/*
 * Holds one promoted app's server fields and moves them between components as a Parcelable. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel writes them. The
 * getters expose the display texts, links and rating, taking the first entry of each text list.
 */
package ixbezo.bananaone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One cross-promoted app, as the server lists it (the field names are its JSON keys). `title` and
 * `short_des` hold the texts the server gives; the first one is shown.
 */
public class DudeModel implements Parcelable {

    /**
     * Both lists start empty rather than null, so the Parcel constructor can read straight into
     * them; first() still guards against a null list.
     */
    public List<String> title = new ArrayList<>();
    public List<String> short_des = new ArrayList<>();
    public String small_icon;
    public String large_banner;
    public String feature_banner;
    public String action_button;
    public String package_name;
    public String html;
    public String url;
    public float rate;

    public DudeModel() {
    }

    /**
     * Gives the first text, or an empty string for a null or empty list, so getTitle and
     * getDescription don't fail when there is no text; for example, ["Chess", "Ajedrez"] gives
     * "Chess".
     */
    private static String first(List<String> texts) {
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    public String getTitle() {
        return first(title);
    }

    public String getDescription() {
        return first(short_des);
    }

    public String getButtonText() {
        return action_button;
    }

    public String getIconUrl() {
        return small_icon;
    }

    public String getImageUrl() {
        return large_banner;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getLink() {
        return url;
    }

    public float getRating() {
        return rate;
    }

    /**
     * Must read the same fields in the same order as writeToParcel; adding, removing or reordering
     * a field in one without the other shifts every later read. readStringList appends into the
     * lists made at declaration.
     */
    protected DudeModel(Parcel in) {
        in.readStringList(title);
        in.readStringList(short_des);
        small_icon = in.readString();
        large_banner = in.readString();
        feature_banner = in.readString();
        action_button = in.readString();
        package_name = in.readString();
        html = in.readString();
        url = in.readString();
        rate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(title);
        dest.writeStringList(short_des);
        dest.writeString(small_icon);
        dest.writeString(large_banner);
        dest.writeString(feature_banner);
        dest.writeString(action_button);
        dest.writeString(package_name);
        dest.writeString(html);
        dest.writeString(url);
        dest.writeFloat(rate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DudeModel> CREATOR = new Creator<DudeModel>() {
        @Override
        public DudeModel createFromParcel(Parcel in) {
            return new DudeModel(in);
        }

        @Override
        public DudeModel[] newArray(int size) {
            return new DudeModel[size];
        }
    };
}
