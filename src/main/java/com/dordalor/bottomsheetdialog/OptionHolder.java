/*
 * Parcelable pair of an optional option id and an OptionRequest, so both can travel together in a
 * Bundle or Intent. writeToParcel writes the id and then the request. The Parcel constructor reads
 * them back in that same order, and CREATOR calls that constructor when the pair is rebuilt.
 */
package com.dordalor.bottomsheetdialog;

import android.os.Parcel;
import android.os.Parcelable;

public final class OptionHolder implements Parcelable {

    public static final OptionHolder.Companion companion = new OptionHolder.Companion();

    private final Integer optionId;

    private final OptionRequest request;

    public final Integer getOptionId() {
        return this.optionId;
    }

    public final OptionRequest getRequest() {
        return this.request;
    }

    public OptionHolder(Integer optionId, OptionRequest request) {
        super();
        this.optionId = optionId;
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null id survives the round trip, which writeInt
        // could not express.
        dest.writeValue(this.optionId);
        dest.writeParcelable(this.request, 0);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public OptionHolder(Parcel source) {
        // Reads must stay in writeToParcel's order, id then request, or each field would be read
        // from the other's bytes.
        this((Integer) source.readValue(Integer.TYPE.getClassLoader()), (OptionRequest) source.readParcelable(OptionRequest.class.getClassLoader()));
    }


    public static final Parcelable.Creator<OptionHolder> CREATOR = new Parcelable.Creator<OptionHolder>() {
        @Override
        public OptionHolder createFromParcel(Parcel source) {
            return new OptionHolder(source);
        }

        @Override
        public OptionHolder[] newArray(int size) {
            return new OptionHolder[size];
        }
    };
}
