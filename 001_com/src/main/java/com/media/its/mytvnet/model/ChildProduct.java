/*
 * Purchasable product option that Gson reads from JSON and that is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same twelve
 * fields in the same order, because a Parcel carries no field names. Each boxed Integer is written
 * as a presence byte (0 for null, 1 followed by the int), so null survives the round trip.
 */
package com.media.its.mytvnet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildProduct implements Parcelable {

    /**
     * Restores fields in the order name, days, productId, iapProductId, price, priceText, iapFee,
     * iapFeeText, iapPrice, iapPriceText, iapPriceText2, image; inserting or reordering a read
     * here without the same change in writeToParcel shifts every later value.
     */
    protected ChildProduct(Parcel in) {
        name = in.readString();
        // A 0 flag byte means the writer had null, so no int follows; for example a null days is
        // the single byte 0, while days 30 is byte 1 followed by int 30.
        if (in.readByte() == 0) {
            days = null;
        } else {
            days = in.readInt();
        }
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        iapProductId = in.readString();
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readInt();
        }

        priceText = in.readString();

        if (in.readByte() == 0) {
            iapFee = null;
        } else {
            iapFee = in.readInt();
        }
        iapFeeText = in.readString();
        iapPrice = in.readString();
        iapPriceText = in.readString();
        iapPriceText2 = in.readString();
        image = in.readString();

    }


    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("days")
    @Expose
    private Integer days;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("iap_product_id")
    @Expose
    private String iapProductId;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("price_text")
    @Expose
    private String priceText;
    @SerializedName("iap_fee")
    @Expose
    private Integer iapFee;
    @SerializedName("iap_fee_text")
    @Expose
    private String iapFeeText;
    @SerializedName("iap_price")
    @Expose
    private String iapPrice;
    @SerializedName("iap_price_text")
    @Expose
    private String iapPriceText;
    @SerializedName("iap_price_text_2")
    @Expose
    private String iapPriceText2;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getDays() {
        return days;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getIapProductId() {
        return iapProductId;
    }


    public String getPriceText() {
        return priceText;
    }

    public String getIapFeeText() {
        return iapFeeText;
    }

    public String getIapPrice() {
        return iapPrice;
    }

    public String getIapPriceText() {
        return iapPriceText;
    }

    public String getIapPriceText2() {
        return iapPriceText2;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; each nullable Integer gets a presence byte
     * first because writeInt cannot carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        if (days == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(days);
        }
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productId);
        }
        dest.writeString(iapProductId);
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(price);
        }
        dest.writeString(priceText);
        if (iapFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(iapFee);
        }
        dest.writeString(iapFeeText);
        dest.writeString(iapPrice);
        dest.writeString(iapPriceText);
        dest.writeString(iapPriceText2);
        dest.writeString(image);
    }

    /**
     * Android looks up this static field by name to rebuild ChildProduct objects from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ChildProduct> CREATOR = new Parcelable.Creator<ChildProduct>() {
        @Override
        public ChildProduct createFromParcel(Parcel in) {
            return new ChildProduct(in);
        }

        @Override
        public ChildProduct[] newArray(int size) {
            return new ChildProduct[size];
        }
    };
}
