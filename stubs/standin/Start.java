// Stand-in for the part of the server program that enables a plug-in: it reads plugin.yml from the
// class path, creates the class its "main:" names and calls onEnable(). The plug-in's own Timer then
// keeps the process running, as a server would.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.plugin.java.JavaPlugin;

public class Start {
	public static void main(String[] args) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(Start.class.getResourceAsStream("/plugin.yml"), "UTF-8"));
		String s;
		while((s = br.readLine()) != null){
			// Only main: is read; a server also needs name and version and rejects plugin.yml
			// without them.
			if(s.startsWith("main:")){
				((JavaPlugin) Class.forName(s.substring(5).trim()).getDeclaredConstructor().newInstance()).onEnable();
			}
		}
		br.close();
	}
}
