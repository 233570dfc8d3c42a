/*
 * Checks the plug-in's file backups from start to finish, and the date stamp it builds for each
 * language. The first test writes a config with a one-second interval and both sources turned on,
 * then starts the plug-in through TestServer and compares the copies with their sources byte for
 * byte. It then deletes one source and expects an error naming that path, while the other source
 * keeps being copied. The second test calls getDate directly with language codes.
 */
package pehu.hfb.hasol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.Test;

class BackupTest {
	@Test
	void copiesEachSourceOnTheIntervalAndReportsAMissingOneWithoutSkippingTheRest() throws Exception {
		TestServer.clean();
		TestServer.write("plugins/HasolFileBackup/config.hf",
				"IconomyBackup: true\r\nVariableTriggersDataBackup: true\r\nBackupInterval: 1\r\nLanguage: English\r\n");
		byte[] accounts = new byte[5000];
		// A fixed seed gives the same 5000 bytes on every run, and binary data shows the copy
		// keeps every byte unchanged.
		new Random(1).nextBytes(accounts);
		TestServer.write("plugins/iConomy/accounts.mini", accounts);
		TestServer.write("plugins/VariableTriggers/vardata.yml", "x: 1\n");
		TestServer.enable();
		assertTrue(TestServer.waitFor("§6[HasolFileBackup]  to complete the backup files! Time taken:"));
		assertTrue(TestServer.console().matches("(?s).*Time taken:\\d+ms.*"));
		File[] copies = new File("HasolFileBackup/Iconomy").listFiles();
		// The source stays unchanged until it is deleted below, so any copy present must hold the
		// same bytes.
		assertArrayEquals(accounts, Files.readAllBytes(copies[0].toPath()));
		copies = new File("HasolFileBackup/VariableTriggers").listFiles();
		assertEquals("x: 1\n", Files.readString(copies[0].toPath()));

		new File("plugins/iConomy/accounts.mini").delete();
		assertTrue(TestServer.waitFor("§c[HasolFileBackup] plugins/iConomy/accounts.mini"));
		// Waits 1.5 s so that at least one more one-second cycle runs after the error.
		Thread.sleep(1500);
		// Searches only the console text after the first mention of the missing path.
		assertFalse(TestServer.console().substring(TestServer.console().indexOf("plugins/iConomy/accounts.mini")).contains("Time taken"));
		assertTrue(new File("HasolFileBackup/VariableTriggers").listFiles().length > 1);
	}
	@Test
	void dateStampFollowsTheLanguage(){
		Main main = new Main();
		assertTrue(main.getDate(1).matches("\\d+M\\d+d\\d+h\\d+min\\d+s"));
		assertTrue(main.getDate(2).matches("\\d+월\\d+일\\d+시\\d+분\\d+초"));
		// Code 5 has no date format, so the result is null.
		assertNull(main.getDate(5));
	}
}
