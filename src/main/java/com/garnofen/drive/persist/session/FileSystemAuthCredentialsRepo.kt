/*
 * Stores auth credentials as JSON in a private app file and migrates them from the legacy
 * "user_session.json" file. getCredentials reads the current file on the caller's thread. If that
 * file does not exist, loadCredentials decodes the legacy file as the V1 session model, converts
 * its nested credentials, and hands them to saveCredentials. Writes and deletes are scheduled on
 * the IO scheduler, while reads are synchronous. A blank current file yields empty, and an
 * unreadable one is logged and scheduled for deletion.
 */
package com.garnofen.drive.persist.session

import android.content.Context
import app.core.AuthCredentialsRepository
import app.core.OptionalValue
import kotlinx.serialization.json.Json
import app.core.ObfuscatedStrings
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.entity.profile.cache.migration.UserSessionCacheModelV1
import com.garnofen.drive.mpp.entity.profile.cache.model.AuthCredentialsCacheModel
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.log.Axe
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader

class FileSystemAuthCredentialsRepo(
    private val context: Context,
    private val dispatchers: SchedulerProvider,
    private val json: Json,
) : AuthCredentialsRepository {

    companion object {
        /**
         * The instance field and deleteSessionFile share this name, so both act on the same file.
         */
        fun getSessionFileName(): String = ObfuscatedStrings.decode("YXV0aF9jcmVkZW50aWFscy5qc29u")

        /**
         * Only the current credentials file is removed here; the legacy "user_session.json" file
         * is left in place.
         */
        fun deleteSessionFile(context: Context) {
            context.deleteFile(getSessionFileName())
        }
    }

    private val fileName = getSessionFileName()

    override fun saveCredentials(model: AuthCredentialsCacheModel) {
        // Encoding runs before scheduling, so serialization failures reach the caller instead of
        // the IO scheduler.
        val upd = json.encodeToString(
            serializer = AuthCredentialsCacheModel.Companion.serializer(),
            value = model,
        )
        dispatchers.io().scheduleImmediately {
            // MODE_PRIVATE overwrites any existing content, so each save replaces the whole file.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(upd.toByteArray(charset = Charsets.UTF_8))
            }
        }
    }

    override fun clear() {
        dispatchers.io().scheduleImmediately {
            context.deleteFile(fileName)
        }
    }

    /**
     * Returns null when the legacy file is blank, missing, or fails to read, decode or migrate.
     * Unlike getCredentials, it neither logs nor deletes anything in those cases, and it never
     * deletes the legacy file.
     */
    private fun loadCredentials(): AuthCredentialsCacheModel? {
        return try {
            val reader = BufferedReader(
                InputStreamReader(
                    context.openFileInput("user_session.json"),
                    Charsets.UTF_8,
                ),
            )
            val raw = reader.use { r ->
                r.readText()
            }

            // readText never returns null, so a legacy file containing only whitespace is treated
            // as having no credentials.
            if (raw != null && !raw.isBlank()) {
                val sessionV1Obj = json.decodeFromString(
                    deserializer = UserSessionCacheModelV1.Companion.serializer(),
                    string = raw,
                )
                // Migrate from old schema to new schema
                val migratedCredentials = migrateFromV1(v1 = sessionV1Obj)
                // Persisting the migrated credentials lets later getCredentials calls read the
                // current file instead of repeating the migration.
                saveCredentials(model = migratedCredentials)

                return migratedCredentials
            } else {
                return null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Copies the five token fields from v1.authCredentials unchanged and passes the literal 1 as
     * the leading positional argument.
     */
    private fun migrateFromV1(v1: UserSessionCacheModelV1): AuthCredentialsCacheModel {
        val toUp = v1.authCredentials
        return AuthCredentialsCacheModel(
            1,
            tokenType = toUp.tokenType,
            accessToken = toUp.accessToken,
            refreshToken = toUp.refreshToken,
            accessTokenExpiresOn = toUp.accessTokenExpiresOn,
            refreshTokenExpiresOn = toUp.refreshTokenExpiresOn,
        )
    }

    /**
     * Only a missing current file triggers the legacy fallback. A file that exists but fails to
     * read or decode is logged and scheduled for deletion, and no migration is attempted.
     */
    override fun getCredentials(): OptionalValue<AuthCredentialsCacheModel> {
        return try {
            val reader = BufferedReader(
                InputStreamReader(
                    context.openFileInput(fileName),
                    Charsets.UTF_8,
                ),
            )
            val raw: String? = reader.use { r ->
                r.readText()
            }

            // A blank current file returns empty directly and does not fall back to the legacy
            // file.
            if (raw == null || raw.isBlank()) {
                return OptionalValue.empty()
            }

            val credentials = json.decodeFromString(
                deserializer = AuthCredentialsCacheModel.Companion.serializer(),
                string = raw,
            )
            OptionalValue(credentials)
        } catch (e: FileNotFoundException) {
            // No credentials file yet: fall back to the legacy session file.
            return OptionalValue(loadCredentials())
        } catch (err: Exception) {
            // Only the exception message is logged; no token data from the file is written to the
            // log.
            Axe.log(
                tag = "FSACR-CNPF",
                message = """
                    message=${err.message};
                """.trimIndent(),
            )

            // Drop the unreadable credentials file.
            clear()
            // This path returns empty without trying the legacy file, even though the current file
            // is being cleared.
            return OptionalValue.empty()
        }
    }
}
