/*
 * Checks that processAddressUpload lets a FileNotFoundException escape when its resource names a
 * file that does not exist in a fresh temporary folder, with a GazetteerStub set as the tasklet's
 * service.
 */
package com.pb.springapp.batch.writer;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.gazetteer.stub.GazetteerStub;

import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResource;

class SinglelineAddressTaskletTest {

	@Test
	void failsWhenTheResourceCannotBeRead(@TempDir Path dir) {

		SinglelineAddressTasklet tasklet = new SinglelineAddressTasklet();
		tasklet.setSingleLineAddress(new GazetteerStub());
		tasklet.setResource(new FileSystemResource(dir.resolve("missing.txt")));
		assertThrows(FileNotFoundException.class, tasklet::processAddressUpload);
	}
}
