/*
 * Decorates another AutocompleteSuggestionFinder by mixing address book matches into its results.
 * Each findSuggestions call builds a task that immediately creates the delegate's task for the
 * same params and reuses its logger. On execute, the delegate's result is mapped: a complete
 * result is merged with an address book lookup of the query using the configured mix option, while
 * an incomplete result passes through unchanged.
 */
package com.garnofen.drive.mpp.location.geocode.addressbook

import com.badoo.reaktive.single.map
import com.garnofen.drive.mpp.location.addressbook.lookup.AddressBookLookupResult
import app.core.AddressBookLookup
import app.core.ApiLogger
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import app.core.LookupMerger
import app.core.LookupParams
import app.core.LookupTask
import app.core.MixerSettings
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle as CommonObservable
import com.badoo.reaktive.single.Single
import app.core.LookupResult

class AddressBookMixingAutocompleteSuggestionFinder(
        private val delegate: AutocompleteSuggestionFinder,
        private val addressBook: AddressBookLookup,
        private val settings: MixerSettings) : AutocompleteSuggestionFinder {




    override fun findSuggestions(params: LookupParams): LookupTask {
        return AddressBookMixerQueryLookupProcess(params)
    }

    inner class AddressBookMixerQueryLookupProcess(private val query: LookupParams) : LookupTask {
        /**
         * The delegate task is created when this task is constructed, so the delegate's
         * findSuggestions runs even if execute is never called.
         */
        private val delegateProcess = delegate.findSuggestions(params())

        fun params() = query
        override val requestParams: LookupParams get() = query
        override fun getLogger(): ApiLogger {
            return delegateProcess.getLogger()
        }

        override fun execute(): Single<LookupResult> {
            return CommonObservable(
                    delegateProcess.execute()
                            .map { suggestions ->
                                val ret =
                                    if ( suggestions.isComplete() ) {
                                        // The lookup runs synchronously inside map and only for
                                        // complete results, so partial delegate results never
                                        // contain address book entries.
                                        val result: AddressBookLookupResult = addressBook.lookup(params().query)
                                        LookupMerger.merge(suggestions,result,settings.mixOption())
                                    }
                                    else
                                        suggestions

                                ret
                    })
        }
    }
}
