/*
 * Holds a list of country entries, each made of a name, a dialing-code string and a two-letter
 * region code, filled in list order once the bean is built. The constructor creates the empty list
 * and afterInject appends every entry, so the list is empty until afterInject runs. Neither the
 * dialing codes nor the region codes are unique across entries, so a search by either one can
 * match more than one country.
 */
package ee.ut.ridango.android.util;

import ee.ut.ridango.android.app.models.CountryCode;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean
public class PhoneUtil
{
  /**
   * Public and mutable: callers read it directly, and it keeps insertion order, alphabetical by
   * name for the main block with more territories appended after it.
   */
  public List<CountryCode> codes;

  /**
   * Runs before afterInject, so the list already exists when entries are appended to it.
   */
  public PhoneUtil()
  {
    codes = new ArrayList<CountryCode>();
  }

  /**
   * Appends to the list without clearing it first, so each run adds one entry per line below to
   * whatever the list already holds.
   */
  @AfterInject
  void afterInject()
  {
    // Arguments are name, dialing code and region code, in that order, matching the CountryCode
    // constructor call in newCountryCode.
    codes.add(newCountryCode("Afghanistan", "93", "AF"));
    codes.add(newCountryCode("Albania", "355", "AL"));
    codes.add(newCountryCode("Algeria", "213", "DZ"));
    codes.add(newCountryCode("Andorra", "376", "AD"));
    codes.add(newCountryCode("Angola", "244", "AO"));
    // Some dialing codes are stored with a hyphen, for example "1-267", so code that parses them
    // as plain digits must strip the hyphen first; Integer.parseInt("1-267") throws.
    codes.add(newCountryCode("Antigua and Barbuda", "1-267", "AG"));
    codes.add(newCountryCode("Argentina", "54", "AR"));
    codes.add(newCountryCode("Armenia", "374", "AM"));
    codes.add(newCountryCode("Australia", "61", "AU"));
    codes.add(newCountryCode("Austria", "43", "AT"));
    codes.add(newCountryCode("Azerbaijan", "994", "AZ"));
    codes.add(newCountryCode("The Bahamas", "1-241", "BS"));
    codes.add(newCountryCode("Bahrain", "973", "BH"));
    codes.add(newCountryCode("Bangladesh", "880", "BD"));
    codes.add(newCountryCode("Barbados", "1-245", "BB"));
    codes.add(newCountryCode("Belarus", "375", "BY"));
    codes.add(newCountryCode("Belgium", "32", "BE"));
    codes.add(newCountryCode("Belize", "501", "BZ"));
    codes.add(newCountryCode("Benin", "229", "BJ"));
    codes.add(newCountryCode("Bhutan", "975", "BT"));
    codes.add(newCountryCode("Bolivia", "591", "BO"));
    codes.add(newCountryCode("Bosnia and Herzegovina", "387", "BA"));
    codes.add(newCountryCode("Botswana", "267", "BW"));
    codes.add(newCountryCode("Brazil", "55", "BR"));
    codes.add(newCountryCode("Brunei", "673", "BN"));
    codes.add(newCountryCode("Bulgaria", "359", "BG"));
    codes.add(newCountryCode("Burkina Faso", "226", "BF"));
    codes.add(newCountryCode("Burundi", "257", "BI"));
    codes.add(newCountryCode("Cambodia", "855", "KH"));
    codes.add(newCountryCode("Cameroon", "237", "CM"));
    // "1" is also used for the United States, so a search by dialing code alone cannot tell these
    // two apart.
    codes.add(newCountryCode("Canada", "1", "CA"));
    codes.add(newCountryCode("Cape Verde", "238", "CV"));
    codes.add(newCountryCode("Central African Republic", "236", "CF"));
    codes.add(newCountryCode("Chad", "235", "TD"));
    codes.add(newCountryCode("Chile", "56", "CL"));
    codes.add(newCountryCode("People's Republic of China", "86", "CN"));
    codes.add(newCountryCode("Colombia", "57", "CO"));
    codes.add(newCountryCode("Comoros", "269", "KM"));
    codes.add(newCountryCode("Congo (Kinshasa)", "243", "CD"));
    codes.add(newCountryCode("Congo (Brazzaville)", "242", "CG"));
    codes.add(newCountryCode("Costa Rica", "506", "CR"));
    codes.add(newCountryCode("Cote d'Ivoire (Ivory Coast)", "225", "CI"));
    codes.add(newCountryCode("Croatia", "385", "HR"));
    codes.add(newCountryCode("Cuba", "53", "CU"));
    codes.add(newCountryCode("Cyprus", "357", "CY"));
    codes.add(newCountryCode("Czech Republic", "420", "CZ"));
    codes.add(newCountryCode("Denmark", "45", "DK"));
    codes.add(newCountryCode("Djibouti", "253", "DJ"));
    codes.add(newCountryCode("Dominica", "1-766", "DM"));
    codes.add(newCountryCode("Dominican Republic", "1-809", "DO"));
    codes.add(newCountryCode("Ecuador", "593", "EC"));
    codes.add(newCountryCode("Egypt", "20", "EG"));
    codes.add(newCountryCode("El Salvador", "503", "SV"));
    codes.add(newCountryCode("Equatorial Guinea", "240", "GQ"));
    codes.add(newCountryCode("Eritrea", "291", "ER"));
    codes.add(newCountryCode("Estonia", "372", "EE"));
    codes.add(newCountryCode("Ethiopia", "251", "ET"));
    codes.add(newCountryCode("Fiji", "679", "FJ"));
    codes.add(newCountryCode("Finland", "358", "FI"));
    codes.add(newCountryCode("France", "33", "FR"));
    codes.add(newCountryCode("Gabon", "241", "GA"));
    codes.add(newCountryCode("Gambia", "220", "GM"));
    codes.add(newCountryCode("Georgia", "995", "GE"));
    codes.add(newCountryCode("Germany", "49", "DE"));
    codes.add(newCountryCode("Ghana", "233", "GH"));
    codes.add(newCountryCode("Greece", "30", "GR"));
    codes.add(newCountryCode("Grenada", "1-472", "GD"));
    codes.add(newCountryCode("Guatemala", "502", "GT"));
    codes.add(newCountryCode("Guinea", "224", "GN"));
    codes.add(newCountryCode("Guinea-Bissau", "245", "GW"));
    codes.add(newCountryCode("Guyana", "592", "GY"));
    codes.add(newCountryCode("Haiti", "509", "HT"));
    codes.add(newCountryCode("Honduras", "504", "HN"));
    codes.add(newCountryCode("Hungary", "36", "HU"));
    codes.add(newCountryCode("Iceland", "354", "IS"));
    codes.add(newCountryCode("India", "91", "IN"));
    codes.add(newCountryCode("Indonesia", "62", "ID"));
    codes.add(newCountryCode("Iran", "98", "IR"));
    codes.add(newCountryCode("Iraq", "964", "IQ"));
    codes.add(newCountryCode("Ireland", "353", "IE"));
    codes.add(newCountryCode("Israel", "972", "IL"));
    codes.add(newCountryCode("Italy", "39", "IT"));
    codes.add(newCountryCode("Jamaica", "1-875", "JM"));
    codes.add(newCountryCode("Japan", "81", "JP"));
    codes.add(newCountryCode("Jordan", "962", "JO"));
    // Shares "7" with Russia further down the list.
    codes.add(newCountryCode("Kazakhstan", "7", "KZ"));
    codes.add(newCountryCode("Kenya", "254", "KE"));
    codes.add(newCountryCode("Kiribati", "686", "KI"));
    codes.add(newCountryCode("North Korea", "850", "KP"));
    codes.add(newCountryCode("South Korea", "82", "KR"));
    codes.add(newCountryCode("Kuwait", "965", "KW"));
    codes.add(newCountryCode("Kyrgyzstan", "996", "KG"));
    codes.add(newCountryCode("Laos", "856", "LA"));
    codes.add(newCountryCode("Latvia", "371", "LV"));
    codes.add(newCountryCode("Lebanon", "961", "LB"));
    codes.add(newCountryCode("Lesotho", "266", "LS"));
    codes.add(newCountryCode("Liberia", "231", "LR"));
    codes.add(newCountryCode("Libya", "218", "LY"));
    codes.add(newCountryCode("Liechtenstein", "423", "LI"));
    codes.add(newCountryCode("Lithuania", "370", "LT"));
    codes.add(newCountryCode("Luxembourg", "352", "LU"));
    codes.add(newCountryCode("Macedonia", "389", "MK"));
    codes.add(newCountryCode("Madagascar", "261", "MG"));
    codes.add(newCountryCode("Malawi", "265", "MW"));
    codes.add(newCountryCode("Malaysia", "60", "MY"));
    codes.add(newCountryCode("Maldives", "960", "MV"));
    codes.add(newCountryCode("Mali", "223", "ML"));
    codes.add(newCountryCode("Malta", "356", "MT"));
    codes.add(newCountryCode("Marshall Islands", "692", "MH"));
    codes.add(newCountryCode("Mauritania", "222", "MR"));
    codes.add(newCountryCode("Mauritius", "230", "MU"));
    codes.add(newCountryCode("Mexico", "52", "MX"));
    codes.add(newCountryCode("Micronesia", "691", "FM"));
    codes.add(newCountryCode("Moldova", "373", "MD"));
    codes.add(newCountryCode("Monaco", "377", "MC"));
    codes.add(newCountryCode("Mongolia", "976", "MN"));
    codes.add(newCountryCode("Montenegro", "382", "ME"));
    codes.add(newCountryCode("Morocco", "212", "MA"));
    codes.add(newCountryCode("Mozambique", "258", "MZ"));
    codes.add(newCountryCode("Myanmar (Burma)", "95", "MM"));
    codes.add(newCountryCode("Namibia", "264", "NA"));
    codes.add(newCountryCode("Nauru", "674", "NR"));
    codes.add(newCountryCode("Nepal", "977", "NP"));
    codes.add(newCountryCode("Netherlands", "31", "NL"));
    codes.add(newCountryCode("New Zealand", "64", "NZ"));
    codes.add(newCountryCode("Nicaragua", "505", "NI"));
    codes.add(newCountryCode("Niger", "227", "NE"));
    codes.add(newCountryCode("Nigeria", "234", "NG"));
    codes.add(newCountryCode("Norway", "47", "NO"));
    codes.add(newCountryCode("Oman", "968", "OM"));
    codes.add(newCountryCode("Pakistan", "92", "PK"));
    codes.add(newCountryCode("Palau", "680", "PW"));
    codes.add(newCountryCode("Panama", "507", "PA"));
    codes.add(newCountryCode("Papua New Guinea", "675", "PG"));
    codes.add(newCountryCode("Paraguay", "595", "PY"));
    codes.add(newCountryCode("Peru", "51", "PE"));
    codes.add(newCountryCode("Philippines", "63", "PH"));
    codes.add(newCountryCode("Poland", "48", "PL"));
    codes.add(newCountryCode("Portugal", "351", "PT"));
    codes.add(newCountryCode("Qatar", "974", "QA"));
    codes.add(newCountryCode("Romania", "40", "RO"));
    // Second entry with "7"; a first-match search by dialing code returns Kazakhstan, since it
    // comes earlier.
    codes.add(newCountryCode("Russia", "7", "RU"));
    codes.add(newCountryCode("Rwanda", "250", "RW"));
    codes.add(newCountryCode("Saint Kitts and Nevis", "1-868", "KN"));
    codes.add(newCountryCode("Saint Lucia", "1-757", "LC"));
    codes.add(newCountryCode("Saint Vincent and the Grenadines", "1-783", "VC"));
    codes.add(newCountryCode("Samoa", "685", "WS"));
    codes.add(newCountryCode("San Marino", "378", "SM"));
    codes.add(newCountryCode("Sao Tome and Principe", "239", "ST"));
    codes.add(newCountryCode("Saudi Arabia", "966", "SA"));
    codes.add(newCountryCode("Senegal", "221", "SN"));
    codes.add(newCountryCode("Serbia", "381", "RS"));
    codes.add(newCountryCode("Seychelles", "248", "SC"));
    codes.add(newCountryCode("Sierra Leone", "232", "SL"));
    codes.add(newCountryCode("Singapore", "65", "SG"));
    codes.add(newCountryCode("Slovakia", "421", "SK"));
    codes.add(newCountryCode("Slovenia", "386", "SI"));
    codes.add(newCountryCode("Solomon Islands", "677", "SB"));
    codes.add(newCountryCode("Somalia", "252", "SO"));
    codes.add(newCountryCode("South Africa", "27", "ZA"));
    codes.add(newCountryCode("Spain", "34", "ES"));
    codes.add(newCountryCode("Sri Lanka", "94", "LK"));
    codes.add(newCountryCode("Sudan", "249", "SD"));
    codes.add(newCountryCode("Suriname", "597", "SR"));
    codes.add(newCountryCode("Swaziland", "268", "SZ"));
    codes.add(newCountryCode("Sweden", "46", "SE"));
    codes.add(newCountryCode("Switzerland", "41", "CH"));
    codes.add(newCountryCode("Syria", "963", "SY"));
    codes.add(newCountryCode("Tajikistan", "992", "TJ"));
    codes.add(newCountryCode("Tanzania", "255", "TZ"));
    codes.add(newCountryCode("Thailand", "66", "TH"));
    codes.add(newCountryCode("Timor-Leste (East Timor)", "670", "TL"));
    codes.add(newCountryCode("Togo", "228", "TG"));
    codes.add(newCountryCode("Tonga", "676", "TO"));
    codes.add(newCountryCode("Trinidad and Tobago", "1-867", "TT"));
    codes.add(newCountryCode("Tunisia", "216", "TN"));
    codes.add(newCountryCode("Turkey", "90", "TR"));
    codes.add(newCountryCode("Turkmenistan", "993", "TM"));
    codes.add(newCountryCode("Tuvalu", "688", "TV"));
    codes.add(newCountryCode("Uganda", "256", "UG"));
    codes.add(newCountryCode("Ukraine", "380", "UA"));
    codes.add(newCountryCode("United Arab Emirates", "971", "AE"));
    codes.add(newCountryCode("United Kingdom", "44", "GB"));
    // Second entry with "1", after Canada, so a first-match search by code "1" returns Canada.
    codes.add(newCountryCode("United States", "1", "US"));
    codes.add(newCountryCode("Uruguay", "598", "UY"));
    codes.add(newCountryCode("Uzbekistan", "998", "UZ"));
    codes.add(newCountryCode("Vanuatu", "678", "VU"));
    codes.add(newCountryCode("Vatican City", "379", "VA"));
    codes.add(newCountryCode("Venezuela", "58", "VE"));
    codes.add(newCountryCode("Vietnam", "84", "VN"));
    codes.add(newCountryCode("Yemen", "967", "YE"));
    codes.add(newCountryCode("Zambia", "260", "ZM"));
    codes.add(newCountryCode("Zimbabwe", "263", "ZW"));
    // The alphabetical block ends above; from here on, entries are appended in no set order, and
    // several reuse the region code of an earlier entry, as this one does with "GE" for Georgia.
    codes.add(newCountryCode("Abkhazia", "995", "GE"));
    codes.add(newCountryCode("China", "886", "TW"));
    codes.add(newCountryCode("Nagorno-Karabakh", "277", "AZ"));
    codes.add(newCountryCode("Northern Cyprus", "1-302", "CY"));
    codes.add(newCountryCode("Pridnestrovie (Transnistria)", "1-160", "MD"));
    // Same dialing code and region code as Somalia, so these two entries can only be told apart by
    // name.
    codes.add(newCountryCode("Somaliland", "252", "SO"));
    codes.add(newCountryCode("South Ossetia", "995", "GE"));
    // Shares "61" with Australia and with the next entry, while each of the three has its own
    // region code.
    codes.add(newCountryCode("Christmas Island", "61", "CX"));
    codes.add(newCountryCode("Cocos (Keeling) Islands", "61", "CC"));
    codes.add(newCountryCode("Norfolk Island", "672", "NF"));
    codes.add(newCountryCode("New Caledonia", "687", "NC"));
    codes.add(newCountryCode("French Polynesia", "689", "PF"));
    codes.add(newCountryCode("Mayotte", "262", "YT"));
    // This entry, Saint Martin and Guadeloupe all carry "590" and "GP", so a search by region code
    // "GP" finds three names.
    codes.add(newCountryCode("Saint Barthelemy", "590", "GP"));
    codes.add(newCountryCode("Saint Martin", "590", "GP"));
    codes.add(newCountryCode("Saint Pierre and Miquelon", "508", "PM"));
    codes.add(newCountryCode("Wallis and Futuna", "681", "WF"));
    codes.add(newCountryCode("Cook Islands", "682", "CK"));
    codes.add(newCountryCode("Niue", "683", "NU"));
    codes.add(newCountryCode("Tokelau", "690", "TK"));
    // Guernsey, Isle of Man and Jersey reuse "44" from the United Kingdom, each with its own
    // region code.
    codes.add(newCountryCode("Guernsey", "44", "GG"));
    codes.add(newCountryCode("Isle of Man", "44", "IM"));
    codes.add(newCountryCode("Jersey", "44", "JE"));
    codes.add(newCountryCode("Anguilla", "1-263", "AI"));
    codes.add(newCountryCode("Bermuda", "1-440", "BM"));
    codes.add(newCountryCode("British Indian Ocean Territory", "246", "IO"));
    // The region code here is the empty string, so any lookup by region code will not find this
    // entry unless it searches for "" itself.
    codes.add(newCountryCode("British Sovereign Base Areas", "357", ""));
    codes.add(newCountryCode("British Virgin Islands", "1-283", "VG"));
    codes.add(newCountryCode("Cayman Islands", "1-344", "KY"));
    codes.add(newCountryCode("Falkland Islands (Islas Malvinas)", "500", "FK"));
    codes.add(newCountryCode("Gibraltar", "350", "GI"));
    codes.add(newCountryCode("Montserrat", "1-663", "MS"));
    codes.add(newCountryCode("Saint Helena", "290", "SH"));
    codes.add(newCountryCode("Turks and Caicos Islands", "1-648", "TC"));
    codes.add(newCountryCode("Northern Mariana Islands", "1-669", "MP"));
    codes.add(newCountryCode("Puerto Rico", "1-787", "PR"));
    codes.add(newCountryCode("American Samoa", "1-683", "AS"));
    codes.add(newCountryCode("Guam", "1-670", "GU"));
    codes.add(newCountryCode("U.S. Virgin Islands", "1-339", "VI"));
    codes.add(newCountryCode("Hong Kong", "852", "HK"));
    codes.add(newCountryCode("Macau", "853", "MO"));
    codes.add(newCountryCode("Faroe Islands", "298", "FO"));
    codes.add(newCountryCode("Greenland", "299", "GL"));
    codes.add(newCountryCode("French Guiana", "594", "GF"));
    // Third entry with "590" and "GP".
    codes.add(newCountryCode("Guadeloupe", "590", "GP"));
    codes.add(newCountryCode("Martinique", "596", "MQ"));
    codes.add(newCountryCode("Reunion", "262", "RE"));
    codes.add(newCountryCode("Aland", "340", "AX"));
    codes.add(newCountryCode("Aruba", "297", "AW"));
    codes.add(newCountryCode("Netherlands Antilles", "599", "AN"));
    // Shares "47" with Norway.
    codes.add(newCountryCode("Svalbard", "47", "SJ"));
    codes.add(newCountryCode("Ascension", "247", "AC"));
    // Last entry appended; the list then holds every entry above in this order.
    codes.add(newCountryCode("Tristan da Cunha", "290", "TA"));
  }

  /**
   * Builds a CountryCode from the three strings without checking or changing them.
   */
  private CountryCode newCountryCode(String country, String tel, String iso)
  {
    return new CountryCode(country, tel, iso);
  }
}
