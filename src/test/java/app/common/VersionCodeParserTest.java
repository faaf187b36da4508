package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The update check compares version names through this parser. */
public class VersionCodeParserTest {
    @Test
    public void versionNameBecomesItsDigitsAndBadNamesAreZero() {
        assertEquals(123, VersionCodeParser.parseVersionCode("1.2.3"));
        assertEquals(0, VersionCodeParser.parseVersionCode(""));
        assertEquals(0, VersionCodeParser.parseVersionCode("1.2-beta"));
    }
}
