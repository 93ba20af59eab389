/*
 * Abstract base that FileService extends; it declares no members.
 */
package com.zalvira.music.media.api.service;

public abstract class BaseService {

}
