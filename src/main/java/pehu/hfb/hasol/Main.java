/*
 * Runs as a Bukkit plugin that copies chosen plugin data files into timestamped backup files on a
 * repeating timer. onEnable reads the settings from an hf file, fills lg with messages in one
 * language, checks a remote version list and builds the static file list. It then calls Backup,
 * whose Timer task runs copy. copy rebuilds a destination list from the same two flags, in the
 * same order as file, so the two lists must stay in step. The timer field is set only by Backup,
 * and onDisable cancels it.
 */
package pehu.hfb.hasol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public static ArrayList<String>file;
	public static int BackupInterval = 0;
	public static boolean VariableTriggersDataBackup = false;
	public static boolean IconomyBackup = false;
	// 1 = English, 2 = Korean, 3 = Japanese, 4 = Chinese
	public static int language = 1;
	public static HashMap<String,String> lg = new HashMap<String,String>();
	private Timer timer;
	public void onEnable(){
		lg.clear();
		hf config = new hf("config", "plugins/HasolFileBackup/", 16);
		try{
			// A missing number makes getInt return 0, and a missing flag makes getBoolean return
			// false. Only a missing Language, where getString returns null, raises the
			// NullPointerException that writes the defaults.
			// An interval that is missing or not above 0 runs at the default 600.
			BackupInterval = config.getInt("BackupInterval");
			if(BackupInterval <= 0){
				BackupInterval = 600;
			}
			IconomyBackup = config.getBoolean("IconomyBackup");
			VariableTriggersDataBackup = config.getBoolean("VariableTriggersDataBackup");
			// If a Language value is present but matches none of these names, language is left as
			// it was: the default 1, or the value from an earlier enable, since the field is
			// static.
			if(config.getString("Language").equalsIgnoreCase("English") || config.getString("Language").equalsIgnoreCase("영어")||config.getString("Language").equalsIgnoreCase("英語")||config.getString("Language").equalsIgnoreCase("英语")){
				language = 1;
			}else if(config.getString("Language").equalsIgnoreCase("Korean") || config.getString("Language").equalsIgnoreCase("한국어")||config.getString("Language").equalsIgnoreCase("韓国語")||config.getString("Language").equalsIgnoreCase("朝鲜的")){
				language = 2;
			}else if(config.getString("Language").equalsIgnoreCase("Japanese") || config.getString("Language").equalsIgnoreCase("일본어")||config.getString("Language").equalsIgnoreCase("日本語")||config.getString("Language").equalsIgnoreCase("日本")){
				language = 3;
			}else if(config.getString("Language").equalsIgnoreCase("Chinese") || config.getString("Language").equalsIgnoreCase("중국어")||config.getString("Language").equalsIgnoreCase("中国語")||config.getString("Language").equalsIgnoreCase("中国")){
				language = 4;
			}
		}
		catch(NullPointerException e){
			// missing config entries: write defaults
			config.setBoolean("IconomyBackup", true);
			config.setBoolean("VariableTriggersDataBackup", false);
			config.setInt("BackupInterval", 600);
			config.setInt("WorldBackupInterval", 3600);
			config.setString("Language", "English");
			config.setBoolean("WorldBackup", false);
			config.save();
			BackupInterval = 600;
			IconomyBackup = true;
			VariableTriggersDataBackup = false;
			Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
		}
		// Each language fills the same three keys, so later lg.get calls find a message whatever
		// language was chosen.
		if(language ==1){
		lg.put("Update","§c[HasolFileBackup] it requires the update.");
		lg.put("Error:UpdateCheck", "§c[HasolFileBackup] Error: Unable to check for updates.");
		lg.put("Backup", "§6[HasolFileBackup]  to complete the backup files! Time taken:");
		}if(language ==2){
		lg.put("Update","§c[HasolFileBackup] 업데이트가 필요합니다.");
		lg.put("Error:UpdateCheck", "§c[HasolFileBackup] 에러 : 업데이트를 확인할 수 없습니다.");
		lg.put("Backup", "§6[HasolFileBackup] 파일 백업완료! 걸린시간 :");
		}if(language ==3){
		lg.put("Update","§c[HasolFileBackup] 更新が必要になります。");
		lg.put("Error:UpdateCheck", "§c[HasolFileBackup] エラー： 更新を確認することができません。");
		lg.put("Backup", "§6[HasolFileBackup] ファイルのバックアップ完了！ かかった時間：");
		}if(language ==4){
		lg.put("Update","§c[HasolFileBackup]它需要更新。");
		lg.put("Error:UpdateCheck", "§c[HasolFileBackup] 错误:无法 检查更新");
		lg.put("Backup", "§6[HasolFileBackup] 它已经完成了备份文件！拍摄时间：");
		}
		
		try {
			URL url = new URL("http://plugin-updates.example/PluginsUpdate.txt");
			HttpURLConnection huc = (HttpURLConnection)url.openConnection();
			huc.setDoOutput(true);
			BufferedReader br = new BufferedReader(new InputStreamReader(huc.getInputStream()));
			String inputLine;
			while((inputLine = br.readLine())!=null){
				// Each line must contain " : " with a number after it. For example,
				// "HasolFileBackup : 1.5" gives 1.5 > 1.4 and prints the update notice to the
				// console. A line without the separator, or with a second part that is not a
				// number, throws and ends the loop. That error, like a failed connection, is
				// broadcast to players.
				if(Double.parseDouble(inputLine.split(" : ")[1])>1.4){
					Bukkit.getConsoleSender().sendMessage(lg.get("Update"));
				}
			}
			br.close();
		} catch(Exception e) {
			Bukkit.broadcastMessage(lg.get("Error:UpdateCheck"));
		}
		// The list is rebuilt on each enable, with Iconomy before VariableTriggers; copy pairs its
		// destinations by this order.
		file = new ArrayList<String>();
		if(IconomyBackup){
			file.add("plugins/iConomy/accounts.mini");
		}
		if(VariableTriggersDataBackup){
			file.add("plugins/VariableTriggers/vardata.yml");
		}
		// mkdir creates one level only, so the root folder is made before its subfolders. A
		// subfolder is made only when its backup is on, and it matches the folder copy writes
		// into.
		File[] folder = {new File("HasolFileBackup/"),new File("HasolFileBackup/Iconomy"),new File("HasolFileBackup/VariableTriggers"),new File("HasolFileBackup/World")};
		if(! folder[0].exists()){
			folder[0].mkdir();
		}
		if(IconomyBackup){
			if(! folder[1].exists()){
				folder[1].mkdir();
			}
		}
		if(VariableTriggersDataBackup){
			if(! folder[2].exists()){
				folder[2].mkdir();
			}
		}
		Backup();
	}
	// Stops the repeating copy; the next onEnable starts it again.
	public void onDisable(){
		timer.cancel();
	}
	public void Backup(){
		// A new Timer is made on each call, and the field keeps only the latest one for onDisable
		// to cancel.
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				long start = System.currentTimeMillis();
				// On a failed copy the task skips the broadcast, but the timer keeps its schedule,
				// so the next interval tries again.
				if(! copy(file)){
					return;
				}
				getServer().broadcastMessage(lg.get("Backup")+(System.currentTimeMillis() - start)+"ms");
			}
		};
		// The interval is in seconds and Timer wants milliseconds, so 600 becomes 600000 ms. The
		// first copy happens one interval after enabling. onEnable keeps the value above 0, as 0 or less makes
		// Timer.schedule throw IllegalArgumentException.
		timer.schedule(task, BackupInterval *1000,BackupInterval*1000);
	}
	// A file that fails is reported and the rest are still copied; true only when all were copied.
	public boolean copy(ArrayList<String>file){
		boolean done = true;
		// c indexes destinations in step with the sources. It is incremented even after a failure,
		// so the next source still gets its own destination.
		int c = 0;
		// destinations in the same order as the sources in Main.file
		ArrayList<String>destinations = new ArrayList<String>();
		if(IconomyBackup){
			// The stamp has no padding or year. For example, 14:05:09 on 7 March in English gives
			// "3M7d14h5min9s". Two backups in the same second write to the same name, and the
			// later one overwrites the earlier.
			destinations.add("HasolFileBackup/Iconomy/"+this.getDate(language)+".mini");
		}
		if(VariableTriggersDataBackup){
			destinations.add("HasolFileBackup/VariableTriggers/vardata "+this.getDate(language)+".yml");
		}
		for(String str : file){
			try {
				FileInputStream fis = new FileInputStream(str);
				FileOutputStream fos = new FileOutputStream(destinations.get(c));
				ScatteringByteChannel sbc = fis.getChannel();
				GatheringByteChannel gbc = fos.getChannel();
				ByteBuffer bb = ByteBuffer.allocateDirect(2048);
				// Each pass fills the one reused 2048-byte buffer. flip readies it for writing,
				// and clear readies it for the next read. read returns -1 only at end of file.
				while(sbc.read(bb) != -1){
					bb.flip();
					gbc.write(bb);
					bb.clear();
				}
				fos.close();
				fis.close();
			} catch (FileNotFoundException e) {
				Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
				done = false;
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage("§c[HasolFileBackup] "+e.getMessage());
				done = false;
			}
			c++;
		}
		return done;
	}
	public String getDate(int lang){
		Date date = new Date();
		if(lang == 2){
			// getMonth counts from 0, so 1 is added; for example, March gives 2 + 1 = 3.
			return (date.getMonth()+1)+"월"+date.getDate()+"일"+date.getHours()+"시"+date.getMinutes()+"분"+date.getSeconds()+"초";
		}
		else if(lang == 1){
			return (date.getMonth()+1)+"M"+date.getDate()+"d"+date.getHours()+"h"+date.getMinutes()+"min"+date.getSeconds()+"s";
		}
		else if(lang == 3){
			return (date.getMonth()+1)+"月"+date.getDate()+"日"+date.getHours()+"時"+date.getMinutes()+"分"+date.getSeconds()+"秒";
		}
		else if(lang == 4){
			return (date.getMonth()+1)+"月"+date.getDate()+"日"+date.getHours()+"时"+date.getMinutes()+"分"+date.getSeconds()+"秒";
		}else{
			return null;
		}
	}
}
