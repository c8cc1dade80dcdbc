/*
 * Reads standard input until end of stream, sending each JSON line with a nome key to
 * UserChangeSync and every other line to Automa.setStato, then prints the result with the mode
 * state, the next possible learn and antifurto commands and the active scenario of the shared
 * Esecutore.
 */
package scenari;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Esecutore;
import utility.Helper;
import utility.UserChangeSync;

public class Main {
	
	public static void main(String[] args) throws JSONException, IOException, MqttException {
		Automa automa = new Automa();
		Esecutore esec = new Esecutore();
		UserChangeSync userChangeSync = new UserChangeSync(esec);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String riga;
		while((riga = input.readLine()) != null) {
			Object risultato;
			// checkJSON runs first so an empty or non-JSON line reaches setStato instead of
			// throwing.
			if(Helper.checkJSON(riga) && new JSONObject(riga).has("nome"))
				risultato = userChangeSync.requestToChange(new JSONObject(riga));
			else
				risultato = automa.setStato(riga);
			// For example, the learn on line prints "true | stato 1, learn off, antifurto on,
			// scenario null".
			System.out.println(risultato + " | stato " + automa.getStato() + ", learn " + automa.findPossibleCommand("learn")
					+ ", antifurto " + automa.findPossibleCommand("antifurto") + ", scenario " + esec.getScenarioAttivo());
		}
	}
}
