package com.elrebex.m_model.serializeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A diary's canvas is saved as data.json and read back when the draft is opened again. */
public class StageModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StageModel roundTrip(StageModel stage) throws Exception {
        File file = folder.newFile("data.json");
        assertTrue(stage.saveToJsonFile(file.getAbsolutePath()));
        return StageModel.restoreFromJsonFile(file.getAbsolutePath());
    }

    private static StageModel stage(WallpaperModel wallpaper, BaseModel... content) {
        StageData data = new StageData();
        data.setWallpaper(wallpaper);
        data.setContent(new ArrayList<>(Arrays.asList(content)));
        StageModel stage = new StageModel();
        stage.setData(data);
        return stage;
    }

    @Test
    public void elementsComeBackAsTheClassTheirTypeNames() throws Exception {
        StickyModel sticker = new StickyModel();
        sticker.setType("sticky");
        sticker.setImageURL("http://127.0.0.1/s.png");
        TextModel text = new TextModel();
        text.setType("text");
        text.setText("今天");
        BaseModel unknown = new BaseModel();
        unknown.setType("video");

        StageModel restored = roundTrip(stage(null, sticker, text, unknown));

        assertEquals("http://127.0.0.1/s.png", ((StickyModel) restored.getData().getContent().get(0)).getImageURL());
        assertEquals("今天", ((TextModel) restored.getData().getContent().get(1)).getText());
        assertNull(restored.getData().getContent().get(2));
    }

    @Test
    public void paperResourceIdIsDroppedOnlyForAPlainColour() throws Exception {
        WallpaperModel image = new WallpaperModel();
        image.mode = WallpaperModel.MODE_REPEAT;
        image.resId = 42;
        assertEquals(42, roundTrip(stage(image)).getData().getWallpaper().resId);

        WallpaperModel colour = new WallpaperModel();
        colour.mode = WallpaperModel.MODE_COLOR;
        colour.resId = 42;
        folder.delete();
        folder.create();
        assertEquals(0, roundTrip(stage(colour)).getData().getWallpaper().resId);
    }
}
