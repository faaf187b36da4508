/*
 * Gson exclusion strategy that skips every field named textSpanList or sortModelList, whatever
 * class declares it; whole classes are never skipped.
 */
package com.elrebex.note.presenter

import android.text.TextUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class NoteEditPresenterFieldExclusion : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        return TextUtils.equals(f?.name, "textSpanList") || TextUtils.equals(f?.name, "sortModelList")
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
