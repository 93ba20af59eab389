/*
 * Holds audio encoder settings (sample rate, bit depth, channel count, data rate and an optional
 * quality table) and carries them across Android Parcels. The five fields are written and read in
 * one fixed order, so a round trip rebuilds an equal object.
 */
package com.syrafen.lhdclib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class LHDCConf implements Parcelable {
    public int SampleRate = 44100;
    public int BitsPerSample = 16;
    public int Channels = 2;
    public int DataRate = 500;
    public byte[] QualityTable = null;

    public LHDCConf(){}

    /**
     * Reads the fields in the same order writeToParcel writes them; a null table that was written
     * comes back as null.
     */
    public LHDCConf(Parcel p_in){
        SampleRate = p_in.readInt();
        BitsPerSample = p_in.readInt();
        Channels = p_in.readInt();
        DataRate = p_in.readInt();
        QualityTable = p_in.createByteArray();
    }

    @Override
    public boolean equals(Object another) {
        if (another instanceof LHDCConf) {
            LHDCConf anotherConf = (LHDCConf) another;
            if (anotherConf != null) {
                // Compares the table by content through Arrays.equals, so two null tables match.
                if ((this.SampleRate == anotherConf.SampleRate) &&
                        (this.BitsPerSample == anotherConf.BitsPerSample) &&
                        (this.Channels == anotherConf.Channels) &&
                        (this.DataRate == anotherConf.DataRate) &&
                        Arrays.equals(this.QualityTable, anotherConf.QualityTable))
                    return true;
            }
        }
        return false;
    }

    /**
     * Gives whole bytes per sample by integer division, e.g. 16 bits gives 2 and 24 bits gives 3.
     */
    public int getBytesPerSample(){
        if(BitsPerSample == 0){
            return 0;
        } else {
            return BitsPerSample / 8;
        }
    }

    public static final Creator<LHDCConf> CREATOR = new Creator<LHDCConf>() {
        public LHDCConf createFromParcel(Parcel in) {
            return new LHDCConf(in);
        }

        public LHDCConf[] newArray(int size) {
            return new LHDCConf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int i) {
        p_out.writeInt(SampleRate);
        p_out.writeInt(BitsPerSample);
        p_out.writeInt(Channels);
        p_out.writeInt(DataRate);
        p_out.writeByteArray(QualityTable);
    }
}
