/*
 * Checks what enabling and disabling the plug-in leaves on disk and in the console. With no config
 * the plug-in must write a default one, in English. An existing config must be read, including a
 * language name that maps to code 3. The update-check error must appear in that language.
 * Disabling must stop the backup timer. Before each test the folders are deleted, the console is
 * cleared and the language is reset.
 */
package pehu.hfb.hasol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnableTest {
	@BeforeEach
	void clean() throws Exception {
		TestServer.clean();
	}
	@Test
	void emptyFolderGetsDefaultConfigAndEnglish() throws Exception {
		TestServer.enable();
		// Compares exact text, so the key order and the CRLF line endings are part of what is
		// checked.
		assertEquals("IconomyBackup: true\r\nVariableTriggersDataBackup: false\r\nBackupInterval: 600\r\n"
				+ "WorldBackupInterval: 3600\r\nLanguage: English\r\nWorldBackup: false\r\n",
				new String(Files.readAllBytes(Paths.get("plugins/HasolFileBackup/config.hf")), StandardCharsets.UTF_8));
		assertTrue(new File("HasolFileBackup/Iconomy").isDirectory());
		assertFalse(new File("HasolFileBackup/VariableTriggers").exists());
		// No update list is served in this test, so the check fails and logs the English error.
		assertTrue(TestServer.console().contains("§c[HasolFileBackup] Error: Unable to check for updates."));
	}
	@Test
	void existingConfigIsRead() throws Exception {
		TestServer.write("plugins/HasolFileBackup/config.hf",
				"IconomyBackup: false\r\nVariableTriggersDataBackup: true\r\nBackupInterval: 600\r\nLanguage: 日本語\r\n");
		TestServer.enable();
		// Main.language is static and shared across tests, which is why clean() resets it to 1.
		assertEquals(3, Main.language);
		assertTrue(TestServer.console().contains("§c[HasolFileBackup] エラー： 更新を確認することができません。"));
		assertTrue(new File("HasolFileBackup/VariableTriggers").isDirectory());
		assertFalse(new File("HasolFileBackup/Iconomy").exists());
	}
	@Test
	void disableStopsTheBackups() throws Exception {
		TestServer.write("plugins/HasolFileBackup/config.hf", "BackupInterval: 1\r\nLanguage: English\r\nIconomyBackup: true\r\n");
		TestServer.write("plugins/iConomy/accounts.mini", "balance: 10\n");
		// Builds Main directly rather than through TestServer.enable(), so that the same instance
		// can be passed to onDisable().
		Main main = new Main();
		main.onEnable();
		main.onDisable();
		// 2.5 s spans two one-second intervals, so an empty folder means no backup ran once the
		// plug-in was disabled.
		Thread.sleep(2500);
		assertEquals(0, new File("HasolFileBackup/Iconomy").listFiles().length);
	}
}
