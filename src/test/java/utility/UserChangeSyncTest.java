/*
 * Checks scenario selection through UserChangeSync against a fresh Esecutore.
 */
package utility;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class UserChangeSyncTest {
	
	@Test
	public void sceltaDelloScenario() throws Exception {
		Esecutore esec = new Esecutore();
		UserChangeSync sync = new UserChangeSync(esec);
		// A known name is returned, becomes the active scenario and sets chosenByUser.
		assertEquals("giorno", sync.requestToChange(new JSONObject().put("nome", "giorno")));
		assertEquals("giorno", esec.getScenarioAttivo());
		assertTrue(esec.chosenByUser);
		assertFalse(sync.getBoolean());
		assertEquals("notte", sync.requestToChange(new JSONObject().put("nome", "notte")));
		// Requesting the active scenario again still returns its name but leaves the active
		// scenario reported as none.
		assertEquals("notte", sync.requestToChange(new JSONObject().put("nome", "notte")));
		assertEquals("none", esec.getScenarioAttivo());
		// An unknown name returns null and keeps the active scenario.
		assertNull(sync.requestToChange(new JSONObject().put("nome", "boh")));
		assertEquals("none", esec.getScenarioAttivo());
		assertFalse(sync.getBoolean());
	}
}
