package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.SearchThreeResult;

public class SearchThreeResponse extends SubsonicResponse {
    @JsonProperty("searchResult3")
    public SearchThreeResult searchResult = new SearchThreeResult();
}
