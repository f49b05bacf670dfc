/*
 * Implements libphonenumber's matcher API by checking a number against a description's national
 * number regex. Each regex is compiled through a cache sized 100.
 */
package app.core;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc;
import io.michaelrocks.libphonenumber.android.internal.MatcherApi;
import io.michaelrocks.libphonenumber.android.internal.RegexCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneNumberMatcherStrategy implements MatcherApi {
    public final RegexCache regexCache = new RegexCache(100);

    public static MatcherApi create() {
        return new PhoneNumberMatcherStrategy();
    }

    public static boolean matchesPattern(CharSequence charSequence, Pattern pattern, boolean z) {
        Matcher matcher = pattern.matcher(charSequence);
        // lookingAt needs a match at the start. A full match returns true and a prefix-only match
        // returns z; for example, pattern \d{3} on "1234" returns z.
        if (!matcher.lookingAt()) {
            return false;
        }
        return matcher.matches() ? true : z;
    }

    @Override
    public boolean matchNationalNumber(CharSequence charSequence, PhoneNumberDesc phonemetadata$PhoneNumberDesc, boolean z) {
        String b = phonemetadata$PhoneNumberDesc.getNationalNumberPattern();
        // An empty pattern never matches.
        if (b.length() == 0) {
            return false;
        }
        return matchesPattern(charSequence, this.regexCache.getPatternForRegex(b), z);
    }
}
