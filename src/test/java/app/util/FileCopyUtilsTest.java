package app.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Publishing a diary or note uploads its directory packed as a zip whose entries start at the directory's content. */
public class FileCopyUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void diaryDirectoryIsZippedWithItsContentAtTheRoot() throws Exception {
        File dir = tmp.newFolder("diary");
        new File(dir, "image").mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "data.json"))) { w.write("{}"); }
        try (FileWriter w = new FileWriter(new File(dir, "image/a.jpg"))) { w.write("x"); }
        String zip = new File(tmp.getRoot(), "out/diary.zip").getPath();

        FileCopyUtils.zip(dir.getPath(), zip, true);

        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        }
        Collections.sort(names);
        assertEquals("[data.json, image/, image/a.jpg]", names.toString());
    }
}
