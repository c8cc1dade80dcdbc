/*
 * Coordinates a user's request to switch scenario with an Esecutore, guarded by this object's
 * monitor. requestToChange marks the request as pending and finds the scenario file by name. It
 * then turns that scenario off if it is already active, or makes it active otherwise. Finally it
 * clears the flag and calls notifyAll for any threads waiting on this object.
 */
package utility;

import java.io.File;
import java.io.IOException;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

public class UserChangeSync {
	private boolean userWantsToChange = false;
	private Esecutore esec;
	
	public UserChangeSync(Esecutore esec) {
		this.esec = esec;
	}
	
	public synchronized boolean getBoolean() {
		return userWantsToChange;
	}
	
	public synchronized String requestToChange(JSONObject scenario) throws IOException, JSONException, MqttException {
		userWantsToChange = true;
		esec.setLoopCondition(true);
		esec.updateAvailableScenari();
		String scenarioNome = scenario.getString("nome");
		File scen = esec.getScenarioFile(scenarioNome);
		// An unknown scenario name still clears the flag and wakes waiting threads before
		// returning null.
		if(scen == null) {
			userWantsToChange = false;
			notifyAll();
			return null;
		}
		String scenarioAttivo = esec.getScenarioAttivo();
		String scenNome = esec.getScenarioNome(scen);
		// Asking again for the active scenario turns it off: the loop condition is cleared and the
		// "none" file becomes the active scenario.
		if(scenarioAttivo != null && scenarioAttivo.equals(scenNome)) {
			esec.setLoopCondition(false);
			esec.setScenarioAttivo(new File("./res/db-scenari/" + "none"));
		} else
			esec.setScenarioAttivo(scen);
		userWantsToChange = false;
		esec.chosenByUser = true;
		notifyAll();
		return scenNome;
	}
}
