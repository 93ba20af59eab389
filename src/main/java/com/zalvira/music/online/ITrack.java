/*
 * Interface with no members, so implementing it adds no behaviour.
 */
package com.zalvira.music.online;

public interface ITrack {

}
