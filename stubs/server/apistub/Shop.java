// Part of the stand-in for the app's ticketing API server (tests and local runs only, 127.0.0.1).
package apistub;

import static apistub.ApiStub.d;
import static apistub.ApiStub.fail;
import static apistub.ApiStub.i;
import static apistub.ApiStub.list;
import static apistub.ApiStub.m;
import static apistub.ApiStub.map;
import static apistub.ApiStub.maps;
import static apistub.ApiStub.randomDigits;
import static apistub.ApiStub.randomToken;
import static apistub.ApiStub.s;
import static apistub.ApiStub.timestamp;

import apistub.ApiStub.Raw;
import apistub.ApiStub.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in server's state and the answers to the account, card, ticket, cart, payment and
 * intercity calls. Callers hold the lock (ApiStub synchronizes on this object).
 */
final class Shop {

    private static final String TERMS_NOT_ACCEPTED = "NOT_FOUND_AGREEMENT_FOR_CURRENT_VERSION_OF_TERMS";
    private static final String[] LANGS = {"et", "en", "ru", "sv"};
    private static final String SEED_TIME = "2016-01-01T00:00:00.000+0100";
    private static final long CART_HOLD_MS = 15 * 60 * 1000L;

    boolean paymentsSucceed;

    private final List<Map<String, Object>> countries;
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final List<Map<String, Object>> termVersions;
    private final String currentTerms;
    private final Map<String, Map<String, Object>> issuedCards = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Customer> sessions = new HashMap<>();
    private final Map<String, Customer> termsTokens = new HashMap<>();
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private long lastId = 1000;

    Shop(Map<String, Object> seed) {
        countries = maps(seed.get("countries"));
        for (Map.Entry<String, Object> e : map(seed.get("regions")).entrySet()) {
            regions.put(e.getKey(), new Region(e.getKey(), map(e.getValue())));
        }
        termVersions = maps(map(seed.get("terms")).get("versions"));
        currentTerms = s(map(seed.get("terms")).get("current"));
        for (Map<String, Object> card : maps(seed.get("issued_cards"))) {
            issuedCards.put(s(card.get("region_id")) + "/" + s(card.get("card_nr")), new LinkedHashMap<>(card));
        }
        for (Map<String, Object> u : maps(seed.get("users"))) {
            Customer c = newCustomer(s(u.get("email")), s(u.get("password")));
            c.termsVersion = s(u.get("terms_version"));
            c.mobile = s(u.get("mobile"));
            c.lang = u.get("lang") != null ? s(u.get("lang")) : "en";
            for (Map<String, Object> cs : maps(u.get("cards"))) {
                Map<String, Object> issued = issuedCards.get(s(cs.get("region_id")) + "/" + s(cs.get("card_nr")));
                c.cards.add(travelCard(s(cs.get("region_id")), s(cs.get("name")), issued));
            }
        }
    }

    // ---- lookups --------------------------------------------------------------------------------

    Region region(String id) {
        Region region = regions.get(id);
        if (region == null) {
            throw fail(404, "error_region_not_found");
        }
        return region;
    }

    Customer session(String token) {
        return token == null ? null : sessions.get(token);
    }

    String passwordResetCode(String email) {
        Customer c = email == null ? null : customers.get(norm(email));
        return c == null ? null : c.resetCode;
    }

    String mobileCode(String email) {
        Customer c = email == null ? null : customers.get(norm(email));
        return c == null ? null : c.mobileCode;
    }

    String customerLanguage(String email) {
        Customer c = email == null ? null : customers.get(norm(email));
        return c == null ? null : c.lang;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static Map<String, Object> ok() {
        return m();
    }

    // ---- countries, price list, terms -----------------------------------------------------------

    Object countries(String code) {
        for (Map<String, Object> c : countries) {
            if (code.equalsIgnoreCase(s(c.get("id")))) {
                List<Object> languages = new ArrayList<>();
                for (Map<String, Object> l : maps(c.get("languages"))) {
                    languages.add(m("MobileLanguage", m("code", l.get("code"), "name", l.get("name"))));
                }
                List<Object> regionList = new ArrayList<>();
                for (Object id : list(c.get("regions"))) {
                    regionList.add(m("MobileRegion", region(s(id)).json()));
                }
                return m("countries", List.of(m("MobileCountry", m("id", c.get("id"), "name", c.get("name"),
                        "currency_code", c.get("currency_code"), "mobile_code", c.get("mobile_code"),
                        "languages", languages, "regions", regionList))));
            }
        }
        throw fail(404, "error_country_not_found");
    }

    Object priceList(Req r) {
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> cat : maps(r.region.seed.get("categories"))) {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : maps(cat.get("groups"))) {
                List<Object> products = new ArrayList<>();
                for (Map<String, Object> p : maps(g.get("products"))) {
                    List<Object> properties = new ArrayList<>();
                    for (Map<String, Object> prop : maps(p.get("product_properties"))) {
                        properties.add(m("name", prop.get("name"), "code", prop.get("code")));
                    }
                    Map<String, Object> product = m("product_id", p.get("product_id"));
                    product.putAll(names(p, "name_"));
                    product.putAll(m("price", p.get("price"), "card_type_mask", p.get("card_type_mask"), "order", p.get("order"),
                            "min_amount", p.get("min_amount"), "max_amount", p.get("max_amount"), "max_units", p.get("max_units"),
                            "product_properties", properties));
                    products.add(m("MobileProduct", product));
                }
                Map<String, Object> group = names(g, "name_");
                group.putAll(m("product_type", g.get("product_type"), "product_class", g.get("product_class"), "products", products));
                groups.add(m("MobileProductGroup", group));
            }
            Map<String, Object> category = names(cat, "name_");
            category.put("product_groups", groups);
            categories.add(m("MobileProductCategory", category));
        }
        return m("categories", categories);
    }

    private Map<String, Object> terms(String id) {
        for (Map<String, Object> t : termVersions) {
            if (s(t.get("id")).equals(id)) {
                return t;
            }
        }
        return null;
    }

    Object validTerms(Req r) {
        Map<String, Object> t = terms(currentTerms);
        return m("id", t.get("id"), "region_mask", t.get("region_mask"), "created_at", t.get("created_at"),
                "updated_at", t.get("updated_at"), "valid_from", t.get("valid_from"), "version_name", t.get("version_name"),
                "content_base_url", r.baseUrl + "regions/" + r.region.id + "/terms/" + t.get("id") + "/content");
    }

    Object termsPage(Req r) {
        Map<String, Object> t = terms(r.var(1));
        if (t == null) {
            throw fail(404, "error_not_found");
        }
        Map<String, Object> content = map(t.get("content"));
        Object text = content.containsKey(r.var(2)) ? content.get(r.var(2)) : content.get("en");
        return Raw.html(s(t.get("version_name")), s(text));
    }

    // ---- accounts ---------------------------------------------------------------------------------

    Object auth(Req r) throws Exception {
        String type = r.b("type");
        String email = r.b("email");
        String password = r.b("password");
        if (email == null) {
            throw fail(400, "error_no_email");
        }
        if (password == null) {
            throw fail(400, "error_no_password");
        }
        if ("register".equals(type)) {
            if (!validEmail(email)) {
                throw fail(400, "error_notvalid_email");
            }
            if (customers.containsKey(norm(email))) {
                throw fail(400, "error_email_taken");
            }
            Customer c = newCustomer(email, password);
            c.termsVersion = r.b("terms_version");
            if (r.b("lang") != null) {
                c.lang = r.b("lang");
            }
            return login(c, r.region);
        }
        if ("customer".equals(type)) {
            Customer c = customers.get(norm(email));
            if (c == null || !c.passwordHash.equals(hash(c.email, password))) {
                throw fail(400, "error_wrong_password");
            }
            if (!currentTerms.equals(c.termsVersion)) {
                String temp = randomToken();
                termsTokens.put(temp, c);
                return Raw.json(409, m("reason", temp, "identifier", TERMS_NOT_ACCEPTED));
            }
            return login(c, r.region);
        }
        throw fail(400, "error_invalid_request");
    }

    private Map<String, Object> login(Customer c, Region region) {
        String token = randomToken();
        sessions.put(token, c);
        return m("customer_id", String.valueOf(c.id), "token", token,
                "valid_to", timestamp(System.currentTimeMillis() + 30L * 24 * 3600 * 1000, region.tz));
    }

    Object password(Req r) {
        String type = r.b("type");
        if ("lost".equals(type)) {
            String email = r.b("email");
            if (email == null) {
                throw fail(400, "error_no_email");
            }
            Customer c = customers.get(norm(email));
            if (c == null) {
                throw fail(400, "error_email_not_found");
            }
            c.resetCode = randomDigits(6);
            return ok();
        }
        if ("setpsw".equals(type)) {
            String code = r.b("chcode");
            String email = r.b("email");
            Customer c = null;
            for (Customer each : customers.values()) {
                if (code != null && code.equals(each.resetCode) && (email == null || norm(email).equals(norm(each.email)))) {
                    c = each;
                }
            }
            if (c == null) {
                throw fail(400, "error_invalid_code");
            }
            String password = r.b("password");
            if (password == null) {
                throw fail(400, "error_no_password");
            }
            c.passwordHash = hash(c.email, password);
            c.resetCode = null;
            return ok();
        }
        throw fail(400, "error_invalid_request");
    }

    Object acceptTerms(Req r) {
        Customer c = termsTokens.get(r.b("token", "temp_token", "reason"));
        if (c == null) {
            throw fail(400, "error_invalid_terms_token");
        }
        if (!currentTerms.equals(r.b("terms_id", "termsId", "terms_version", "version", "id"))) {
            throw fail(400, "error_wrong_terms_version");
        }
        termsTokens.values().removeIf(each -> each == c);
        c.termsVersion = currentTerms;
        return m("email", c.email, "token", login(c, r.region).get("token"));
    }

    Object customer(Req r) {
        return m("id", r.customer.id, "mobile", r.customer.mobile);
    }

    Object language(Req r) {
        String lang = r.b("lang");
        if (lang == null) {
            throw fail(400, "error_invalid_request");
        }
        r.customer.lang = lang;
        return ok();
    }

    Object verifyPhone(Req r) {
        Customer c = r.customer;
        String type = r.b("type");
        if ("mobile".equals(type)) {
            String digits = r.b("mobile") == null ? "" : r.b("mobile").replaceAll("\\D", "");
            if (digits.length() < 7 || digits.length() > 15) {
                throw fail(400, "error_invalid_phone");
            }
            c.pendingMobile = digits;
            c.mobileCode = randomDigits(4);
            return ok();
        }
        if ("setMobile".equals(type)) {
            String code = r.b("chcode");
            if (c.mobileCode == null || !c.mobileCode.equals(code)) {
                throw fail(400, "error_invalid_code");
            }
            c.mobile = c.pendingMobile;
            c.pendingMobile = null;
            c.mobileCode = null;
            return ok();
        }
        throw fail(400, "error_invalid_request");
    }

    private Customer newCustomer(String email, String password) {
        Customer c = new Customer(++lastId, email.trim());
        c.passwordHash = hash(c.email, password);
        customers.put(norm(email), c);
        return c;
    }

    // ---- cards ------------------------------------------------------------------------------------

    private Card travelCard(String regionId, String name, Map<String, Object> issued) {
        Card card = new Card(nextId(), regionId, name);
        card.cardNr = s(issued.get("card_nr"));
        card.cardType = s(issued.get("card_type"));
        card.layout = s(issued.get("layout"));
        card.issued = issued;
        return card;
    }

    private List<Card> cardsOf(Req r) {
        List<Card> cards = new ArrayList<>();
        for (Card card : r.customer.cards) {
            if (card.regionId.equals(r.region.id)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** A card of the customer in the region by card id or card number (the app passes either). */
    private Card card(Req r, String idOrNumber) {
        for (Card card : cardsOf(r)) {
            if (card.id.equals(idOrNumber) || card.cardNr.equals(idOrNumber)) {
                return card;
            }
        }
        throw fail(404, "error_card_not_found");
    }

    private static Map<String, Object> cardJson(Card card) {
        return m("id", card.id, "name", card.name, "card_nr", card.cardNr, "card_type", card.cardType, "email", card.email,
                "layout", card.layout, "balance", card.balance(), "is_card", card.issued != null ? "Y" : "N");
    }

    Object cards(Req r) {
        List<Object> out = new ArrayList<>();
        for (Card card : cardsOf(r)) {
            out.add(cardJson(card));
        }
        return out;
    }

    Object addCard(Req r) {
        String name = r.b("name");
        if (name == null) {
            throw fail(400, "error_no_name");
        }
        String number = r.b("card_nr");
        String email = r.b("email");
        Card card;
        if (number == null && email != null) {
            if (!r.region.flag("related_qr_card")) {
                throw fail(400, "error_qr_cards_not_supported");
            }
            if (!validEmail(email)) {
                throw fail(400, "error_notvalid_email");
            }
            card = new Card(nextId(), r.region.id, name);
            card.cardNr = "Q" + randomDigits(11);
            card.cardType = "Q";
            card.email = email;
            card.layout = "qr";
        } else {
            if (number == null) {
                throw fail(400, "error_no_number");
            }
            number = number.replaceAll("\\s", "");
            Map<String, Object> issued = issuedCards.get(r.region.id + "/" + number);
            if (issued == null) {
                throw fail(404, "error_card_not_found");
            }
            if ("N".equals(r.region.setting("related_card_without_pin"))) {
                String pin = r.b("card_pin");
                if (pin == null) {
                    throw fail(400, "error_no_pin");
                }
                if (!pin.equals(s(issued.get("pin")))) {
                    throw fail(400, "error_wrong_pin");
                }
            }
            for (Customer other : customers.values()) {
                for (Card each : other.cards) {
                    if (each.issued == issued) {
                        throw fail(400, "error_card_already_added");
                    }
                }
            }
            card = travelCard(r.region.id, name, issued);
        }
        r.customer.cards.add(card);
        return cardJson(card);
    }

    Object deleteCard(Req r) {
        r.customer.cards.remove(card(r, r.var(1)));
        return ok();
    }

    Object personalize(Req r) {
        Card card = card(r, r.b("card_id"));
        if (!r.region.flag("perso_card") || card.issued == null) {
            throw fail(400, "error_personalization_not_allowed");
        }
        String code = r.b("personal_code");
        if (code == null) {
            throw fail(400, "error_invalid_request");
        }
        card.personalCode = code;
        card.idCard = r.b("id_card");
        card.beneficial = "Y".equals(r.b("beneficial"));
        return ok();
    }

    // ---- my tickets -------------------------------------------------------------------------------

    Object myTickets(Req r) {
        long now = System.currentTimeMillis();
        List<Item> items = new ArrayList<>();
        for (Item t : r.customer.tickets) {
            if (t.regionId.equals(r.region.id) && t.ending > now) {
                items.add(t);
            }
        }
        return ticketsJson(r, items);
    }

    Object history(Req r) {
        LocalDate start = date(r.q("start_date"));
        LocalDate end = date(r.q("end_date"));
        long from = start.atStartOfDay(r.region.zone()).toInstant().toEpochMilli();
        long to = end.plusDays(1).atStartOfDay(r.region.zone()).toInstant().toEpochMilli();
        List<Item> items = new ArrayList<>();
        for (Item t : r.customer.tickets) {
            if (t.regionId.equals(r.region.id) && t.timestamp >= from && t.timestamp < to) {
                items.add(t);
            }
        }
        return ticketsJson(r, items);
    }

    private Object ticketsJson(Req r, List<Item> items) {
        items.sort(Comparator.comparingLong((Item t) -> t.starting).thenComparing(t -> t.docNum));
        List<Object> cards = new ArrayList<>();
        for (Card card : cardsOf(r)) {
            if (card.issued == null) {
                continue;
            }
            List<Object> onCard = new ArrayList<>();
            for (Item t : items) {
                if (card.cardNr.equals(t.cardId)) {
                    onCard.add(ticketJson(t, r.region));
                }
            }
            cards.add(m("MobileCard", m("card_id", card.cardNr, "person_name", card.name, "balance", card.balance(),
                    "email", card.email, "tickets", onCard)));
        }
        List<Object> tickets = new ArrayList<>();
        for (Item t : items) {
            tickets.add(m("MobileTicket", ticketJson(t, r.region)));
        }
        return m("card", cards, "ticket", tickets);
    }

    private static Map<String, Object> ticketJson(Item t, Region region) {
        double vat = region.seed.get("vat_percent") == null ? 0 : d(region.seed.get("vat_percent"));
        Map<String, Object> out = m("product_id", t.productId);
        out.putAll(t.names);
        out.putAll(m("ticket_info", t.ticketInfo, "price", round(t.price), "vat", round(t.price * vat / (100 + vat)),
                "starting", timestamp(t.starting, region.tz), "ending", timestamp(t.ending, region.tz),
                "timestamp", t.timestamp > 0 ? timestamp(t.timestamp, region.tz) : null, "booklet_ending", null,
                "start_date", null, "end_date", null, "card_id", t.cardId, "doc_num", t.docNum,
                "initial_units", t.units, "units", t.units, "start_zone_name", t.startZoneName, "end_zone_name", t.endZoneName,
                "trip_departure_time_min", Math.max(t.tripDepartureMin, 0), "external_code", t.externalCode,
                "card_type", t.cardType, "email", t.email));
        return out;
    }

    // ---- shopping cart ------------------------------------------------------------------------------

    private Cart cart(Req r, String cartId) {
        Cart cart = carts.get(cartId);
        if (cart == null || cart.owner != r.customer || !cart.regionId.equals(r.region.id)) {
            throw fail(404, "error_cart_not_found");
        }
        return cart;
    }

    Object addTicket(Req r) {
        String cartId = r.b("shopping_cart_id", "shoppingCartId");
        Cart cart = cartId == null ? null : cart(r, cartId);
        if (cart != null && cart.paid) {
            throw fail(400, "error_cart_paid");
        }
        String productId = r.b("product_id", "productId");
        if (productId == null) {
            throw fail(400, "error_product_not_found");
        }
        String tripId = r.b("trip_id", "tripId");
        Item item = tripId != null ? intercityItem(r, tripId, productId) : regularItem(r, productId);
        attachCard(r, item, tripId != null);
        if (cart == null) {
            cart = new Cart("SC" + nextId(), nextId(), r.region.id, r.customer);
            carts.put(cart.id, cart);
        }
        item.docNum = nextId();
        cart.items.add(item);
        return m("shopping_cart_id", cart.id, "product_id", productId, "card_id", item.cardId,
                "price_vat", (int) Math.round(item.price * 100));
    }

    private Item regularItem(Req r, String productId) {
        Map<String, Object> group = null;
        Map<String, Object> product = null;
        for (Map<String, Object> cat : maps(r.region.seed.get("categories"))) {
            for (Map<String, Object> g : maps(cat.get("groups"))) {
                for (Map<String, Object> p : maps(g.get("products"))) {
                    if (productId.equals(s(p.get("product_id")))) {
                        group = g;
                        product = p;
                    }
                }
            }
        }
        if (product == null) {
            throw fail(404, "error_product_not_found");
        }
        Item item = new Item(r.region.id, productId, names(product, "name_"), i(product.get("card_type_mask")));
        if (Boolean.TRUE.equals(product.get("load_money"))) {
            item.loadMoney = true;
            try {
                item.price = Double.parseDouble(r.b("price"));
            } catch (NullPointerException | NumberFormatException e) {
                throw fail(400, "error_invalid_amount");
            }
            if (item.price < d(product.get("min_amount")) || item.price > d(product.get("max_amount"))) {
                throw fail(400, "error_invalid_amount");
            }
        } else if (product.get("price") != null) {
            item.price = d(product.get("price"));
        } else {
            throw fail(400, "error_invalid_amount");
        }
        String startZone = r.b("start_zone_id", "startZoneId");
        String endZone = r.b("end_zone_id", "endZoneId");
        if (s(group.get("product_class")) != null && s(group.get("product_class")).contains("M") && (startZone == null || endZone == null)) {
            throw fail(400, "error_zones_required");
        }
        item.startZoneName = startZone == null ? null : transitZoneName(r.region, startZone);
        item.endZoneName = endZone == null ? null : transitZoneName(r.region, endZone);
        Object units = r.body instanceof Map ? ((Map<?, ?>) r.body).get("units") : null;
        if (units != null) {
            item.units = i(units);
            int max = product.get("max_units") == null ? 0 : i(product.get("max_units"));
            if (item.units < 1 || (max > 0 && item.units > max)) {
                throw fail(400, "error_invalid_amount");
            }
            item.price *= item.units;
        }
        long now = System.currentTimeMillis();
        String starting = r.b("starting");
        item.starting = now;
        if (starting != null) {
            LocalDate day = date(starting);
            if (day.isBefore(r.region.today())) {
                throw fail(400, "error_invalid_request");
            }
            if (day.isAfter(r.region.today())) {
                item.starting = day.atStartOfDay(r.region.zone()).toInstant().toEpochMilli();
            }
        }
        int minutes = product.get("valid_minutes") == null ? (item.loadMoney ? 0 : 90) : i(product.get("valid_minutes"));
        item.ending = item.starting + minutes * 60_000L;
        return item;
    }

    private String transitZoneName(Region region, String zoneId) {
        Map<String, Object> zone = null;
        try {
            zone = region.transit.zone(Integer.parseInt(zoneId));
        } catch (NumberFormatException ignored) {
            // not a transit zone id
        }
        if (zone == null) {
            throw fail(404, "error_zone_not_found");
        }
        return s(zone.get("name"));
    }

    private Item intercityItem(Req r, String tripId, String productId) {
        Intercity ic = intercity(r);
        IcTrip trip = ic.trip(tripId);
        int from = trip.index(r.b("start_zone_id", "startZoneId"));
        int to = trip.index(r.b("end_zone_id", "endZoneId"));
        if (from < 0 || to <= from) {
            throw fail(400, "error_zone_not_found");
        }
        Map<String, Object> product = ic.product(productId);
        LocalDate day = date(r.b("starting"));
        int free = freeLimit(r.region, trip, from, day);
        if (free == 0) {
            throw fail(400, "error_no_seats_left");
        }
        if (free < 0) {
            throw fail(400, "error_trip_departed");
        }
        Map<String, Object> named = m("name_en", product.get("name"));
        for (Map<String, Object> cat : maps(r.region.seed.get("categories"))) {
            for (Map<String, Object> g : maps(cat.get("groups"))) {
                for (Map<String, Object> p : maps(g.get("products"))) {
                    if (productId.equals(s(p.get("product_id")))) {
                        named = p;
                    }
                }
            }
        }
        Item item = new Item(r.region.id, productId, names(named, "name_"), i(product.get("card_type_mask")));
        item.price = d(product.get("price_per_zone")) * (to - from);
        item.tripId = trip.id;
        item.tripDate = day;
        item.tripDepartureMin = trip.times[from];
        item.tripShortName = trip.id;
        item.startZoneName = s(trip.stops.get(from).get("stop_name"));
        item.endZoneName = s(trip.stops.get(to).get("stop_name"));
        long midnight = day.atStartOfDay(r.region.zone()).toInstant().toEpochMilli();
        item.starting = midnight + trip.times[from] * 60_000L;
        item.ending = midnight + trip.times[to] * 60_000L;
        return item;
    }

    /** The ticket's card: a related card, a voucher ("S"), or a QR code sent to an e-mail. */
    private void attachCard(Req r, Item item, boolean intercity) {
        String cardType = r.b("card_type", "cardType");
        String relatedCardId = r.b("related_card_id", "relatedCardId");
        String email = r.b("email");
        if ("S".equals(cardType)) {
            item.cardType = "S";
            item.cardId = "V" + randomDigits(11);
            item.email = email;
            item.ticketInfo = email != null ? email : "Voucher";
        } else if (relatedCardId != null) {
            Card card = card(r, relatedCardId);
            if ((item.cardTypeMask & typeBit(card.cardType)) == 0) {
                throw fail(400, "error_card_not_allowed");
            }
            item.card = card;
            item.cardType = card.cardType;
            item.cardId = card.cardNr;
            item.relatedCardName = card.name;
            item.ticketInfo = card.name;
            item.email = card.email;
        } else if (email != null) {
            if (!validEmail(email)) {
                throw fail(400, "error_notvalid_email");
            }
            if ((item.cardTypeMask & 64) == 0) {
                throw fail(400, "error_card_not_allowed");
            }
            item.cardType = "Q";
            item.cardId = "Q" + randomDigits(11);
            item.email = email;
            item.ticketInfo = email;
            if (intercity) {
                item.externalCode = randomDigits(8);
            }
        } else {
            throw fail(404, "error_card_not_found");
        }
    }

    private static int typeBit(String cardType) {
        switch (cardType == null ? "" : cardType) {
            case "U": return 4;
            case "C": return 8;
            case "P": return 16;
            case "G": return 32;
            case "Q": return 64;
            default: return 0;
        }
    }

    Object cart(Req r) {
        Cart cart = cart(r, r.var(1));
        String lang = r.customer.lang;
        double total = 0;
        List<Object> tickets = new ArrayList<>();
        for (Item t : cart.items) {
            total += t.price;
            List<Object> translations = new ArrayList<>();
            for (String l : LANGS) {
                translations.add(m("id", t.docNum + "-" + l, "field", "name", "lang", l, "translation", t.names.get("name_" + l)));
            }
            Object name = t.names.containsKey("name_" + lang) ? t.names.get("name_" + lang) : t.names.get("name_en");
            tickets.add(m("card_id", t.cardId, "name", name, "price", round(t.price), "ticket_info", t.ticketInfo,
                    "trip_departure_time", t.tripDepartureMin >= 0 ? String.format("%02d:%02d:00", t.tripDepartureMin / 60 % 24, t.tripDepartureMin % 60) : null,
                    "trip_short_name", t.tripShortName, "starting", timestamp(t.starting, r.region.tz), "card_type", t.cardType,
                    "isVoucher", "S".equals(t.cardType), "product_id", t.productId, "doc_num", t.docNum,
                    "related_card_name", t.relatedCardName, "translations", translations));
        }
        return m("shopping_cart_id", cart.id, "id", cart.orderId, "total", round(total), "tickets", tickets);
    }

    Object deleteTicket(Req r) {
        Cart cart = cart(r, r.var(1));
        if (cart.paid) {
            throw fail(400, "error_cart_paid");
        }
        if (!cart.items.removeIf(t -> t.docNum.equals(r.var(2)))) {
            throw fail(404, "error_ticket_not_found");
        }
        return ok();
    }

    // ---- payment ------------------------------------------------------------------------------------

    Object paymentMethods(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : maps(r.region.seed.get("payment_methods"))) {
            Map<String, Object> method = m("payment_id", p.get("payment_id"), "banklink_account_id", p.get("banklink_account_id"),
                    "fee", p.get("fee"), "payment_type", p.get("payment_type"));
            method.putAll(names(p, "descr_"));
            out.add(method);
        }
        return out;
    }

    private Map<String, Object> paymentMethod(Region region, String paymentId) {
        for (Map<String, Object> p : maps(region.seed.get("payment_methods"))) {
            if (s(p.get("payment_id")).equals(paymentId)) {
                return p;
            }
        }
        throw fail(404, "error_payment_method_not_found");
    }

    /** The billing stand-in: true (paid) only when a test has set payments to succeed. */
    private boolean charge(Cart cart) {
        if (cart.paid) {
            return true;
        }
        if (cart.items.isEmpty()) {
            throw fail(400, "error_cart_empty");
        }
        if (!paymentsSucceed) {
            return false;
        }
        long now = System.currentTimeMillis();
        cart.paid = true;
        for (Item t : cart.items) {
            t.timestamp = now;
            if (t.loadMoney && t.card != null && t.card.issued != null) {
                double balance = d(t.card.issued.get("balance")) + t.price;
                t.card.issued.put("balance", String.format(Locale.ROOT, "%.2f", balance));
            }
            cart.owner.tickets.add(t);
        }
        return true;
    }

    Object mcpPayment(Req r) {
        Cart cart = cart(r, r.var(1));
        if (!"P".equals(s(paymentMethod(r.region, r.var(2)).get("payment_type")))) {
            throw fail(400, "error_payment_method_not_found");
        }
        if (r.customer.mobile == null || r.customer.mobile.isEmpty()) {
            throw fail(400, "error_mobile_not_verified");
        }
        return m("status", charge(cart) ? "Y" : "N");
    }

    Object banklinkPage(Req r) {
        Cart cart = cart(r, r.var(1).replaceFirst("\\.json$", ""));
        Map<String, Object> method = paymentMethod(r.region, r.q("payment_id"));
        if ("P".equals(s(method.get("payment_type")))
                || (method.get("banklink_account_id") != null && !s(method.get("banklink_account_id")).equals(r.q("banklink_account_id")))) {
            throw fail(400, "error_payment_method_not_found");
        }
        return m("status", charge(cart) ? "Y" : "N");
    }

    /**
     * The card payment page: shows the cart with a pay link ("?pay=" + a one-time token, since the
     * WebView follows links without the auth header) and a cancel link (ridango://payment). Paying
     * redirects to "?status=Y" (the app closes the cart as paid) or "?status=N" (a decline page).
     */
    Object adyenPage(Req r) {
        String id = r.var(1);
        String lang = r.var(2).replaceFirst("\\.json$", "");
        String self = r.baseUrl + "regions/" + r.region.id + "/payment/mobile/adyen/" + id + "/" + lang + ".json";
        String status = r.q("status");
        if (status != null) {
            return Raw.html("Payment", "Y".equals(status) ? "<p>Payment completed.</p>"
                    : "<p>The payment was not completed.</p><p><a href=\"ridango://payment\">Back</a></p>");
        }
        String pay = r.q("pay");
        if (pay != null) {
            for (Cart cart : carts.values()) {
                if (pay.equals(cart.payToken) && (cart.id.equals(id) || cart.orderId.equals(id))) {
                    return Raw.redirect(self + "?status=" + (charge(cart) ? "Y" : "N"));
                }
            }
            throw fail(404, "error_cart_not_found");
        }
        if (r.customer == null) {
            throw fail(401, "error_unauthorized");
        }
        for (Cart cart : carts.values()) {
            if (cart.owner == r.customer && cart.regionId.equals(r.region.id) && (cart.id.equals(id) || cart.orderId.equals(id))) {
                if (cart.paid) {
                    return Raw.redirect(self + "?status=Y");
                }
                cart.payToken = randomToken();
                StringBuilder rows = new StringBuilder("<table>");
                double total = 0;
                for (Item t : cart.items) {
                    Object name = t.names.containsKey("name_" + lang) ? t.names.get("name_" + lang) : t.names.get("name_en");
                    rows.append("<tr><td>").append(escape(s(name))).append("</td><td>")
                            .append(String.format(Locale.ROOT, "%.2f", t.price)).append("</td></tr>");
                    total += t.price;
                }
                rows.append("</table><p>Total ").append(String.format(Locale.ROOT, "%.2f", total)).append("</p>")
                        .append("<p><a id=\"pay\" href=\"").append(self).append("?pay=").append(cart.payToken).append("\">Pay</a></p>")
                        .append("<p><a id=\"cancel\" href=\"ridango://payment\">Cancel</a></p>");
                return Raw.html("Payment", rows.toString());
            }
        }
        throw fail(404, "error_cart_not_found");
    }

    // ---- timetables --------------------------------------------------------------------------------

    Object databaseVersion(Req r) {
        return m("version", r.region.seed.get("timetable_version") == null ? 1 : i(r.region.seed.get("timetable_version")));
    }

    Object database(Req r) throws Exception {
        return new Raw(200, "application/x-sqlite3", r.region.transit.database());
    }

    // ---- intercity ----------------------------------------------------------------------------------

    private static Intercity intercity(Req r) {
        if (r.region.intercity == null) {
            throw fail(404, "error_trip_not_found");
        }
        return r.region.intercity;
    }

    private static Map<String, Object> zoneJson(Map<String, Object> zone, Region region) {
        return m("id", zone.get("id"), "name", zone.get("name"), "region_id", region.id, "zone_type_id", "1",
                "created_at", SEED_TIME, "updated_at", SEED_TIME);
    }

    Object intercityZones(Req r) {
        List<Object> out = new ArrayList<>();
        if (r.region.intercity != null) {
            for (Map<String, Object> zone : r.region.intercity.zones) {
                out.add(zoneJson(zone, r.region));
            }
        }
        return out;
    }

    Object intercityDestinations(Req r) {
        Intercity ic = intercity(r);
        String origin = r.var(1);
        ic.zone(origin);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> zone : ic.zones) {
            for (IcTrip trip : ic.trips) {
                int from = trip.index(origin);
                if (from >= 0 && trip.index(s(zone.get("id"))) > from) {
                    out.add(zoneJson(zone, r.region));
                    break;
                }
            }
        }
        return out;
    }

    Object intercityTrips(Req r) {
        Intercity ic = intercity(r);
        LocalDate day = date(r.b("date"));
        String origin = r.b("origin_zone");
        String destination = r.b("destination_zone");
        ic.zone(origin);
        ic.zone(destination);
        List<IcTrip> found = new ArrayList<>();
        for (IcTrip trip : ic.trips) {
            int from = trip.index(origin);
            if (from >= 0 && trip.index(destination) > from) {
                found.add(trip);
            }
        }
        found.sort(Comparator.comparingInt(t -> t.times[t.index(origin)]));
        List<Object> out = new ArrayList<>();
        for (IcTrip trip : found) {
            int from = trip.index(origin);
            int to = trip.index(destination);
            Map<String, Object> p = ic.products.get(0);
            out.add(m("id", trip.id, "trip_short_name", trip.id, "trip_headsign", trip.headsign,
                    "route_short_name", trip.route.get("route_short_name"), "departure_time_min", trip.times[from],
                    "arrival_time_min", trip.times[to],
                    "departure_time", String.format("%02d:%02d", trip.times[from] / 60 % 24, trip.times[from] % 60),
                    "free_limit", freeLimit(r.region, trip, from, day),
                    "product", m("id", p.get("id"), "product_id", p.get("product_id"), "name", p.get("name"),
                            "price", round(d(p.get("price_per_zone")) * (to - from)), "passengers", p.get("passengers"),
                            "card_type_mask", p.get("card_type_mask"))));
        }
        return m("trip", out);
    }

    Object intercityTripDetails(Req r) {
        Intercity ic = intercity(r);
        IcTrip trip = ic.trip(r.var(1));
        List<Object> stopTimes = new ArrayList<>();
        for (int k = 0; k < trip.stops.size(); k++) {
            stopTimes.add(m("id", trip.id + "-" + (k + 1), "stop_name", trip.stops.get(k).get("stop_name"),
                    "departure_time_min", trip.times[k], "arrival_time_min", trip.times[k]));
        }
        return m("id", trip.id, "trip_short_name", trip.id, "departure_time_min", trip.times[0],
                "arrival_time_min", trip.times[trip.times.length - 1],
                "route", m("id", trip.route.get("id"), "route_short_name", trip.route.get("route_short_name"),
                        "route_long_name", trip.route.get("route_long_name")),
                "carrier_org", m("id", ic.carrier.get("id"), "name", ic.carrier.get("name")),
                "stop_time", stopTimes, "default_sale_limit", trip.saleLimit);
    }

    Object intercityProducts(Req r) {
        Intercity ic = intercity(r);
        IcTrip trip = ic.trip(r.b("trip_id"));
        int from = trip.index(r.b("origin_zone"));
        int to = trip.index(r.b("destination_zone"));
        if (from < 0 || to <= from) {
            throw fail(400, "error_zone_not_found");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : ic.products) {
            double price = round(d(p.get("price_per_zone")) * (to - from));
            out.add(m("id", p.get("id"), "product_id", p.get("product_id"), "name", p.get("name"), "product_type", "I",
                    "price", price, "price_vat", price, "card_type_mask", p.get("card_type_mask"), "passengers", p.get("passengers"),
                    "created_at", SEED_TIME, "updated_at", SEED_TIME, "allow_emv_sale", "N", "allow_driver_sale", "Y",
                    "allow_wallet_sale", "Y", "allow_wallet_menu_sale", "N", "product_length", trip.times[to] - trip.times[from],
                    "version", 1, "version_state", "A", "priority", p.get("visual_order"), "issuer_org_id", ic.carrier.get("id"),
                    "base_product_id", p.get("product_id"), "code_en", p.get("code_en"), "code", p.get("code"), "area", to - from,
                    "product_class", "I", "visual_order", p.get("visual_order"), "visual_group", "I", "wallet_discount", 0,
                    "friend", "N"));
        }
        return out;
    }

    Object intercitySeats(Req r) {
        Intercity ic = intercity(r);
        IcTrip trip = ic.trip(r.var(1));
        int from = trip.index(r.q("origin_zone"));
        if (from < 0 || trip.index(r.q("destination_zone")) <= from) {
            throw fail(400, "error_zone_not_found");
        }
        return m("free_limit", freeLimit(r.region, trip, from, date(r.q("date"))));
    }

    /** Seats left on the date: -1 once departed from the origin, else seats minus tickets sold or held in carts. */
    private int freeLimit(Region region, IcTrip trip, int from, LocalDate day) {
        LocalDate today = region.today();
        if (day.isBefore(today) || (day.equals(today) && trip.times[from] <= LocalTime.now(region.zone()).toSecondOfDay() / 60)) {
            return -1;
        }
        long holdSince = System.currentTimeMillis() - CART_HOLD_MS;
        int taken = 0;
        for (Cart cart : carts.values()) {
            if (!cart.paid && cart.created >= holdSince) {
                taken += countTrip(cart.items, trip.id, day);
            }
        }
        for (Customer c : customers.values()) {
            taken += countTrip(c.tickets, trip.id, day);
        }
        return Math.max(0, trip.seats - taken);
    }

    private static int countTrip(List<Item> items, String tripId, LocalDate day) {
        int n = 0;
        for (Item t : items) {
            if (tripId.equals(t.tripId) && day.equals(t.tripDate)) {
                n++;
            }
        }
        return n;
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (NullPointerException | DateTimeParseException e) {
            throw fail(400, "error_invalid_request");
        }
    }

    /** name_et/name_en/name_ru/name_sv (or descr_*), each falling back to the English one. */
    private static Map<String, Object> names(Map<String, Object> source, String prefix) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String lang : LANGS) {
            Object value = source.get(prefix + lang);
            out.put(prefix + lang, value != null ? value : source.get(prefix + "en"));
        }
        return out;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String norm(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hash(String email, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((norm(email) + "\n" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- state classes ------------------------------------------------------------------------------

    static final class Region {
        final String id;
        final Map<String, Object> seed;
        final TimeZone tz;
        final Transit transit;
        final Intercity intercity;

        Region(String id, Map<String, Object> seed) {
            this.id = id;
            this.seed = seed;
            this.tz = TimeZone.getTimeZone(s(map(seed.get("region")).get("timezone")));
            this.transit = new Transit(id, map(seed.get("transit")));
            this.intercity = seed.get("intercity") == null ? null : new Intercity(map(seed.get("intercity")));
        }

        String setting(String key) {
            return s(map(map(seed.get("region")).get("settings")).get(key));
        }

        boolean flag(String key) {
            return "Y".equals(setting(key));
        }

        java.time.ZoneId zone() {
            return tz.toZoneId();
        }

        LocalDate today() {
            return ZonedDateTime.now(zone()).toLocalDate();
        }

        Map<String, Object> json() {
            Map<String, Object> r = map(seed.get("region"));
            Map<String, Object> settings = new LinkedHashMap<>();
            for (String key : new String[] {"mobile_enabled", "related_qr_card", "related_card_without_pin", "perso_card",
                    "timetables_map_enabled", "timetables_enabled", "journey_planner_enabled", "mobile_verification_enabled",
                    "voucher_enabled", "is_intercity_region", "buy_reservation_code_enabled"}) {
                settings.put(key, setting(key));
            }
            return m("region_id", id, "name", r.get("name"), "timezone", r.get("timezone"), "logo_name", r.get("logo_name"),
                    "primary_color", r.get("primary_color"), "settings", settings);
        }
    }

    static final class Intercity {
        final List<Map<String, Object>> zones;
        final Map<String, Object> carrier;
        final List<Map<String, Object>> products;
        final List<IcTrip> trips = new ArrayList<>();

        Intercity(Map<String, Object> seed) {
            zones = maps(seed.get("zones"));
            carrier = map(seed.get("carrier"));
            products = maps(seed.get("products"));
            for (Map<String, Object> pattern : maps(seed.get("patterns"))) {
                List<Object> minutes = list(pattern.get("minutes"));
                int n = 0;
                for (Object start : list(pattern.get("departures"))) {
                    IcTrip trip = new IcTrip();
                    trip.id = String.valueOf(i(pattern.get("first_trip_id")) + n++);
                    trip.route = map(pattern.get("route"));
                    trip.headsign = s(pattern.get("headsign"));
                    trip.stops = maps(pattern.get("stops"));
                    trip.seats = i(pattern.get("seats"));
                    trip.saleLimit = s(pattern.get("default_sale_limit"));
                    trip.times = new int[minutes.size()];
                    for (int k = 0; k < minutes.size(); k++) {
                        trip.times[k] = i(start) + i(minutes.get(k));
                    }
                    trips.add(trip);
                }
            }
        }

        Map<String, Object> zone(String id) {
            for (Map<String, Object> zone : zones) {
                if (s(zone.get("id")).equals(id)) {
                    return zone;
                }
            }
            throw fail(404, "error_zone_not_found");
        }

        IcTrip trip(String id) {
            for (IcTrip trip : trips) {
                if (trip.id.equals(id)) {
                    return trip;
                }
            }
            throw fail(404, "error_trip_not_found");
        }

        Map<String, Object> product(String productId) {
            for (Map<String, Object> p : products) {
                if (s(p.get("product_id")).equals(productId)) {
                    return p;
                }
            }
            throw fail(404, "error_product_not_found");
        }
    }

    static final class IcTrip {
        String id;
        Map<String, Object> route;
        String headsign;
        List<Map<String, Object>> stops;
        int[] times;
        int seats;
        String saleLimit;

        int index(String zoneId) {
            for (int k = 0; k < stops.size(); k++) {
                if (s(stops.get(k).get("zone_id")).equals(zoneId)) {
                    return k;
                }
            }
            return -1;
        }
    }

    static final class Customer {
        final long id;
        final String email;
        String passwordHash;
        String termsVersion;
        String mobile;
        String lang = "en";
        String pendingMobile;
        String mobileCode;
        String resetCode;
        final List<Card> cards = new ArrayList<>();
        final List<Item> tickets = new ArrayList<>();

        Customer(long id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    static final class Card {
        final String id;
        final String regionId;
        final String name;
        String cardNr;
        String cardType;
        String email;
        String layout;
        String personalCode;
        String idCard;
        boolean beneficial;
        Map<String, Object> issued;

        Card(String id, String regionId, String name) {
            this.id = id;
            this.regionId = regionId;
            this.name = name;
        }

        String balance() {
            return issued == null ? null : s(issued.get("balance"));
        }
    }

    static final class Cart {
        final String id;
        final String orderId;
        final String regionId;
        final Customer owner;
        final long created = System.currentTimeMillis();
        final List<Item> items = new ArrayList<>();
        boolean paid;
        String payToken;

        Cart(String id, String orderId, String regionId, Customer owner) {
            this.id = id;
            this.orderId = orderId;
            this.regionId = regionId;
            this.owner = owner;
        }
    }

    /** A ticket in a cart, and after payment one of the customer's tickets. */
    static final class Item {
        final String regionId;
        final String productId;
        final Map<String, Object> names;
        final int cardTypeMask;
        String docNum;
        double price;
        String cardId;
        String cardType;
        Card card;
        String relatedCardName;
        String ticketInfo;
        String email;
        long starting;
        long ending;
        long timestamp;
        String startZoneName;
        String endZoneName;
        String tripId;
        LocalDate tripDate;
        int tripDepartureMin = -1;
        String tripShortName;
        int units;
        String externalCode;
        boolean loadMoney;

        Item(String regionId, String productId, Map<String, Object> names, int cardTypeMask) {
            this.regionId = regionId;
            this.productId = productId;
            this.names = names;
            this.cardTypeMask = cardTypeMask;
        }
    }
}
