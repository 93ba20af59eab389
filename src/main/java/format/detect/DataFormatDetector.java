package format.detect;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Simple helper class used to detect underlying data format,
 * given an ordered list of {@link JsonFactory} instances
 * that are included in order in which they should be checked.
 * Instances are stateless and thus reusable and thread-safe.
 */
public class DataFormatDetector
{
	/**
	 * Underlying format factories used for auto-detection,
	 * in the order in which detection is to be performed
	 */
	public final JsonFactory[] formats;
	
	/**
     * Default number of bytes buffered by {@link #detectFromStream} for sniffing format.
     */
    public final static int DEFAULT_MAX_INPUT_LOOKAHEAD = 64;
    
    /**
     * Caller may want to set limits on minimum acceptable match strength;
     * sometimes experience with one format may bring benefit over
     * others; in which case caller can indicate minimal level it wants.
     * Default setting is {@link MatchStrength#WEAK_MATCH}
     */
    public final MatchStrength minMatch;

    /**
     * Caller may also want to indicate expectation level as to "sufficiently
     * good match"; something along lines of
     * {@link MatchStrength#SOLID_MATCH}; if so, it can indicate this level.
     * Detection stops at the first format that reaches this level.
     * Default setting is {@link MatchStrength#SOLID_MATCH}.
     */
    public final MatchStrength optimalMatch;

    /**
     * Value that defines maximum number of bytes we will initially try
     * to verify
     */
    public final int bufferSize;
	
    /*
    /**********************************************************************
    /* Construction, initialization
    /**********************************************************************
     */

    public DataFormatDetector(JsonFactory... formats) {
        // Defaults: stop early at SOLID_MATCH, accept nothing below WEAK_MATCH, and buffer up to
        // 64 bytes from a stream. The full constructor takes the optimal level before the minimum
        // level, so keep the arguments in that order.
        this(formats, MatchStrength.SOLID_MATCH, MatchStrength.WEAK_MATCH,
                DEFAULT_MAX_INPUT_LOOKAHEAD);
    }

    public DataFormatDetector(Collection<JsonFactory> formats) {
        // Detection order follows the collection's iteration order.
        this(formats.toArray(new JsonFactory[formats.size()]));
    }
    
    public DataFormatDetector(JsonFactory[] formats, MatchStrength optMatch,
            MatchStrength minMatch, int maxInputLookahead) {
    	
        // The array is kept as given, not copied, so if the caller later changes it, the detection
        // order changes too.
        this.formats = formats;
        this.optimalMatch = optMatch;
        this.minMatch = minMatch;
        this.bufferSize = maxInputLookahead;
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    /**
     * Method to call to find a and return matcher that indicates a valid data format
     * encoded in bytes passed in.
     *
     * @throws IOException if there is a problem reading input data
     */
    public final DataFormatMatch detect(InputAccessor.ByteSourceAccessor acc) throws IOException
    {
        JsonFactory bestMatch = null;
        MatchStrength bestMatchStrength = null;
        
        // Array order is priority. A later format replaces the current best only with a strictly
        // stronger match, so ties go to the earlier format.
        for (JsonFactory format : formats)
        {
            // Every format must see the input from its start. Bytes already pulled from a stream
            // stay buffered and are replayed, not read again.
            acc.reset();

            MatchStrength strength = format.F0(acc);
            // A null strength is ignored. With the default minimum of WEAK_MATCH, NO_MATCH and
            // INCONCLUSIVE never become the result.
            if (strength != null && strength.ordinal() >= minMatch.ordinal())
            {
                if ((bestMatch == null) || (bestMatchStrength.ordinal() < strength.ordinal()))
                {
                    bestMatch = format;
                    bestMatchStrength = strength;
                    
                    // can finish early if we found a solid match; no need to try others
                    if (strength.ordinal() >= optimalMatch.ordinal())
                        break;
                }
            }
        }

        // When no format is acceptable, both arguments are null and the result reports no match
        // with INCONCLUSIVE strength. The result holds every byte fetched by any format, not only
        // the bytes the winner read.
        return acc.createMatchResult(bestMatch, bestMatchStrength);
    }

    /**
     * Method to call to find a and return matcher that indicates a valid data format
     * encoded in bytes passed in.
     *
     * @param in InputStream to use for accessing data for format detection
     *
     * @throws IOException if there is a problem reading input data
     */
    public DataFormatMatch detectFromStream(InputStream in) throws IOException
    {
        // Each call gets a fresh buffer, so calls share no mutable state. Lookahead is capped at
        // bufferSize bytes; beyond that, nextByte throws EOFException.
        return detect(new InputAccessor.ByteSourceAccessor(in, new byte[bufferSize]));
    }
    
    /**
     * Method to call to find a and return matcher that indicates a valid data format
     * encoded in bytes passed in.
     *
     * @param in byte array to use for accessing data for format detection
     *
     * @throws IOException if there is a problem reading input data
     */
    public DataFormatMatch detectFromBytes(byte[] in) throws IOException
    {
        // The whole array is already in memory, so bufferSize does not apply.
        return detect(new InputAccessor.ByteSourceAccessor(in));
    }
    
    /**
     * Method to call to find a and return matcher that indicates a valid data format
     * encoded in bytes passed in.
     *
     * @param in byte array to use for accessing data for format detection
     *
     * @throws IOException if there is a problem reading input data
     */
    public DataFormatMatch detectFromRange(byte[] in, int offset, int length) throws IOException
    {
        // Offset and length are not checked here. The match result's constructor rejects a range
        // that falls outside the array.
        return detect(new InputAccessor.ByteSourceAccessor(in, offset, length));
    }
    
    /*
    /**********************************************************************
    /* Fluent factories
    /**********************************************************************
     */

    /**
     * Fluent factory method that will construct and return a new detector instance
     * that uses specified buffer size; or if it has same size will
     * return this instance.
     */
    public DataFormatDetector withBufferSize(int bufferSize)
    {
        // Instances are immutable, so returning this when nothing changes is enough.
        if (bufferSize == this.bufferSize) {
            return this;
        }
        
        return new DataFormatDetector(formats, optimalMatch, minMatch, bufferSize);
    }

    /**
     * Fluent factory method that will construct and return a new detector instance
     * that uses specified minimum match strength; or if it has same strength will
     * return this instance.
     */
    public DataFormatDetector withMinMatch(MatchStrength minMatch)
    {
        // Enum constants are singletons, so an identity comparison is exact.
        if (minMatch == this.minMatch) {
            return this;
        }
        return new DataFormatDetector(formats, optimalMatch, minMatch, bufferSize);
    }

    /**
     * Fluent factory method that will construct and return a new detector instance
     * that uses specified optimal match strength; or if it has same strength will
     * return this instance.
     */
    public DataFormatDetector withOptimalMatch(MatchStrength optMatch)
    {
        if (optMatch == optimalMatch) {
            return this;
        }
        return new DataFormatDetector(formats, optMatch, minMatch, bufferSize);
    }

    /*
    /**********************************************************************
    /* Standard method overrides
    /**********************************************************************
     */

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        int i = 0;
        for (int len = formats.length; i < len; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            // Joins x() of each format in detection order, for example "[A, B]". An empty array
            // gives "[]".
            sb.append(formats[i].getFormatName());
        }
        sb.append(']');
        return sb.toString();
    }
}
