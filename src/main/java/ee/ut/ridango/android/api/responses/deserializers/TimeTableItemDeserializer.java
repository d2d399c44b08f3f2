/*
 * Custom Jackson deserializer that turns a "segment" value, which may be one object or an array,
 * into the segment list of a new TimeTableItem. It reads the input as a tree and maps the segment
 * node again through a shared static mapper.
 */
package ee.ut.ridango.android.api.responses.deserializers;

import ee.ut.ridango.android.api.client.JacksonMapper;
import ee.ut.ridango.android.app.models.journeyplanner.Segment;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;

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

public class TimeTableItemDeserializer extends JsonDeserializer<TimeTableItem> {

	public static final ObjectMapper mapper = JacksonMapper.getMapper();

	@Override
	public TimeTableItem deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		JsonNode node = jp.getCodec().readTree(jp);
		JsonNode segmentNode = node.get("segment");

		TimeTableItem item = new TimeTableItem();

		if (segmentNode.isObject()) {
			
			// Single object: parsed alone and added to the list the new item already holds.
			Segment segment = mapper.readValue(segmentNode, Segment.class);
			item.segment.add(segment);

		} else if (segmentNode.isArray()) {
			  
			// The TypeReference carries the element type, so each array entry becomes a Segment;
			// the parsed list replaces the item's list.
			TypeReference<List<Segment>> typeRef = new TypeReference<List<Segment>>() {};	
			  item.segment = (ArrayList<Segment>) mapper.readValue(segmentNode, typeRef);
		} 

		// Any other node type skips both branches and the new item is returned unchanged.
		return item;
	}
}
