package com.zalvira.subsonicapi.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

public class GetPodcastsResponse extends SubsonicResponse {
    @JsonProperty("podcasts")
    public ChannelsWrapper channelsWrapper = new ChannelsWrapper();

    public static class ChannelsWrapper {
        @JsonProperty("channel")
        public List<PodcastChannel> channelsList = new ArrayList<>();
    }
}
