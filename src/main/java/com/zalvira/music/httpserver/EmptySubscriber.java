/*
 * Provides an observable source whose subscribe callback emits no items and signals neither
 * completion nor error, keeping the WebService it was created with.
 */
package com.zalvira.music.httpserver;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class EmptySubscriber implements ObservableOnSubscribe<Object> {
    private WebService service;

    public EmptySubscriber(WebService service) {
        this.service = service;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> observableEmitter) {

    }
}
