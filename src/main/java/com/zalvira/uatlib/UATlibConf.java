/*
 * Holds audio format settings (sample rate, bits per sample, channel count, a data rate and an
 * optional quality byte table) and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds objects through that constructor.
 */
package com.zalvira.uatlib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class UATlibConf implements Parcelable{
	
	public int SampleRate = 44100;
	public int BitsPerSample = 16;
	public int Channels = 2;
	public int DataRate = 500;
	public byte[] QualityTable = null;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a table written as null
	 * comes back as null.
	 */
	public UATlibConf(Parcel parcel){
		SampleRate = parcel.readInt();
		BitsPerSample = parcel.readInt();
		Channels = parcel.readInt();
		DataRate = parcel.readInt();
		QualityTable = parcel.createByteArray();
	}
	
    /**
     * Sets only the three format fields, so DataRate stays 500 and QualityTable stays null; the
     * arguments come as rate, channels, bits, not in field order.
     */
    public UATlibConf(int rate, int ch, int bps)
    {
        SampleRate = rate;
        BitsPerSample = bps;
        Channels = ch;
    }
    
    @Override
	public boolean equals(Object o) {
		if( o instanceof UATlibConf){
			UATlibConf conf = (UATlibConf)o;
			// Arrays.equals treats two null tables as equal and otherwise compares the tables
			// element by element.
			if(null!=conf &&SampleRate == conf.SampleRate && BitsPerSample == conf.BitsPerSample && Channels == conf.Channels  && DataRate == conf.DataRate && Arrays.equals(QualityTable, conf.QualityTable)){
				return true;
			}
		}
		return false;
	}

	public int getBytesPerSample()
	{
    	int bps=BitsPerSample;
    	
    	if(BitsPerSample == 0  )
    	{
    		return 0;
    	}
    	// Integer division: 16 bits gives 2, 24 gives 3, and 12 gives 1.
    	return (bps / 8);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(SampleRate);
		dest.writeInt(BitsPerSample);
		dest.writeInt(Channels);
		dest.writeInt(DataRate);
		dest.writeByteArray(QualityTable);
	}
	 
	public static final Parcelable.Creator<UATlibConf> CREATOR = new Creator<UATlibConf>() {  
		@Override
		public UATlibConf createFromParcel(Parcel source) {
			return new UATlibConf(source);
		}

		@Override
		public UATlibConf[] newArray(int size) {
			return new UATlibConf[size];
		}  
	};


}
