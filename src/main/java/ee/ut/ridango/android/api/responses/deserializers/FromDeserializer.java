/*
 * Custom Jackson deserializer that turns a "location" value, which may be one object or an array,
 * into the stationLocations list of a new From. It reads the whole input into a tree and then maps
 * the location node again through a shared static mapper.
 */
package ee.ut.ridango.android.api.responses.deserializers;

import ee.ut.ridango.android.api.client.JacksonMapper;
import ee.ut.ridango.android.app.models.journeyplanner.From;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class FromDeserializer extends JsonDeserializer<From> {

	public static final ObjectMapper mapper = JacksonMapper.getMapper();

	@Override
	public From deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		// Reading the tree consumes the entire JSON value, so the location node can be inspected
		// and mapped in a second step.
		JsonNode node = jp.getCodec().readTree(jp);
		JsonNode locationNode = node.get("location");

		From from = new From();

		// A single location comes as an object, several as an array
		if (locationNode.isObject()) {

			// Single object: parsed on its own and appended to the list the new From already
			// holds.
			StationLocation location = mapper.readValue(locationNode, StationLocation.class);
			from.stationLocations.add(location);

		} else if (locationNode.isArray()) {
			  // The anonymous TypeReference keeps the element type, so Jackson builds
			  // StationLocation objects instead of maps; the parsed list replaces the existing
			  // one.
			  TypeReference<List<StationLocation>> typeRef = new TypeReference<List<StationLocation>>() {};	
			  from.stationLocations = (ArrayList<StationLocation>) mapper.readValue(locationNode, typeRef);
		} 

		// If location is neither an object nor an array, the From comes back with its default
		// list.
		return from;
	}
}
