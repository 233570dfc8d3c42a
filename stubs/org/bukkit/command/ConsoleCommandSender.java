// Stand-in for the server API, which the server supplies at run time and no registry here serves.
// The console is standard output, one line a message.
package org.bukkit.command;

/**
 * A class here; in Bukkit it is an interface.
 */
public class ConsoleCommandSender {
	public void sendMessage(String message){
		System.out.println(message);
	}
}
