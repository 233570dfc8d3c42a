/*
 * Checks how the plug-in reacts to the update list it downloads. Before any test runs, an HTTP
 * server starts on a free loopback port and serves plugins/PluginsUpdate.txt, and http.proxyPort
 * points at that port so the plug-in's request reaches it. Each test writes its own list. A line
 * giving HasolFileBackup 1.5 must produce the notice, 1.4 must produce nothing, and a line without
 * the " : " separator must produce the error.
 */
package pehu.hfb.hasol;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateCheckTest {
	static final String NOTICE = "§c[HasolFileBackup] it requires the update.";
	static final String ERROR = "§c[HasolFileBackup] Error: Unable to check for updates.";
	@BeforeAll
	static void startUpdateList() throws Exception {
		int port;
		// Opening port 0 lets the system pick a free port. The socket is closed again before the
		// server binds that port.
		try(ServerSocket s = new ServerSocket(0)){
			port = s.getLocalPort();
		}
		// The server reads the file on every request, so each test can rewrite the list after the
		// server has started.
		standin.UpdateListServer.main(new String[]{"plugins/PluginsUpdate.txt", String.valueOf(port)});
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
	@BeforeEach
	void clean() throws Exception {
		TestServer.clean();
	}
	@Test
	void newerVersionLogsTheNotice() throws Exception {
		// The line for another plug-in must be skipped, and only the HasolFileBackup version is
		// compared.
		TestServer.write("plugins/PluginsUpdate.txt", "Other : 1.0\nHasolFileBackup : 1.5\n");
		TestServer.enable();
		assertTrue(TestServer.console().contains(NOTICE));
		assertFalse(TestServer.console().contains(ERROR));
	}
	@Test
	void noNewerVersionLogsNothing() throws Exception {
		TestServer.write("plugins/PluginsUpdate.txt", "HasolFileBackup : 1.4\nOther : 0.9\n");
		TestServer.enable();
		assertFalse(TestServer.console().contains(NOTICE));
		assertFalse(TestServer.console().contains(ERROR));
	}
	@Test
	void malformedLineFailsTheWholeCheck() throws Exception {
		// The line lacks the " : " separator, and the test expects the whole check to fail.
		TestServer.write("plugins/PluginsUpdate.txt", "HasolFileBackup 1.5\n");
		TestServer.enable();
		assertTrue(TestServer.console().contains(ERROR));
	}
}
