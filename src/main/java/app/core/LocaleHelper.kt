/*
 * Keeps the chosen language code in private shared preferences and resolves a language by matching
 * codes against NaturalLanguage. A chosen language is handed to AppCompat so that the app's
 * locales follow it.
 */
package app.core

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.garnofen.drive.mpp.location.model.NaturalLanguage
import java.util.Locale

/**
 * The app's display language: the one the driver chose, else the device's when the app has it,
 * else English.
 */
object LocaleHelper {
    private const val PREFERENCES = "app_language"
    private const val KEY_LANGUAGE = "language_code"

    fun detect(ctx: Context): NaturalLanguage {
        val saved = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
        // Falls through in order: the saved code, then the device locale's language code, then
        // ENGLISH. Nothing saved, or a code that no NaturalLanguage has, moves on to the next
        // step.
        return byCode(saved) ?: byCode(Locale.getDefault().language) ?: NaturalLanguage.ENGLISH
    }

    fun saveLanguage(context: Context, language: NaturalLanguage) {
        // apply() writes in the background, and only applyLanguage changes the locale itself.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language.code).apply()
    }

    /**
     * Activities pick the language up when they are next created.
     */
    fun applyLanguage(context: Context, language: NaturalLanguage) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))
    }

    /**
     * In the order of their own names, as the language picker lists them.
     */
    fun supportedSortedLanguages(): List<NaturalLanguage> = NaturalLanguage.values().sortedBy { it.nativeName }

    private fun byCode(code: String?): NaturalLanguage? = NaturalLanguage.values().firstOrNull { it.code == code }
}
