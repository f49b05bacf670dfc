/*
 * Validates postal codes with a case-insensitive regular expression chosen by country.
 * Factory.forCountry checks the United Kingdom first, then dispatches on the normalized country
 * code. It returns a PostcodeValidator for AU, CA, DE, FR, IE and US, and a FallbackValidator for
 * any other code. Each factory call compiles a new Regex.
 */
package app.core;

import com.garnofen.drive.mpp.location.model.CountryCodes;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class PostcodeValidator implements InputValidator {
    public final Regex pattern;

    public PostcodeValidator(Regex regex) {
        this.pattern = regex;
    }

    @Override
    public Boolean matches(String str) {
        // Kotlin Regex.matches must cover the whole input, so surrounding text is never accepted,
        // even for patterns without anchors.
        return this.pattern.matches(str);
    }

    public static final class Factory {
        public static final Factory instance = new Factory();

        public final PostcodeValidator compile(String str) {
            // IGNORE_CASE lets lowercase input pass. For example, "a1b 2c3" passes the Canadian
            // pattern.
            return new PostcodeValidator(new Regex(str, RegexOption.IGNORE_CASE));
        }

        public final PostcodeValidator auPostcode() {
            // Under whole-input matching, either branch must cover all four digits: a 0 followed
            // by 2, 8 or 9 and two digits, or a leading 1 to 9 and three digits. So "0100" fails.
            return compile("^(0[289][0-9]{2})|([1-9][0-9]{3})$");
        }

        public final PostcodeValidator caPostcode() {
            // Letter, digit, letter, then an optional space or hyphen, then digit, letter, digit.
            return compile("^(?:[A-Z]\\d[A-Z][ -]?\\d[A-Z]\\d)$");
        }

        public final PostcodeValidator dePostcode() {
            // Five digits not starting with 00. The lookahead also rejects 01000 and 99999.
            return compile("^(?!01000|99999)(0[1-9]\\d{3}|[1-9]\\d{4})$");
        }

        public final PostcodeValidator frPostcode() {
            // Five digits whose first two digits are 00 to 98.
            return compile("^(?:[0-8]\\d|9[0-8])\\d{3}$");
        }

        public final PostcodeValidator gbPostcode() {
            // One or two letters, a digit, an optional letter or digit, an optional space, then a
            // digit and two letters.
            return compile("^[A-Z]{1,2}\\d[A-Z\\d]? ?\\d[A-Z]{2}$");
        }

        public final PostcodeValidator iePostcode() {
            // A letter with two following characters from the listed groups, optional whitespace,
            // then four characters from the final set. Classes such as [5s], [0o] and [8b] accept
            // 's', 'o' or 'b' in place of 5, 0 or 8.
            return compile("\\b(?:(a(4[125s]|6[37]|7[5s]|[8b][1-6s]|9[12468b])|c1[5s]|d([0o][1-9sb]|1[0-8osb]|2[024o]|6w)|e(2[15s]|3[24]|4[15s]|[5s]3|91)|f(12|2[368b]|3[15s]|4[25s]|[5s][26]|9[1-4])|h(1[2468b]|23|[5s][34]|6[25s]|[79]1)|k(3[246]|4[5s]|[5s]6|67|7[8b])|n(3[79]|[49]1)|p(1[247]|2[45s]|3[126]|4[37]|[5s][16]|6[17]|7[25s]|[8b][15s])|r(14|21|3[25s]|4[25s]|[5s][16]|9[35s])|t(12|23|34|4[5s]|[5s]6)|v(1[45s]|23|3[15s]|42|9[2-5s])|w(12|23|34|91)|x(3[5s]|42|91)|y(14|2[15s]|3[45s]))\\s?[abcdefhknoprtsvwxy\\d]{4})\\b");
        }

        public final InputValidator forCountry(String str) {
            CountryCodes countryCodes = CountryCodes.INSTANCE;
            // This check runs before normalization, on the raw input.
            if (countryCodes.isUnitedKingdom(str)) {
                return gbPostcode();
            }
            String normalizeCode = countryCodes.normalizeCode(str);
            // Each case confirms with equals because different strings can share a hash. For
            // example, "AU".hashCode() is 65*31+85 = 2100.
            switch (normalizeCode.hashCode()) {
                case 2100:
                    return !normalizeCode.equals("AU") ? new FallbackValidator() : auPostcode();
                case 2142:
                    return !normalizeCode.equals("CA") ? new FallbackValidator() : caPostcode();
                case 2177:
                    return !normalizeCode.equals("DE") ? new FallbackValidator() : dePostcode();
                case 2252:
                    return !normalizeCode.equals("FR") ? new FallbackValidator() : frPostcode();
                case 2332:
                    return !normalizeCode.equals("IE") ? new FallbackValidator() : iePostcode();
                case 2718:
                    return !normalizeCode.equals("US") ? new FallbackValidator() : usZip();
                default:
                    return new FallbackValidator();
            }
        }

        public final PostcodeValidator usZip() {
            // Five digits, optionally followed by four more after an optional hyphen or
            // whitespace, so a bare nine-digit run also passes.
            return compile("^\\d{5}(?:[-\\s]?\\d{4})?$");
        }
    }
}
