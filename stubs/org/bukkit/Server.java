// Stand-in for the server API, which the server supplies at run time and no registry here serves.
// No players are ever online, so a broadcast reaches the console alone.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public class Server {
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	public ConsoleCommandSender getConsoleSender(){
		return console;
	}
	/**
	 * Returns nothing here; Bukkit's broadcastMessage returns the number of recipients.
	 */
	public void broadcastMessage(String message){
		console.sendMessage(message);
	}
}
