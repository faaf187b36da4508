/*
 * Maps a possibly null UploadDiaryModel straight to the response observable of
 * ApiClient.uploadDiary, with no null check here.
 */
package com.elrebex.note.presenter

import app.net.api.ApiClient
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.UploadDiaryModel
import com.elrebex.m_model.model.UploadDiaryResultModel
import rx.Observable
import rx.functions.Func1

class NoteEditPresenterUploadFunc : Func1<UploadDiaryModel?, Observable<BaseResponse<UploadDiaryResultModel>>> {
    companion object {
        @JvmField
        val instance = NoteEditPresenterUploadFunc()
    }

    override fun call(uploadNote: UploadDiaryModel?): Observable<BaseResponse<UploadDiaryResultModel>> {
        return ApiClient.getInstance().uploadDiary(uploadNote)
    }

}
