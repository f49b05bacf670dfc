/*
 * Serves country records looked up by two-letter code from a table built into the class. The table
 * is one long delimited string that loadCountries parses into Country objects the first time
 * countryByAlpha2 is read. countryByAlpha3 is derived from that map on its own first read, so each
 * successfully built map is kept and reused by the instance. countryByCode upper-cases its input
 * and reads the alpha2 map. On a miss it logs through Axe and throws instead of returning null, so
 * callers must pass a code present in the table or handle the exception.
 */
package com.garnofen.drive.mpp.location

import app.core.CountryCodeConverter
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Returns country metadata based on alpha2-code
 *
 * Alpha2 input should be in ISO-3166 format
 */
class StaticCountryCodeConverter : CountryCodeConverter {

    /**
     * Built lazily on first access by parsing the whole table, so the parsing cost lands on the
     * first lookup rather than on construction of the converter.
     */
    private val countryByAlpha2: Map<String, Country> by lazy {
        // Keys are upper-cased, so matching ignores the case of both the stored code and the
        // query. associateBy keeps the last Country for a repeated key, so a duplicate alpha2 in
        // the table would silently replace the earlier entry.
        loadCountries().associateBy { country -> country.alpha2.uppercase() }
    }

    /**
     * Derived from the alpha2 map's values rather than by parsing again, so reading this first
     * also forces the alpha2 map to be built. Any entry dropped there as a duplicate alpha2 is
     * missing here as well. A repeated alpha3 keeps the last entry.
     */
    private val countryByAlpha3: Map<String, Country> by lazy {
        countryByAlpha2.values.associateBy { country -> country.alpha3.uppercase() }
    }

    /**
     * Looks up by alpha2 without regard to case: "gb", "Gb" and "GB" all resolve to the entry
     * whose alpha2 is GB. It never returns null. A code not in the table ends in an exception, and
     * so does an alpha3 code such as "GBR", which upper-cases to a key the alpha2 map does not
     * hold.
     */
    override fun countryByCode(alpha2: String): Country {
        // String.uppercase() follows the invariant locale, so the key does not depend on the
        // device's language settings.
        val country = countryByAlpha2[alpha2.uppercase()]
        if (country == null) {
            // The thrown message carries a prefix naming the failure, while the log call passes
            // that text as the tag and leaves it out of the message. Both use the caller's
            // original text, not the upper-cased key.
            val message = "UnknownCountryCode-Alpha2; alpha2=${alpha2};"
            // Logging comes before the throw, so the miss is recorded even when a caller catches
            // the exception and carries on.
            Axe.logMessage(tag = "UnknownCountryCode-Alpha2", message = "alpha2=${alpha2};")
            // The exception is a plain Exception rather than a narrower type, so a catch has to
            // target Exception to handle an unknown code.
            throw Exception(message)
        }
        return country
    }

    /**
     * Parses the embedded table into Country objects and is called only from the countryByAlpha2
     * initializer. Each piece between ";;" separators is split on "||" and must yield exactly four
     * fields. Fields are not trimmed, so stray spaces would end up in the stored names and codes
     * and would break the upper-cased key match.
     */
    private fun loadCountries(): List<Country> {
        // Entries are separated by ";;", fields by "||": name, native name, alpha2, alpha3
        return ("Afghanistan||افغانستان||AF||AFG;;Åland Islands||Åland||AX||ALA;;Albania||Shqipëria||AL||ALB;;" +
            "Algeria||الجزائر||DZ||DZA;;American Samoa||American Samoa||AS||ASM;;Andorra||Andorra||AD||AND;;" +
            "Angola||Angola||AO||AGO;;Anguilla||Anguilla||AI||AIA;;Antarctica||Antarctica||AQ||ATA;;" +
            "Antigua and Barbuda||Antigua and Barbuda||AG||ATG;;Argentina||Argentina||AR||ARG;;" +
            "Armenia||Հայաստան||AM||ARM;;Aruba||Aruba||AW||ABW;;Australia||Australia||AU||AUS;;" +
            "Austria||Österreich||AT||AUT;;Azerbaijan||Azərbaycan||AZ||AZE;;Bahamas||Bahamas||BS||BHS;;" +
            "Bahrain||\u200f\u0627\u0644\u0628\u062d\u0631\u064a\u0646||BH||BHR;;Bangladesh||Bangladesh||BD||BGD;;Barbados||Barbados||BB||BRB;;" +
            "Belarus||\u0411\u0435\u043b\u0430\u0440\u0443\u0301\u0441\u044c||BY||BLR;;Belgium||België||BE||BEL;;Belize||Belize||BZ||BLZ;;" +
            "Benin||Bénin||BJ||BEN;;Bermuda||Bermuda||BM||BMU;;Bhutan||ʼbrug-yul||BT||BTN;;" +
            "Bolivia (Plurinational State of)||Bolivia||BO||BOL;;Bonaire, Sint Eustatius and Saba||Bonaire||BQ||BES;;" +
            "Bosnia and Herzegovina||Bosna i Hercegovina||BA||BIH;;Botswana||Botswana||BW||BWA;;" +
            "Bouvet Island||Bouvetøya||BV||BVT;;Brazil||Brasil||BR||BRA;;" +
            "British Indian Ocean Territory||British Indian Ocean Territory||IO||IOT;;" +
            "United States Minor Outlying Islands||United States Minor Outlying Islands||UM||UMI;;" +
            "Virgin Islands (British)||British Virgin Islands||VG||VGB;;" +
            "Virgin Islands (U.S.)||Virgin Islands of the United States||VI||VIR;;" +
            "Brunei Darussalam||Negara Brunei Darussalam||BN||BRN;;Bulgaria||България||BG||BGR;;" +
            "Burkina Faso||Burkina Faso||BF||BFA;;Burundi||Burundi||BI||BDI;;" +
            "Cambodia||Kâmpŭchéa||KH||KHM;;Cameroon||Cameroon||CM||CMR;;Canada||Canada||CA||CAN;;" +
            "Cabo Verde||Cabo Verde||CV||CPV;;Cayman Islands||Cayman Islands||KY||CYM;;" +
            "Central African Republic||Ködörösêse tî Bêafrîka||CF||CAF;;Chad||Tchad||TD||TCD;;" +
            "Chile||Chile||CL||CHL;;China||中国||CN||CHN;;Christmas Island||Christmas Island||CX||CXR;;" +
            "Cocos (Keeling) Islands||Cocos (Keeling) Islands||CC||CCK;;Colombia||Colombia||CO||COL;;" +
            "Comoros||Komori||KM||COM;;Congo||République du Congo||CG||COG;;" +
            "Congo (Democratic Republic of the)||République démocratique du Congo||CD||COD;;" +
            "Cook Islands||Cook Islands||CK||COK;;Costa Rica||Costa Rica||CR||CRI;;Croatia||Hrvatska||HR||HRV;;" +
            "Cuba||Cuba||CU||CUB;;Curaçao||Curaçao||CW||CUW;;Cyprus||Κύπρος||CY||CYP;;" +
            "Czech Republic||Česká republika||CZ||CZE;;Denmark||Danmark||DK||DNK;;Djibouti||Djibouti||DJ||DJI;;" +
            "Dominica||Dominica||DM||DMA;;Dominican Republic||República Dominicana||DO||DOM;;" +
            "Ecuador||Ecuador||EC||ECU;;Egypt||\u0645\u0635\u0631\u200e||EG||EGY;;El Salvador||El Salvador||SV||SLV;;" +
            "Equatorial Guinea||Guinea Ecuatorial||GQ||GNQ;;Eritrea||ኤርትራ||ER||ERI;;Estonia||Eesti||EE||EST;;" +
            "Ethiopia||ኢትዮጵያ||ET||ETH;;Falkland Islands (Malvinas)||Falkland Islands||FK||FLK;;" +
            "Faroe Islands||Føroyar||FO||FRO;;Fiji||Fiji||FJ||FJI;;Finland||Suomi||FI||FIN;;" +
            "France||France||FR||FRA;;French Guiana||Guyane française||GF||GUF;;" +
            "French Polynesia||Polynésie française||PF||PYF;;" +
            "French Southern Territories||Territoire des Terres australes et antarctiques françaises||TF||ATF;;" +
            "Gabon||Gabon||GA||GAB;;Gambia||Gambia||GM||GMB;;Georgia||საქართველო||GE||GEO;;" +
            "Germany||Deutschland||DE||DEU;;Ghana||Ghana||GH||GHA;;Gibraltar||Gibraltar||GI||GIB;;" +
            "Greece||Ελλάδα||GR||GRC;;Greenland||Kalaallit Nunaat||GL||GRL;;Grenada||Grenada||GD||GRD;;" +
            "Guadeloupe||Guadeloupe||GP||GLP;;Guam||Guam||GU||GUM;;Guatemala||Guatemala||GT||GTM;;" +
            "Guernsey||Guernsey||GG||GGY;;Guinea||Guinée||GN||GIN;;Guinea-Bissau||Guiné-Bissau||GW||GNB;;" +
            "Guyana||Guyana||GY||GUY;;Haiti||Haïti||HT||HTI;;" +
            "Heard Island and McDonald Islands||Heard Island and McDonald Islands||HM||HMD;;" +
            "Holy See||Sancta Sedes||VA||VAT;;Honduras||Honduras||HN||HND;;Hong Kong||香港||HK||HKG;;" +
            "Hungary||Magyarország||HU||HUN;;Iceland||Ísland||IS||ISL;;India||भारत||IN||IND;;" +
            "Indonesia||Indonesia||ID||IDN;;Côte d'Ivoire||Côte d'Ivoire||CI||CIV;;" +
            "Iran (Islamic Republic of)||ایران||IR||IRN;;Iraq||العراق||IQ||IRQ;;Ireland||Ireland||IE||IRL;;" +
            "Isle of Man||Isle of Man||IM||IMN;;Israel||\u05d9\u05b4\u05e9\u05b0\u05c2\u05e8\u05b8\u05d0\u05b5\u05dc||IL||ISR;;Italy||Italia||IT||ITA;;" +
            "Jamaica||Jamaica||JM||JAM;;Japan||日本||JP||JPN;;Jersey||Jersey||JE||JEY;;" +
            "Jordan||الأردن||JO||JOR;;Kazakhstan||Қазақстан||KZ||KAZ;;Kenya||Kenya||KE||KEN;;" +
            "Kiribati||Kiribati||KI||KIR;;Kuwait||الكويت||KW||KWT;;Kyrgyzstan||Кыргызстан||KG||KGZ;;" +
            "Lao People's Democratic Republic||ສປປລາວ||LA||LAO;;Latvia||Latvija||LV||LVA;;Lebanon||لبنان||LB||LBN;;" +
            "Lesotho||Lesotho||LS||LSO;;Liberia||Liberia||LR||LBR;;Libya||\u200f\u0644\u064a\u0628\u064a\u0627||LY||LBY;;" +
            "Liechtenstein||Liechtenstein||LI||LIE;;Lithuania||Lietuva||LT||LTU;;Luxembourg||Luxembourg||LU||LUX;;" +
            "Macao||澳門||MO||MAC;;Macedonia (the former Yugoslav Republic of)||Македонија||MK||MKD;;" +
            "Madagascar||Madagasikara||MG||MDG;;Malawi||Malawi||MW||MWI;;Malaysia||Malaysia||MY||MYS;;" +
            "Maldives||Maldives||MV||MDV;;Mali||Mali||ML||MLI;;Malta||Malta||MT||MLT;;" +
            "Marshall Islands||M\u0327aje\u013c||MH||MHL;;Martinique||Martinique||MQ||MTQ;;" +
            "Mauritania||موريتانيا||MR||MRT;;Mauritius||Maurice||MU||MUS;;Mayotte||Mayotte||YT||MYT;;" +
            "Mexico||México||MX||MEX;;Micronesia (Federated States of)||Micronesia||FM||FSM;;" +
            "Moldova (Republic of)||Moldova||MD||MDA;;Monaco||Monaco||MC||MCO;;" +
            "Mongolia||Монгол улс||MN||MNG;;Montenegro||Црна Гора||ME||MNE;;Montserrat||Montserrat||MS||MSR;;" +
            "Morocco||المغرب||MA||MAR;;Mozambique||Moçambique||MZ||MOZ;;" +
            "Myanmar||Myanma||MM||MMR;;Namibia||Namibia||NA||NAM;;Nauru||Nauru||NR||NRU;;" +
            "Nepal||नेपाल||NP||NPL;;Netherlands||Nederland||NL||NLD;;" +
            "New Caledonia||Nouvelle-Calédonie||NC||NCL;;New Zealand||New Zealand||NZ||NZL;;" +
            "Nicaragua||Nicaragua||NI||NIC;;Niger||Niger||NE||NER;;Nigeria||Nigeria||NG||NGA;;" +
            "Niue||Niuē||NU||NIU;;Norfolk Island||Norfolk Island||NF||NFK;;" +
            "Korea (Democratic People's Republic of)||북한||KP||PRK;;" +
            "Northern Mariana Islands||Northern Mariana Islands||MP||MNP;;" +
            "Norway||Norge||NO||NOR;;Oman||عمان||OM||OMN;;Pakistan||Pakistan||PK||PAK;;" +
            "Palau||Palau||PW||PLW;;Palestine, State of||فلسطين||PS||PSE;;Panama||Panamá||PA||PAN;;" +
            "Papua New Guinea||Papua Niugini||PG||PNG;;Paraguay||Paraguay||PY||PRY;;Peru||Perú||PE||PER;;" +
            "Philippines||Pilipinas||PH||PHL;;Pitcairn||Pitcairn Islands||PN||PCN;;" +
            "Poland||Polska||PL||POL;;Portugal||Portugal||PT||PRT;;Puerto Rico||Puerto Rico||PR||PRI;;" +
            "Qatar||قطر||QA||QAT;;Republic of Kosovo||Republika e Kosovës||XK||KOS;;" +
            "Réunion||La Réunion||RE||REU;;Romania||România||RO||ROU;;" +
            "Russian Federation||Россия||RU||RUS;;Rwanda||Rwanda||RW||RWA;;" +
            "Saint Barthélemy||Saint-Barthélemy||BL||BLM;;Saint Helena, Ascension and Tristan da Cunha||Saint Helena||SH||SHN;;" +
            "Saint Kitts and Nevis||Saint Kitts and Nevis||KN||KNA;;Saint Lucia||Saint Lucia||LC||LCA;;" +
            "Saint Martin (French part)||Saint-Martin||MF||MAF;;" +
            "Saint Pierre and Miquelon||Saint-Pierre-et-Miquelon||PM||SPM;;" +
            "Saint Vincent and the Grenadines||Saint Vincent and the Grenadines||VC||VCT;;" +
            "Samoa||Samoa||WS||WSM;;San Marino||San Marino||SM||SMR;;" +
            "Sao Tome and Principe||São Tomé e Príncipe||ST||STP;;" +
            "Saudi Arabia||العربية السعودية||SA||SAU;;Senegal||Sénégal||SN||SEN;;" +
            "Serbia||Србија||RS||SRB;;Seychelles||Seychelles||SC||SYC;;Sierra Leone||Sierra Leone||SL||SLE;;" +
            "Singapore||Singapore||SG||SGP;;Sint Maarten (Dutch part)||Sint Maarten||SX||SXM;;" +
            "Slovakia||Slovensko||SK||SVK;;Slovenia||Slovenija||SI||SVN;;" +
            "Solomon Islands||Solomon Islands||SB||SLB;;Somalia||Soomaaliya||SO||SOM;;" +
            "South Africa||South Africa||ZA||ZAF;;" +
            "South Georgia and the South Sandwich Islands||South Georgia||GS||SGS;;" +
            "Korea (Republic of)||대한민국||KR||KOR;;South Sudan||South Sudan||SS||SSD;;" +
            "Spain||España||ES||ESP;;Sri Lanka||śrī laṃkāva||LK||LKA;;Sudan||السودان||SD||SDN;;" +
            "Suriname||Suriname||SR||SUR;;Svalbard and Jan Mayen||Svalbard og Jan Mayen||SJ||SJM;;" +
            "Swaziland||Swaziland||SZ||SWZ;;Sweden||Sverige||SE||SWE;;Switzerland||Schweiz||CH||CHE;;" +
            "Syrian Arab Republic||سوريا||SY||SYR;;Taiwan||臺灣||TW||TWN;;Tajikistan||Тоҷикистон||TJ||TJK;;" +
            "Tanzania, United Republic of||Tanzania||TZ||TZA;;Thailand||ประเทศไทย||TH||THA;;" +
            "Timor-Leste||Timor-Leste||TL||TLS;;Togo||Togo||TG||TGO;;Tokelau||Tokelau||TK||TKL;;" +
            "Tonga||Tonga||TO||TON;;Trinidad and Tobago||Trinidad and Tobago||TT||TTO;;" +
            "Tunisia||تونس||TN||TUN;;Turkey||Türkiye||TR||TUR;;Turkmenistan||Türkmenistan||TM||TKM;;" +
            "Turks and Caicos Islands||Turks and Caicos Islands||TC||TCA;;Tuvalu||Tuvalu||TV||TUV;;" +
            "Uganda||Uganda||UG||UGA;;Ukraine||Україна||UA||UKR;;" +
            "United Arab Emirates||دولة الإمارات العربية المتحدة||AE||ARE;;" +
            "United Kingdom of Great Britain and Northern Ireland||United Kingdom||GB||GBR;;" +
            "United States of America||United States||US||USA;;Uruguay||Uruguay||UY||URY;;" +
            "Uzbekistan||O‘zbekiston||UZ||UZB;;Vanuatu||Vanuatu||VU||VUT;;" +
            "Venezuela (Bolivarian Republic of)||Venezuela||VE||VEN;;Viet Nam||Việt Nam||VN||VNM;;" +
            "Wallis and Futuna||Wallis et Futuna||WF||WLF;;Western Sahara||الصحراء الغربية||EH||ESH;;" +
            "Yemen||\u0627\u0644\u064a\u064e\u0645\u064e\u0646||YE||YEM;;Zambia||Zambia||ZM||ZMB;;Zimbabwe||Zimbabwe||ZW||ZWE;;")
            .split(";;")
            .map { data ->
                val elements = data.split("||")
                // The table ends with ";;", so the split leaves a final empty piece. Splitting
                // that piece on "||" gives a single blank element, which is mapped to null here
                // and dropped by filterNotNull instead of being treated as a malformed entry.
                if (elements.size == 1 && elements[0].isBlank()) {
                    null
                } else if (elements.size != 4) {
                    // Any other field count aborts the whole parse, such as three fields from a
                    // missing "||" or five from an extra one. The exception leaves the
                    // countryByAlpha2 initializer, so that lookup fails instead of serving a
                    // partial table, and a later access runs the parse again.
                    throw Exception(
                        "Country data must contain 4 elements; " +
                            "data=${data}; elements=${elements.joinToString(",")};"
                    )
                } else {
                    // Fields are passed positionally in table order. For "Canada||Canada||CA||CAN"
                    // that puts "CA" at index 2 and "CAN" at index 3. Reordering the table's
                    // fields or these arguments changes which values the two maps are keyed on.
                    Country(elements[0], elements[1], elements[2], elements[3])
                }
            }
            .filterNotNull()
    }

    /**
     * Declares no members of its own.
     */
    companion object
}
