/*
 * Turns HTTP response bodies into objects of the declared return type through the supplied
 * ObjectMapper, and turns request objects into UTF-8 JSON bodies.
 */
package ee.ut.ridango.android.api.client;

import java.io.IOException;
import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter over the given Jackson mapper. Parse failures surface as ConversionException.
 */
public class JacksonConverter implements Converter {
	private static final String MIME_TYPE = "application/json; charset=UTF-8";

	private final ObjectMapper objectMapper;

	public JacksonConverter(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		try {
			// Building a JavaType from the reflected Type keeps generic arguments, so a
			// List<RelatedCard> return yields RelatedCard elements rather than maps.
			return objectMapper.readValue(body.in(), objectMapper.getTypeFactory().constructType(type));
		} catch (IOException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			return new TypedByteArray(MIME_TYPE, objectMapper.writeValueAsBytes(object));
		} catch (IOException e) {
			// toBody cannot declare a checked exception, so a serialization failure escapes
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
