/*
 * Helpers shared by the tests. Standard output is captured into a buffer when the class is first
 * used, so all console messages can be inspected. clean() resets the disk folders, the buffer and
 * the static language field between tests. enable() runs standin.Start.main, which reads
 * plugin.yml and enables the plug-in the way a server would.
 */
package pehu.hfb.hasol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** The working directory is the server's folder (surefire runs in target/test-server); the console is captured. */
class TestServer {
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static {
		// Auto-flush makes each println reach the buffer at once, so waitFor sees it without
		// delay.
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
	}
	static void clean() throws IOException {
		for(String dir : new String[]{"plugins", "HasolFileBackup"}){
			if(new File(dir).exists()){
				try(Stream<Path> s = Files.walk(Paths.get(dir))){
					// Reverse order deletes files before the directories that hold them, because
					// File.delete cannot remove a directory that is not empty.
					s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
		console.reset();
		// Resets static state that survives from one test to the next.
		Main.language = 1;
	}
	static void write(String path, String text) throws IOException {
		write(path, text.getBytes(StandardCharsets.UTF_8));
	}
	static void write(String path, byte[] data) throws IOException {
		// Creates any missing folders first, so a test can write a file into a tree that clean()
		// has just deleted.
		Files.createDirectories(Paths.get(path).getParent());
		Files.write(Paths.get(path), data);
	}
	static String console(){
		return console.toString(StandardCharsets.UTF_8);
	}
	/** Waits up to ten seconds for the console to show text. */
	static boolean waitFor(String text) throws InterruptedException {
		for(int i = 0; i < 100 && ! console().contains(text); i++){
			Thread.sleep(100);
		}
		// Checks once more after the loop, so text that arrives during the last sleep still
		// counts.
		return console().contains(text);
	}
	static void enable() throws Exception {
		standin.Start.main(new String[0]);
	}
}
