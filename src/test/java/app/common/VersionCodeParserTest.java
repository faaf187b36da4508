package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The update check compares version names through this parser. */
public class VersionCodeParserTest {
    @Test
    public void aNewerVersionNameHasTheLargerCodeAndBadNamesAreZero() {
        assertTrue(VersionCodeParser.parseVersionCode("2.1") > VersionCodeParser.parseVersionCode("2.0.0"));
        assertTrue(VersionCodeParser.parseVersionCode("1.10") > VersionCodeParser.parseVersionCode("1.2.3"));
        assertEquals(VersionCodeParser.parseVersionCode("2.0"), VersionCodeParser.parseVersionCode("2.0.0"));
        assertEquals(0, VersionCodeParser.parseVersionCode(""));
        assertEquals(0, VersionCodeParser.parseVersionCode("1.2-beta"));
    }
}
