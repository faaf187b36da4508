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

import f.p.c.d_2;
import f.p.c.g_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteContentModel extends NoteTemplateModel {
    public static final Companion Companion = new Companion(null);
    @NotNull
    private String title = "";
    @NotNull
    private final ArrayList<IModel> content = new ArrayList<>();
    @NotNull
    private String uuid;

    public NoteContentModel() {
        String uuid = UUID.randomUUID().toString();
        g_2.b(uuid, "java.util.UUID.randomUUID().toString()");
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
        g_2.c(v, "<set-?>");
        this.title = v;
    }

    @NotNull
    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(@NotNull String v) {
        g_2.c(v, "<set-?>");
        this.uuid = v;
    }

    public static final class Companion {
        private Companion() {
        }

        public static final class NoteContentDeserializer implements JsonDeserializer<IModel> {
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
                g_2.b(asJsonPrimitive, "jsonObject.getAsJsonPrimitive(\"type\")");
                String asString = asJsonPrimitive.getAsString();
                if (TextUtils.equals(asString, "text")) {
                    NoteEditTextModel noteEditTextModel = new Gson().fromJson(jsonElement, NoteEditTextModel.class);
                    // rebuild the styled spans from the stored text
                    noteEditTextModel.getTextSpanList().addAll(NoteSpanSplitter.helper.parseTextSpans(noteEditTextModel.getText()));
                    return noteEditTextModel;
                } else if (TextUtils.equals(asString, "photo")) {
                    return new Gson().fromJson(jsonElement, NoteImageModel.class);
                } else {
                    return null;
                }
            }
        }

        public Companion(d_2 marker) {
            this();
        }
    }
}
