// Stand-in for the server API, which the server supplies at run time and no registry here serves.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * Constructible anywhere; Bukkit's constructor throws outside its plug-in class loader.
 */
public abstract class JavaPlugin {
	public void onEnable(){
	}
	public void onDisable(){
	}
	public Server getServer(){
		return Bukkit.getServer();
	}
}
