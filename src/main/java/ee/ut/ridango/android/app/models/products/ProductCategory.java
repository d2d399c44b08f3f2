/*
 * Describes one category of products read by Jackson from JSON. It holds per-language names and
 * the category's product groups, which arrive wrapped under MobileProductGroup keys and are
 * unwrapped on request.
 */
package ee.ut.ridango.android.app.models.products;

import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ProductCategory implements Serializable, TranslatableModel {

    // nameEt
    @JsonProperty(value = "name_et")
    public String nameEt;

    // nameRu
    @JsonProperty(value = "name_ru")
    public String nameRu;

    // nameEn
    @JsonProperty(value = "name_en")
    public String nameEn;

    // nameSv
    @JsonProperty(value = "name_sv")
    public String nameSv;

    // Product groups
    @JsonProperty(value = "product_groups")
    public ArrayList<WrapperProductGroup> productGroups;

    @JsonIgnore
    public ArrayList<ProductGroup> getProductGroups() {
        if (productGroups == null) {
            return null;
        }

        ArrayList<ProductGroup> realProductGroups = new ArrayList<>();
        for (WrapperProductGroup productGroup : productGroups) {
            realProductGroups.add(productGroup.mobileProductGroup);
        }
        return realProductGroups;
    }

    @Override
    public String toString() {
        return Utils.getTranslatedValue(this);
    }

    @Override
    public String getRussianValue() {
        return nameRu;
    }

    @Override
    public String getEstonianValue() {
        return nameEt;
    }

    @Override
    public String getEnglishValue() {
        return nameEn;
    }

    @Override
    public String getSwedishValue() {
        return nameSv;
    }
}
