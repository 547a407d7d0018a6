/*
 * Member card that can travel in Intents and Bundles as a Parcelable. The Parcel constructor reads
 * the eleven strings in exactly the order writeToParcel writes them, so a new field has to be
 * added at the same position in both. CREATOR is how Android rebuilds cards and card arrays from a
 * Parcel.
 */
package com.tallavan.e2links.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员卡. id names the card (unbind, scan cardId); memberNo is the member id used for booking.
 * balance, usePresent and creditPresent are in cents.
 */
public class MemberCard implements Parcelable {
    public String id;
    public String domainID;
    public String netBarID;
    public String netBarName;
    public String memberNo;
    public String account;
    public String className;
    public String balance;
    public String usePresent;
    public String creditPresent;
    public String backgroupImage;

    public MemberCard() {
    }

    /**
     * The read order must match writeToParcel field for field, or values land in the wrong fields.
     */
    protected MemberCard(Parcel in) {
        id = in.readString();
        domainID = in.readString();
        netBarID = in.readString();
        netBarName = in.readString();
        memberNo = in.readString();
        account = in.readString();
        className = in.readString();
        balance = in.readString();
        usePresent = in.readString();
        creditPresent = in.readString();
        backgroupImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(domainID);
        dest.writeString(netBarID);
        dest.writeString(netBarName);
        dest.writeString(memberNo);
        dest.writeString(account);
        dest.writeString(className);
        dest.writeString(balance);
        dest.writeString(usePresent);
        dest.writeString(creditPresent);
        dest.writeString(backgroupImage);
    }

    @Override
    public int describeContents() {
        // Zero: the card holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable lookup needs this public static field named CREATOR.
     */
    public static final Creator<MemberCard> CREATOR = new Creator<MemberCard>() {
        @Override
        public MemberCard createFromParcel(Parcel in) {
            return new MemberCard(in);
        }

        @Override
        public MemberCard[] newArray(int size) {
            return new MemberCard[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the netbar name, account and card class; ids and amounts are left out.
        return "MemberCard{" + netBarName + ", " + account + ", " + className + "}";
    }
}
