/*
 * Exercises hf, a key-value file. The tests set and read values of each type, read lists through
 * indexed keys, save the file and read it back. They also check which lines of an existing file
 * are ignored when it is read, and that a removed key is left out when the file is saved. Before
 * each test the plugins folder is deleted.
 */
package pehu.hfb.hasol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HfTest {
	@BeforeEach
	void clean() throws Exception {
		TestServer.clean();
	}
	/**
	 * Shared assertions. They are run on the object before saving, after two saves, and on a new
	 * hf that reads the saved file.
	 */
	static void assertValues(hf f){
		assertEquals("a", f.getString("s"));
		assertEquals(5, f.getInt("i"));
		assertEquals(6L, f.getLong("l"));
		assertEquals(1.5, f.getDouble("d"));
		assertEquals(2.5F, f.getFloat("f"));
		assertTrue(f.getBoolean("b"));
		assertEquals(Arrays.asList("q"), f.getStringArrayList("list"));
		assertEquals(Arrays.asList(true, false), f.getBooleanArrayList("flags"));
	}
	@Test
	void valuesRoundTripBeforeAndAfterSave() throws Exception {
		hf f = new hf("t", "plugins/t/", 16);
		f.setString("s", "a");
		f.setInt("i", 5);
		f.setLong("l", 6L);
		f.setDouble("d", 1.5);
		f.setFloat("f", 2.5F);
		f.setBoolean("b", true);
		f.setStringArrayList("list", new ArrayList<String>(Arrays.asList("x", "y", "z")));
		// Replaces the three-item list with a shorter one. The "list.1" check at the end shows
		// that the old extra items are not kept.
		f.setStringArrayList("list", new ArrayList<String>(Arrays.asList("q")));
		// Booleans set under "flags.0" and "flags.1" are read back as one list, so a list is
		// stored as one key per index.
		f.setBoolean("flags.0", true);
		f.setBoolean("flags.1", false);
		assertValues(f);
		f.save();
		// A second save must not duplicate lines, which the exact line count below would catch.
		f.save();
		assertValues(f);
		assertValues(new hf("t", "plugins/t/", 16));
		String text = new String(Files.readAllBytes(Paths.get("plugins/t/t.hf")), StandardCharsets.UTF_8);
		assertEquals(10, text.split("\r\n").length);
		assertFalse(text.contains("list.1"));
	}
	@Test
	void removedKeysCommentsAndLinesWithoutValueAreNotRead() throws Exception {
		// The file holds a comment line, a line with no separator, a key with an empty value, and
		// two ordinary keys.
		TestServer.write("plugins/t/t.hf", "# note: x\r\nbare\r\nempty: \r\nkeep: 1\r\ngone: 2\r\n");
		hf f = new hf("t", "plugins/t/", 16);
		assertNull(f.getString("# note"));
		f.removeData("gone");
		f.save();
		assertNull(new hf("t", "plugins/t/", 16).getString("gone"));
		// Only "keep" survives the save. The comment, the bare line and the empty value are
		// dropped, and "gone" is removed.
		assertEquals("keep: 1\r\n", new String(Files.readAllBytes(Paths.get("plugins/t/t.hf")), StandardCharsets.UTF_8));
	}
}
