/*
 * Holds one offer entry and moves it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with the same types, so a new
 * field needs adding to both at the same position. The list adapter reads host, port and status
 * directly through package access, treats price above 0 as paid, status 1 as a hidden price and
 * the title "ads" as an ad row.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopItem implements Parcelable {
    private String description;
    String title;
    String host;
    String imageUrl;
    int port;
    String countryCode;
    String note;
    int status;
    long price;
    int order;

    public ShopItem() {
    }

    /**
     * Reads in the order written: description, title, host, imageUrl, port, countryCode, note,
     * status, price, order; any mismatch shifts every later field.
     */
    protected ShopItem(Parcel in) {
        description = in.readString();
        title = in.readString();
        host = in.readString();
        imageUrl = in.readString();
        port = in.readInt();
        countryCode = in.readString();
        note = in.readString();
        status = in.readInt();
        price = in.readLong();
        order = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ShopItem> CREATOR = new Creator<ShopItem>() {
        @Override
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        @Override
        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; readString returns them as null on the other side.
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(host);
        dest.writeString(imageUrl);
        dest.writeInt(port);
        dest.writeString(countryCode);
        dest.writeString(note);
        dest.writeInt(status);
        dest.writeLong(price);
        dest.writeInt(order);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
