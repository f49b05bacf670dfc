/*
 * Builds one ItineraryMapper from the resolver and reuses it. Both methods delegate to it: one for
 * a route itinerary DTO, one for an optimisation solution JSON.
 */
package app.core

import com.garnofen.drive.mpp.api.model.RouteOptimisationSolutionJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary

/**
 * Turns a finished route optimisation task's answer into an itinerary of the manifest's
 * activities.
 */
class RoTaskSolutionConverter(resolver: ActivityResolver) {
    private val mapper = ItineraryMapper(resolver)

    fun fromItineraryDto(dto: RouteItineraryDto): Itinerary = mapper.fromRouteItinerary(dto)

    fun fromResult(result: RouteOptimisationSolutionJson): Itinerary = mapper.fromOptimisationSolution(result)
}
