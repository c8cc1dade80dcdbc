/*
 * Keeps a mode, 0 for off, 1 for learn and 2 for antifurto, loaded from the "stato-attuale" entry
 * of a JSON file. The learn and antifurto flags are set from that mode in setCollaterals. Text
 * commands and setAntifurtoStatus both go through setCollaterals, which records the previous mode
 * in ultimoStato and raises unreadStatus. Changes that do not come from the database are also
 * written back to the file. The getters clear unreadStatus, so the flag marks a change nobody has
 * read yet, and findPossibleCommand searches the file's scenario arrays for the learn or antifurto
 * command that fits the current mode.
 */
package scenari;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Helper;

public class Automa {
	
	//0 disattivo, 1 learn modalità, 2 antifurto modalità
	private Integer stato = null;
	private final JSONObject jsonObject;
	private boolean learn, antifurto;
	
	private final String DATABASE_PATH = "./res/scenari.json";
	
	public boolean unreadStatus = false;
	public Integer ultimoStato = null;
	
	
	public Automa() throws JSONException, IOException {
		this.jsonObject = new JSONObject(Helper.leggiFile(DATABASE_PATH));
		// The mode is loaded without being written back, since it has just been read from the
		// file.
		setCollaterals(jsonObject.getInt("stato-attuale"));
	}
	
	//ritorno vero se è andato tutto ok, falso se il comando è andato in un cambio di modalità globale, null se non può succedere nulla
	public synchronized Boolean setStato(String command) throws JSONException, IOException {
		return setStato(command, false);
	}
	/**
	 * 
	 * @param command
	 * @param fromDatabase true se la modifica si è effettuata autonomamente tramite database, senza il controllo dell'utente.
	 */
	public synchronized Boolean setStato(String command, boolean fromDatabase) throws JSONException, IOException {
		// Only JSON text that names learn or antifurto with an "on" or "off" value gets past this
		// check; anything else returns null before stato is touched.
		if(command == null || !Helper.checkJSON(command) || 
				(!command.contains("\"learn\":") && !command.contains("\"antifurto\":")) || 
				(!command.contains(":\"on\"") && !command.contains(":\"off\"")))
			return null;
		// For {"learn":"on"}, cmd[0] is {"learn" and cmd[1] is "on"}; splitting each on quotes
		// with limit 3 and taking index 1 gives learn and on.
		String[] cmd = command.split(":");
		String cosa = cmd[0].split("\"",3)[1];
		String come = cmd[1].split("\"",3)[1];
		
		if(Helper.compareText(cosa, "learn")) {
			if(Helper.compareText(come, "on") && stato != 1) {
				// Changes that come from the database are not written back to the file, while user
				// commands are saved.
				setCollaterals(1, !fromDatabase);
				// ultimoStato now holds the mode from before this switch, so the result is true
				// when coming from off and false when the switch replaced the other mode.
				if(ultimoStato == 0)
					return true;
				return false;
			} else {
				if(Helper.compareText(come, "off") && stato == 1) {
					setCollaterals(0, !fromDatabase);
					return true;
				}
			}
		}
		if(Helper.compareText(cosa, "antifurto")) {
			if(Helper.compareText(come, "on") && stato != 2) {
				setCollaterals(2, !fromDatabase);
				if(ultimoStato == 0)
					return true;
				return false;
			} else {
				if(Helper.compareText(come, "off") && stato == 2) {
					setCollaterals(0, !fromDatabase);
					return true;
				}
			}
		}
		// Reached when the command asks for a mode that is already in effect, for example learn on
		// while stato is 1.
		return null;
	}
	
	public String findPossibleCommand(String which) throws JSONException {
		boolean learn = Helper.compareText(which, "learn");
		if(!learn && !Helper.compareText(which, "antifurto"))
			return null;
		Iterator<String> keys = jsonObject.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			try {
				JSONArray scenari = jsonObject.getJSONArray(key);
				for(int i = 0; i < scenari.length(); i++) {
					JSONObject scenario = scenari.getJSONObject(i);
					// This local stato hides the field; once it equals the current mode, each
					// comparison below asks whether that command would move the mode away from it.
					int stato = scenario.getInt("stato");
					if(stato == this.stato)
						if(learn) {
							int learnOff = scenario.getInt("learn-off");
							if(learnOff != stato)
								return "off";
							int learnOn = scenario.getInt("learn-on");
							if(learnOn != stato)
								return "on";
						} else {
							int antifurtoOff = scenario.getInt("antifurto-off");
							if(antifurtoOff != stato)
								return "off";
							int antifurtoOn = scenario.getInt("antifurto-on");
							if(antifurtoOn != stato)
								return "on";
						}
				}
			} catch(JSONException e) {
				// "stato-attuale" non è un array di scenari
				if(!e.getMessage().contains("stato-attuale"))
					e.printStackTrace();
			}
		}
		return null;
	}
	
	public synchronized void setAntifurtoStatus(boolean status) throws JSONException, IOException {
		// Returns early when the requested antifurto flag already holds, so the file is not
		// rewritten.
		if(status == antifurto)
			return;
		if(status)
			setCollaterals(2, true);
		else
			setCollaterals(0, true);
	}
	
	private synchronized void setCollaterals(int stato) throws JSONException, IOException {
		setCollaterals(stato, false);
	}
	private synchronized void setCollaterals(int stato, boolean write) throws JSONException, IOException {
		// A value other than 0, 1 or 2 matches no case and leaves the mode unchanged, but it still
		// raises unreadStatus.
		ultimoStato = this.stato;
		switch(stato) {
		case 0:
			this.stato = 0;
			this.learn = false;
			this.antifurto = false;
			break;
		case 1:
			this.stato = 1;
			this.learn = true;
			this.antifurto = false;
			break;
		case 2:
			this.stato = 2;
			this.learn = false;
			this.antifurto = true;
			break;
		}
		unreadStatus = true;
		if (write) {
			jsonObject.put("stato-attuale", this.stato);
			Helper.scriviFile(jsonObject, DATABASE_PATH);
		}
	}
	
	public synchronized int getStato() {
		unreadStatus = false;
		return this.stato;
	}
	
	public synchronized boolean getLearn() {
		unreadStatus = false;
		return this.learn;
	}
	
	public synchronized boolean getAntifurto() {
		unreadStatus = false;
		return this.antifurto;
	}

}
