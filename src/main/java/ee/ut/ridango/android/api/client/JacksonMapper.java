/*
 * Shares one lazily created ObjectMapper that ignores unknown JSON properties, and serializes
 * objects with it.
 */
package ee.ut.ridango.android.api.client;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import timber.log.Timber;

public class JacksonMapper {

	private static ObjectMapper sMapper;

	public static ObjectMapper getMapper() {
		if (sMapper == null) {
			sMapper = new ObjectMapper();
			sMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		}

		return sMapper;
	}

	public static String toJson(Object obj) {
		try {
			return getMapper().writeValueAsString(obj);
		} catch (IOException e) {
			// On failure the error is logged and null is returned, so callers must handle null.
			Timber.w(e, "toJson error");
		}

		return null;
	}
}
