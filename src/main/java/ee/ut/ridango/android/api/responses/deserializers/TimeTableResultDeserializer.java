/*
 * Custom Jackson deserializer that turns a "ttitem" value, which may be one object or an array,
 * into the ttitem list of a new TimeTableResult. Each entry is mapped again through a shared
 * static mapper, so TimeTableItem handles its own segment field the same way.
 */
package ee.ut.ridango.android.api.responses.deserializers;

import ee.ut.ridango.android.api.client.JacksonMapper;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;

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

public class TimeTableResultDeserializer extends JsonDeserializer<TimeTableResult> {

	public static final ObjectMapper mapper = JacksonMapper.getMapper();

	@Override
	public TimeTableResult deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		JsonNode node = jp.getCodec().readTree(jp);
		JsonNode ttitemNode = node.get("ttitem");

		TimeTableResult result = new TimeTableResult();

		if (ttitemNode.isObject()) {
			
			// Single object: mapped as one TimeTableItem and appended to the result's existing
			// list.
			TimeTableItem item = mapper.readValue(ttitemNode, TimeTableItem.class);
			result.ttitem.add(item);

		} else if (ttitemNode.isArray()) {
			  
			// The TypeReference keeps TimeTableItem as the element type; the parsed list replaces
			// the result's list.
			TypeReference<List<TimeTableItem>> typeRef = new TypeReference<List<TimeTableItem>>() {};	
			  result.ttitem = (ArrayList<TimeTableItem>) mapper.readValue(ttitemNode, typeRef);
		} 

		// If ttitem is neither an object nor an array, the result keeps its default list.
		return result;
	}
}
