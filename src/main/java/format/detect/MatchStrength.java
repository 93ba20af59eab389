package format.detect;

/**
 * Enumeration used to indicate strength of match reported by a
 * format factory.
 * Also used to indicate minimal match strength considered
 * acceptable by {@link DataFormatDetector}
 */
public enum MatchStrength
{
	/**
     * Setting that indicates that given content is definitely
     * NOT of format detector checks for.
     */
    NO_MATCH,
    
	/**
     * Setting that indicates that given content seems unlikely
     * to be of format detector is looking for, but that it can not
     * be fully ruled out,
     */
    INCONCLUSIVE,
    
	/**
     * Setting that indicates that given content may well be of format
     * detector is looking for, but that there is no specific evidence
     * to confirm this beyond simple heuristics.
     */
    WEAK_MATCH,

    /**
     * Setting that indicates that given content more likely than not
     * of format detector is looking for: some evidence in form of
     * indicative structural details has been found, but not all.
     */
    SOLID_MATCH,

    /**
     * Setting that indicates that given content matches format
     * detector is looking for and full constraints
     * that format specifications define; match has been fully verified.
     */
    FULL_MATCH;
}
