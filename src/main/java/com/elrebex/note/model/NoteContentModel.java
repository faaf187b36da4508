/*
 * Represents a note as a title, a mutable list of content items and a UUID, and supplies a Gson
 * deserializer that rebuilds those items from JSON. The deserializer reads each item's "type"
 * field, building a NoteEditTextModel for "text" and a NoteImageModel for "photo". For a text item
 * it also fills the span list from the stored text. Any other type, or a missing one, gives null
 * instead of an item.
 */
package com.elrebex.note.model;

import android.text.TextUtils;

import com.elrebex.m_model.model.IModel;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.common.NoteSpanSplitter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteContentModel extends NoteTemplateModel {
    /**
     * The single Companion instance gives access to the nested NoteContentDeserializer; its public
     * constructor takes a marker argument and only delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);
    @NotNull
    private String title = "";
    @NotNull
    private final ArrayList<IModel> content = new ArrayList<>();
    @NotNull
    private String uuid;

    /**
     * Each new note gets a fresh random UUID string, which setUuid can later overwrite.
     */
    public NoteContentModel() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(uuid, "java.util.UUID.randomUUID().toString()");
        this.uuid = uuid;
    }

    @NotNull
    public final ArrayList<IModel> getContent() {
        return this.content;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.title = v;
    }

    @NotNull
    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.uuid = v;
    }

    public static final class Companion {
        private Companion() {
        }

        public static final class NoteContentDeserializer implements JsonDeserializer<IModel> {
            /**
             * Returns null for a null element, for an object with no "type" field, and for any
             * type other than "text" or "photo". For example, {"type":"photo", ...} is parsed
             * directly into a NoteImageModel.
             */
            @Override
            @Nullable
            public IModel deserialize(@Nullable JsonElement jsonElement, @Nullable Type type,
                    @Nullable JsonDeserializationContext jsonDeserializationContext) {
                JsonObject jsonObject = null;
                if (jsonElement != null) {
                    jsonObject = jsonElement.getAsJsonObject();
                }
                if (jsonObject == null || !jsonObject.isJsonObject() || !jsonObject.has("type")) {
                    return null;
                }
                JsonPrimitive asJsonPrimitive = jsonObject.getAsJsonPrimitive("type");
                Intrinsics.checkExpressionValueIsNotNull(asJsonPrimitive, "jsonObject.getAsJsonPrimitive(\"type\")");
                String asString = asJsonPrimitive.getAsString();
                if (TextUtils.equals(asString, "text")) {
                    // A new Gson with default settings does the parsing, so this type-based
                    // dispatch is not applied again inside the parsed model's own fields.
                    NoteEditTextModel noteEditTextModel = new Gson().fromJson(jsonElement, NoteEditTextModel.class);
                    // rebuild the styled spans from the stored text
                    noteEditTextModel.getTextSpanList().addAll(NoteSpanSplitter.helper.parseSpans(noteEditTextModel.getText()));
                    return noteEditTextModel;
                } else if (TextUtils.equals(asString, "photo")) {
                    return new Gson().fromJson(jsonElement, NoteImageModel.class);
                } else {
                    return null;
                }
            }
        }

        /**
         * Takes a marker argument it ignores and delegates to the private constructor; this is how
         * the static Companion field is built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
