/*
 * Holds an app ID, an origin ID and a path as strings that all start empty, and is Serializable.
 * Each setter calls Intrinsics.checkParameterIsNotNull, which throws on a null argument, so a
 * setter can never store null. The getters just return the current field, which is "" for anything
 * never set.
 */
package com.elrebex.note.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class MiniProgramModel implements Serializable {
    @NotNull
    private String appId = "";
    @NotNull
    private String miniProgramOriginId = "";
    @NotNull
    private String path = "";

    @NotNull
    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.appId = v;
    }

    @NotNull
    public final String getMiniProgramOriginId() {
        return this.miniProgramOriginId;
    }

    public final void setMiniProgramOriginId(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.miniProgramOriginId = v;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    public final void setPath(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.path = v;
    }
}
