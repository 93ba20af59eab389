package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.SearchThreeResult;

/**
 * Songs of the whole library, a page at a time, as an empty search finds them.
 */
public class GetSongsResponse extends SubsonicResponse {
    @JsonProperty("searchResult3")
    public SearchThreeResult searchResult = new SearchThreeResult();
}
