/*
 * Runs CommandlineUploader end to end: once in a child JVM with no configuration, then twice in
 * this JVM against an in-memory H2 database and a GazetteerStub served over HTTP. System
 * properties point the example configuration at the test's own database, address file and service,
 * and they stay set for both in-process runs. run() captures the summary that main prints so the
 * assertions can check it.
 */
package com.pb.springapp.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.gazetteer.stub.GazetteerStub;

import jakarta.xml.ws.Endpoint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandlineUploaderTest {

	@Test
	void withoutConfigurationFolderPrintsUsageAndExitsWithOne() throws Exception {

		// A child JVM with this test's classpath lets the run be judged by its exit status;
		// merging stderr into stdout means the usage text is found on either stream.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), CommandlineUploader.class.getName())
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(1, process.waitFor());
		assertTrue(output.contains(CommandlineUploader.USAGE_MESSAGE), output);
	}

	@Test
	void uploadsTheAddressesThenFailsWhenTheServiceAddsNone(@TempDir Path dir) throws Exception {

		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after this connection closes,
		// so the uploader sees these rows; INIT runs conf/schema.sql again on each connection.
		String url = "jdbc:h2:mem:addresses;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'conf/schema.sql'";
		try (Connection connection = DriverManager.getConnection(url, "uploader", "uploader")) {
			connection.createStatement().execute(
					"INSERT INTO address VALUES (1, '10 Downing Street, London'), (2, '1 Princes Street, Edinburgh')");
		}
		// The example folder's settings, with the database, file and service pointed at the test's own.
		System.setProperty("configuration.folder", "conf");
		System.setProperty("jdbc.url", url);
		System.setProperty("address.file", dir.resolve("addresses.txt").toString());
		String service = "http://127.0.0.1:18090/gazetteer";
		System.setProperty("gazetteer.address", service);
		Endpoint endpoint = Endpoint.publish(service, new GazetteerStub());
		try {
			String first = run();
			assertTrue(first.contains(" Exit status: COMPLETED\n"), first);
			assertTrue(first.contains(" Records read: 2\n Records written: 2\n"), first);
			assertTrue(first.contains(" Rows added successfully: 2\n"), first);
			// The run closes its context, and with it the web service client and its connection threads.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().endsWith("-SelectorManager")) {
					thread.join(5000);
					assertFalse(thread.isAlive(), "client left open");
				}
			}

			// The file again carries the two keys the stub already holds, so each line comes back
			// as DUPLICATE_KEY, no row is added, and the job must end FAILED.
			String second = run();
			assertTrue(second.contains(" Exit status: FAILED\n"), second);
			assertFalse(second.contains("Rows added"), second);
		} finally {
			endpoint.stop();
		}
	}

	private static String run() throws Exception {

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The finally block restores System.out even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			CommandlineUploader.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
