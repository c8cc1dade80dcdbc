/*
 * Tests Automa against the real database file: setUp saves its text and resets stato-attuale to 0,
 * each test drives a fresh Automa, and tearDown writes the saved text back. Persistence is checked
 * by building a second Automa and reading its state, where 0 means no mode, 1 learn and 2
 * antifurto.
 */
package scenari;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utility.Helper;

public class AutomaTest {
	private static final String DATABASE_PATH = "./res/scenari.json";
	private static final String LEARN_ON = "{\"learn\":\"on\"}", LEARN_OFF = "{\"learn\":\"off\"}";
	private static final String ANTIFURTO_ON = "{\"antifurto\":\"on\"}", ANTIFURTO_OFF = "{\"antifurto\":\"off\"}";
	private String database;
	private Automa automa;
	
	@Before
	public void setUp() throws Exception {
		// The unparsed text is kept so tearDown restores the file exactly, whatever the tests
		// wrote.
		database = Helper.leggiFile(DATABASE_PATH);
		Helper.scriviFile(new JSONObject(database).put("stato-attuale", 0), DATABASE_PATH);
		automa = new Automa();
	}
	
	@After
	public void tearDown() throws Exception {
		Files.writeString(Path.of(DATABASE_PATH), database);
	}
	
	@Test
	public void comandoUtenteCambiaModalitaESalva() throws Exception {
		assertEquals(true, automa.setStato(LEARN_ON));
		assertEquals(1, new Automa().getStato());
		// Switching to antifurto from learn returns false yet still saves state 2, leaving the
		// previous state 1 in ultimoStato.
		assertEquals(false, automa.setStato(ANTIFURTO_ON));
		assertEquals(Integer.valueOf(1), automa.ultimoStato);
		assertEquals(2, new Automa().getStato());
		assertEquals(true, automa.setStato(ANTIFURTO_OFF));
		assertEquals(0, new Automa().getStato());
	}
	
	@Test
	public void comandoCheNonCambiaNullaENull() throws Exception {
		// Null, empty, non-JSON, unknown keys, unknown values and switching off a mode that is not
		// on all return null.
		for(String command : new String[] {null, "", "learn on", "{\"luci\":\"on\"}", "{\"learn\":\"forse\"}", LEARN_OFF, ANTIFURTO_OFF})
			assertNull(command, automa.setStato(command));
		automa.setStato(ANTIFURTO_ON);
		assertNull(automa.setStato(ANTIFURTO_ON));
		assertNull(automa.setStato(LEARN_OFF));
		assertEquals(2, automa.getStato());
		automa.setStato(LEARN_ON);
		// Switching antifurto off while learn is active is ignored and the state stays 1.
		assertNull(automa.setStato(ANTIFURTO_OFF));
		assertEquals(1, automa.getStato());
	}
	
	@Test
	public void comandoDaDatabaseNonScriveIlFile() throws Exception {
		String prima = Helper.leggiFile(DATABASE_PATH);
		// The extra true argument changes the state in memory only, so the file text must stay
		// unchanged.
		assertEquals(true, automa.setStato(LEARN_ON, true));
		assertEquals(1, automa.getStato());
		assertEquals(prima, Helper.leggiFile(DATABASE_PATH));
	}
	
	@Test
	public void letturaAzzeraUnreadStatus() throws Exception {
		automa.getStato();
		assertFalse(automa.unreadStatus);
		automa.setStato(ANTIFURTO_ON);
		// A change marks the status unread; reading it through a getter clears the flag again.
		assertTrue(automa.unreadStatus);
		assertTrue(automa.getAntifurto());
		assertFalse(automa.unreadStatus);
		assertFalse(automa.getLearn());
		assertEquals(Integer.valueOf(0), automa.ultimoStato);
	}
	
	@Test
	public void comandoPossibileDallaTabella() throws Exception {
		assertEquals("on", automa.findPossibleCommand("learn"));
		// The key matches regardless of case and the opposite of the current value is offered; an
		// unknown key gives null.
		assertEquals("on", automa.findPossibleCommand("ANTIFURTO"));
		automa.setStato(LEARN_ON);
		assertEquals("off", automa.findPossibleCommand("learn"));
		assertNull(automa.findPossibleCommand("luci"));
	}
	
	@Test
	public void antifurtoSalvatoESoloSeCambia() throws Exception {
		automa.setAntifurtoStatus(true);
		assertEquals(2, new Automa().getStato());
		automa.getAntifurto();
		// Setting the same value again must not mark the status unread.
		automa.setAntifurtoStatus(true);
		assertFalse(automa.unreadStatus);
		automa.setAntifurtoStatus(false);
		assertEquals(0, new Automa().getStato());
	}
	
	@Test
	public void mainEseguePerOgniRiga() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream stampato = new ByteArrayOutputStream();
		// Three lines: a learn command, an empty line that changes nothing, and a scenario
		// request; the original streams are restored in finally.
		System.setIn(new ByteArrayInputStream((LEARN_ON + "\n\n{\"nome\":\"giorno\"}\n").getBytes()));
		System.setOut(new PrintStream(stampato));
		try {
			Main.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertEquals("true | stato 1, learn off, antifurto on, scenario null\n"
				+ "null | stato 1, learn off, antifurto on, scenario null\n"
				+ "giorno | stato 1, learn off, antifurto on, scenario giorno\n", stampato.toString());
	}
}
