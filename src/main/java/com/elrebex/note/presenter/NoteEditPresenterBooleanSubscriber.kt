/*
 * Subscriber for Boolean streams that ignores every value, completion and error.
 */
package com.elrebex.note.presenter

import rx.Subscriber

class NoteEditPresenterBooleanSubscriber : Subscriber<Boolean>() {
    override fun onNext(aBoolean: Boolean?) {

    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {

    }
}
