/*
 * Latest-version reply from APIInterface.getLatestVersionNew. Gson fills it, and it can also
 * travel between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same order, the version string first and the priority int second, because a Parcel is
 * read back strictly in the order it was written.
 */
package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest version of the app: its version code and how urgent the update is (1 =
 * the update is required).
 */
public class ModelVersionHistory implements Parcelable {
    private String versionCode;
    private int priorityLevel;

    protected ModelVersionHistory(Parcel in) {
        versionCode = in.readString();
        priorityLevel = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel; newArray
     * supplies typed arrays.
     */
    public static final Creator<ModelVersionHistory> CREATOR = new Creator<ModelVersionHistory>() {
        @Override
        public ModelVersionHistory createFromParcel(Parcel in) {
            return new ModelVersionHistory(in);
        }

        @Override
        public ModelVersionHistory[] newArray(int size) {
            return new ModelVersionHistory[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeInt(priorityLevel);
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }
}
