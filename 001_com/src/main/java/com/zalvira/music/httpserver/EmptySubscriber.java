package com.zalvira.music.httpserver;

import reactive.ObservableEmitter;
import reactive.ObservableOnSubscribe;

public class EmptySubscriber implements ObservableOnSubscribe<Object> {
    private WebService service;

    public EmptySubscriber(WebService service) {
        this.service = service;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> observableEmitter) {

    }
}
