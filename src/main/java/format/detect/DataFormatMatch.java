package format.detect;

import com.fasterxml.jackson.core.io.MergedStream;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Value container used to indicate quality of format match, as well as
 * bute that started it all.
 */
public class DataFormatMatch
{
	/**
     * Input we use for creating {@link JsonParser} instance
     * if directly requested; null when only a byte array was given.
     */
    public final InputStream inputStream;

    /**
     * Contents prefetched for detection.
     */
    public final byte[] bytes;
    /**
     * bytes[offset .. offset+length) holds the input consumed during detection.
     */
    public final int offset, length;
    
    /**
     * Format factory that matched; null if none
     */
    public final JsonFactory format;
    
    /**
     * Strength of the match
     */
    public final MatchStrength matchStrength;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */
    
    public DataFormatMatch(InputStream in,
    		byte[] fullInputBuffer, int bufferStart, int bufferLen,
    		JsonFactory rf, MatchStrength str)
    {
        inputStream = in;
        bytes = fullInputBuffer;
        offset = bufferStart;
        length = bufferLen;
        format = rf;
        matchStrength = str;
        
        // OR-ing the two values gives a negative number if either one is negative; for example -1
        // | 5 is -1.
        if ((bufferStart | bufferLen) < 0 || (bufferStart+bufferLen) > fullInputBuffer.length) {
        	String msg = String.format("Illegal start/length (%d/%d) wrt input array of %d bytes",
        			bufferStart, bufferLen, fullInputBuffer.length);
        	throw new IllegalArgumentException(msg);
        }
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    public JsonParser createParser() throws IOException
    {
        // Returns null rather than throwing, so check hasMatch() first.
        if (format == null) { // no match; caller should consult to confirm
            return null;
        }
        
        if (inputStream == null) { // only a byte array
            return format.createParser(bytes, offset, length);
        }
        
        // First: may have leftovers we read from input stream:
        return format.createParser(getDataStream());
    }

    public InputStream getDataStream()
    {
        // Without a stream, the prefetched range is the entire input.
        if (inputStream == null) { // only a byte array
            return new ByteArrayInputStream(bytes, offset, length);
        }
        
        // Detection already moved these bytes out of inputStream, so reading inputStream alone
        // would skip them. The prefetched range is therefore passed to MergedStream together with
        // the stream.
        return new MergedStream(null, inputStream, bytes, offset, length);
    }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    /**
     * Accessor for "format factory" instance, which can be used for
     * potential further information on matched underlying format.
     */
    public JsonFactory getFormat() { return format; }

    /**
     * Accessor for finding out strength of match with format represented by
     * this object.
     */
    public MatchStrength getMatchStrength()
    {
        // No match leaves a null strength; callers get INCONCLUSIVE instead of null.
        return (matchStrength == null) ? MatchStrength.INCONCLUSIVE : matchStrength;
    }

    public String getFormatName() { return format.getFormatName(); }
    public boolean hasMatch() { return (format != null); }
}
