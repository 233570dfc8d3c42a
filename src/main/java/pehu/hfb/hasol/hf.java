package pehu.hfb.hasol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;

/**
 * Keeps a flat "key: value" text file in memory. hm holds the values, and keys holds the key
 * order used when saving.
 */
public class hf {
	private String name, directory;
	private HashMap<String, Object> hm;
	private ArrayList<String> keys;
	private File file;
	/**
	 * directory is joined to the name without adding a separator, so it must end with one. capacity is
	 * the HashMap's initial capacity.
	 */
	public hf(String filename, String directory, int capacity){
		this.name = filename;
		this.directory = directory;
		this.hm = new HashMap<String, Object>(capacity);
		File dir = new File(directory);
		this.file = new File(directory+this.name+".hf");
		this.keys = new ArrayList<String>();
		try{
			if(! dir.exists()){
				dir.mkdirs();
			}
			if(! file.exists()){
				file.createNewFile();
			}
			load();
		}catch(IOException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
	}
	/**
	 * The file is resolved against the working directory, with ".hf" appended.
	 */
	public hf(String filename, int capacity){
		this.name = filename;
		this.hm = new HashMap<String, Object>(capacity);
		this.keys = new ArrayList<String>();
		this.file = new File(this.name+".hf");
		try{
			if(! file.exists()){
				file.createNewFile();
			}
			load();
		}catch(IOException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
	}
	public hf(String filename){
		this.name = filename;
		this.hm = new HashMap<String, Object>();
		this.file = new File(this.name+".hf");
		this.keys = new ArrayList<String>();
		try{
			if(! file.exists()){
				file.createNewFile();
			}
			load();
		}catch(IOException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
	}
	public void setString(String address, String data){
		// Only the first time a key is set does it go into keys. Setting it again replaces the
		// value but keeps its original save position.
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, data);
	}
	public void setInt(String address, int data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, String.valueOf(data));
	}
	public void setLong(String address, long data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, String.valueOf(data));
	}
	public ArrayList<String> getStringArrayList(String address){
		ArrayList<String> sArrayList = new ArrayList<String>();
		for(String key : keys){
			// A key matches on substring, so "a" also picks up entries such as "ba.0". The result
			// follows keys order.
			if(key.contains(address+".")){
				sArrayList.add((String) hm.get(key));
			}
		}
		return sArrayList;
	}
	public ArrayList<Boolean> getBooleanArrayList(String address){
		ArrayList<Boolean> bArrayList = new ArrayList<Boolean>();
		for(String key : keys){
			if(key.contains(address+".")){
				bArrayList.add(Boolean.parseBoolean((String) hm.get(key)));
			}
		}
		return bArrayList;
	}
	/**
	 * Elements are stored under address.0, address.1, and so on, with address itself also
	 * recorded. A shorter list drops the old higher indices.
	 */
	public void setStringArrayList(String address, ArrayList<String> data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		int count = 0;
		for(String value : data){
			String str = address + "." + count;
			if(! keys.contains(str)){
				keys.add(str);
			}
			hm.put(str, value);
			count++;
		}
		for(; keys.remove(address + "." + count); count++){
			hm.remove(address + "." + count);
		}
	}
	public void setDouble(String address, double data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, String.valueOf(data));
	}
	public void setFloat(String address, float data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, String.valueOf(data));
	}
	public void setBoolean(String address, boolean data){
		if(! keys.contains(address)){
			keys.add(address);
		}
		hm.put(address, String.valueOf(data));
	}
	public String getString(String address){
		return (String) hm.get(address);
	}
	public int getInt(String address){
		try{
			// Loaded values are Strings, so this parses them. An absent key also lands in this
			// catch and returns 0.
			return Integer.valueOf((String) hm.get(address));
		}catch(NumberFormatException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
			return 0;
		}
	}
	public double getDouble(String address){
		try{
			return Double.valueOf((String) hm.get(address));
		}catch(NumberFormatException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
			return 0.0;
		}
	}
	public long getLong(String address){
		try{
			return Long.valueOf((String) hm.get(address));
		}catch(NumberFormatException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
			return 0L;
		}
	}
	public float getFloat(String address){
		try{
			return Float.valueOf((String) hm.get(address));
		}catch(NumberFormatException e){
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
			return 0F;
		}
	}
	public boolean getBoolean(String address){
		// Any text other than "true" (in any case), including an absent key, gives false.
		return Boolean.parseBoolean((String) hm.get(address));
	}
	public void removeData(String address){
		hm.remove(address);
		keys.remove(address);
	}
	// reads "key: value" lines; lines starting with '#' are comments, and lines without a value are skipped
	public void load(){
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			String s;
			while ((s = br.readLine()) != null) {
				if(! s.isEmpty() && s.charAt(0) != '#' && s.split(": ").length > 1){
				// The value is the text after the first ": " up to any next ": ", so "k: a: b"
				// stores "a".
				hm.put(s.split(": ")[0],s.split(": ")[1]);
				if(! keys.contains(s.split(": ")[0])){
					keys.add(s.split(": ")[0]);
				}
				}
			}
			br.close();
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
	}
	/**
	 * Rewrites the whole file in keys order with CRLF line endings. It then reloads.
	 */
	public void save(){
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
			String str;
			for(int i = 0; i < keys.size(); i++){
				str = keys.get(i);
				bw.write(str+": "+hm.get(str)+ "\r\n");
			}
			bw.close();
			load();
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
	}
}
