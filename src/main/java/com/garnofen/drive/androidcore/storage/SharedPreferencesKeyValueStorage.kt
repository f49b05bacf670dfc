/*
 * Wraps SharedPreferences as KeyValueStorage, mapping absent keys to null. Reads query the
 * preferences directly, while writes each go through edit. After terminate, every get, put and
 * remove throws IllegalStateException.
 */
package com.garnofen.drive.androidcore.storage

import android.content.SharedPreferences
import app.core.KeyValueStorage
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SharedPreferencesKeyValueStorage(preferences: SharedPreferences) : KeyValueStorage {

    private val preferencesRef = AtomicReference<SharedPreferences?>(preferences)
    private val terminated = AtomicBoolean(false)

    override fun putString(key: String, value: String) {
        checkNotTerminated()
        edit {
            putString(key, value)
        }
    }

    override fun getString(key: String): String? {
        checkNotTerminated()
        return preferencesRef.get()!!.getString(key, null)
    }

    override fun putInt(key: String, value: Int) {
        checkNotTerminated()
        edit {
            putInt(key, value)
        }
    }

    override fun getInt(key: String): Int? {
        checkNotTerminated()
        // Int.MIN_VALUE doubles as the missing-key marker, so a stored Int.MIN_VALUE also reads
        // back as null.
        val value = preferencesRef.get()!!.getInt(key, Int.MIN_VALUE)
        return if (value != Int.MIN_VALUE)
            value
        else
            null
    }

    override fun getLong(key: String): Long? {
        checkNotTerminated()
        // Same sentinel scheme as getInt: a missing key and a stored Long.MIN_VALUE both give
        // null.
        val value = preferencesRef.get()!!.getLong(key, Long.MIN_VALUE)
        return if (value != Long.MIN_VALUE)
            value
        else
            null
    }

    override fun putBoolean(key: String, value: Boolean) {
        checkNotTerminated()
        edit {
            putBoolean(key, value)
        }
    }

    override fun getBoolean(key: String): Boolean? {
        checkNotTerminated()
        return preferencesRef.get()!!.let {
            // Booleans have no spare value to act as a sentinel, so presence is checked first and
            // a missing key never yields the false default.
            if (it.contains(key))
                it.getBoolean(key, false)
            else
                null
        }
    }

    override fun remove(key: String) {
        checkNotTerminated()
        edit {
            remove(key)
        }
    }

    override fun terminate() {
        // The flag is set before the reference is cleared, so calls starting afterwards fail in
        // checkNotTerminated instead of on a null reference; terminate itself is unguarded, so
        // repeat calls are harmless.
        terminated.set(true)
        preferencesRef.lazySet(null)
    }

    private fun checkNotTerminated() {
        if(terminated.get()) {
            throw IllegalStateException("SharedPreferencesKeyValueStorage_TERMINATED; Attempting to use SharedPreferencesKeyValueStorage after is has been terminated")
        }
    }

    // Runs the block on a fresh editor and applies the changes asynchronously.
    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        val editor = preferencesRef.get()!!.edit()
        editor.block()
        editor.apply()
    }
}
