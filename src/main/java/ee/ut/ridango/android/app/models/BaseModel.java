package ee.ut.ridango.android.app.models;

import java.io.Serializable;

/**
 * Common base of the transit database models and Favorites, so they can be passed as Serializable
 * fragment arguments. It adds no properties: Jackson and ORMLite map only the subclasses' fields.
 */
public abstract class BaseModel implements Serializable {

}
