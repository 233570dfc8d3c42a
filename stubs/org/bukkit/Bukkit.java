// Stand-in for the server API, which the server supplies at run time and no registry here serves.
// Only the members the plug-in calls; one server for the whole process.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
	/**
	 * Created on class load here; Bukkit's server stays null until the server program sets it.
	 */
	private static final Server server = new Server();
	public static Server getServer(){
		return server;
	}
	public static ConsoleCommandSender getConsoleSender(){
		return server.getConsoleSender();
	}
	public static void broadcastMessage(String message){
		server.broadcastMessage(message);
	}
}
