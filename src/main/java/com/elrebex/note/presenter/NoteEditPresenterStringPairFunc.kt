/*
 * Maps a pair to the Boolean observable from ApiClient.downloadFileAsync, passing the nullable
 * first element and then the second.
 */
package com.elrebex.note.presenter

import app.net.api.ApiClient
import rx.Observable
import rx.functions.Func1

class NoteEditPresenterStringPairFunc : Func1<Pair<String?, String>, Observable<Boolean>> {
    companion object {
        /**
         * Exposed as a static field so Java callers can reuse one instance; the class holds no
         * state.
         */
        @JvmField
        val instance = NoteEditPresenterStringPairFunc()
    }

    override fun call(downloadInfo: Pair<String?, String>): Observable<Boolean> {
        return ApiClient.getInstance().downloadFileAsync(downloadInfo.first, downloadInfo.second)
    }
}
