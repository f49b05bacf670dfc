/*
 * Persists a single AppSessionCacheModel as JSON in a private app file. save encodes on the
 * caller's thread and schedules the write on the IO scheduler, and clear schedules the deletion
 * there too. load reads synchronously on the caller's thread. A missing or blank file loads as
 * empty, and a file that fails to read or decode is logged and scheduled for deletion.
 */
package com.garnofen.drive.persist.session

import android.content.Context
import app.core.AppSessionRepository
import app.core.OptionalValue
import kotlinx.serialization.json.Json
import app.core.ObfuscatedStrings
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.entity.profile.cache.model.AppSessionCacheModel
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.log.Axe
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader

class FileSystemAppSessionRepo(
    private val context: Context,
    private val dispatchers: SchedulerProvider,
    private val json: Json,
) : AppSessionRepository {

    companion object {
        /**
         * The instance field and deleteSessionFile both use this name, so the static delete
         * targets the same file the repository reads and writes.
         */
        fun getSessionFileName(): String = ObfuscatedStrings.decode("YXBwX3Nlc3Npb24uanNvbg==")

        // Deletes the session file without needing a repository instance.
        fun deleteSessionFile(context: Context) {
            context.deleteFile(getSessionFileName())
        }
    }

    private val fileName = getSessionFileName()

    override fun load(): OptionalValue<AppSessionCacheModel> {
        return try {
            val reader = BufferedReader(
                InputStreamReader(
                    context.openFileInput(fileName),
                    Charsets.UTF_8,
                ),
            )
            // use closes the reader, and with it the underlying file stream, even if readText
            // throws.
            val raw = reader.use { r ->
                r.readText()
            }

            // readText never returns null, so only the blank check decides here, and a file
            // holding only whitespace counts as no session.
            if (raw == null || raw.isBlank()) {
                return OptionalValue.empty()
            }
            // A decoding failure falls into the generic catch below, which logs it and clears the
            // file rather than propagating.
            val session = json.decodeFromString(
                deserializer = AppSessionCacheModel.Companion.serializer(),
                string = raw,
            )

            OptionalValue(session)
        } catch (e: FileNotFoundException) {
            // No session file has been written yet.
            return OptionalValue.empty()
        } catch (err: Exception) {
            // Only the exception message is logged, not the file contents.
            Axe.log(
                tag = "FSASR-CNPF",
                message = """
                    message=${err.message};
                """.trimIndent(),
            )

            // Drop the unreadable session file.
            clear()
            return OptionalValue.empty()
        }
    }

    override fun save(model: AppSessionCacheModel) {
        // Encoding happens before scheduling, so a serialization failure is thrown to the caller
        // rather than on the IO scheduler.
        val upd = json.encodeToString(
            serializer = AppSessionCacheModel.Companion.serializer(),
            value = model,
        )

        dispatchers.io().scheduleImmediately {
            // MODE_PRIVATE replaces any existing content, so each save overwrites the whole file
            // instead of appending.
            context.openFileOutput(
                fileName,
                Context.MODE_PRIVATE,
            ).use { stream ->
                stream.write(
                    upd.toByteArray(charset = Charsets.UTF_8),
                )
            }
        }
    }

    override fun clear() {
        dispatchers.io().scheduleImmediately {
            context.deleteFile(fileName)
        }
    }
}
