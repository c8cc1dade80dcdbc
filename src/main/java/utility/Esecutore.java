/*
 * Keeps the list of scenario files found in the scenario directory and the one currently active,
 * with synchronized accessors so several threads can share one instance.
 */
package utility;

import java.io.File;

public class Esecutore {
	private static final String SCENARI_PATH = "./res/db-scenari/";
	private boolean loopCondition = false;
	private File[] scenari = null;
	private File scenarioAttivo = null;
	
	public boolean chosenByUser = false;
	
	public synchronized void setLoopCondition(boolean loopCondition) {
		this.loopCondition = loopCondition;
	}
	
	public synchronized void updateAvailableScenari() {
		scenari = new File(SCENARI_PATH).listFiles();
	}
	
	/**
	 * Matches the exact, case-sensitive file name and returns null when none matches;
	 * updateAvailableScenari must have run first because the list starts null.
	 */
	public synchronized File getScenarioFile(String nome) {
		for(File scenario : scenari)
			if(getScenarioNome(scenario).equals(nome))
				return scenario;
		return null;
	}
	
	public String getScenarioNome(File scenario) {
		return scenario.getName();
	}
	
	public synchronized String getScenarioAttivo() {
		return (scenarioAttivo != null)?getScenarioNome(scenarioAttivo):null;
	}
	
	public synchronized void setScenarioAttivo(File scenario) {
		this.scenarioAttivo = scenario;
	}
}
