/*
 * Immutable value pairing a list order with a flag for including finished jobs, compared and
 * hashed by both fields. copy builds a new instance from explicit values. copy$default lets a
 * caller keep either current field by setting that field's mask bit.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder;

import org.jetbrains.annotations.NotNull;

public final class DisplayOptions {
	@NotNull
	public final ActiveManifestListOrder manifestListOrder;
	public final boolean isFinishedJobsIncluded;

	public DisplayOptions(@NotNull ActiveManifestListOrder manifestListOrder, boolean isFinishedJobsIncluded) {
		this.manifestListOrder = manifestListOrder;
		this.isFinishedJobsIncluded = isFinishedJobsIncluded;
	}

	// Bit 1 of the mask keeps the current list order, bit 2 the current finished-jobs flag.
	public static DisplayOptions copy$default(DisplayOptions options, ActiveManifestListOrder manifestListOrder, boolean isFinishedJobsIncluded, int mask, Object marker) {
		// For example, mask 3 keeps both fields and yields an equal copy, while mask 0 takes both
		// arguments; marker is never read.
		return options.copy((mask & 1) != 0 ? options.manifestListOrder : manifestListOrder, (mask & 2) != 0 ? options.isFinishedJobsIncluded : isFinishedJobsIncluded);
	}

	@NotNull
	public final DisplayOptions copy(@NotNull ActiveManifestListOrder manifestListOrder, boolean isFinishedJobsIncluded) {
		return new DisplayOptions(manifestListOrder, isFinishedJobsIncluded);
	}

	@NotNull
	public final ActiveManifestListOrder getManifestListOrder() {
		return this.manifestListOrder;
	}

	public final boolean isFinishedJobsIncluded() {
		return this.isFinishedJobsIncluded;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof DisplayOptions)) {
			return false;
		}
		DisplayOptions options = (DisplayOptions) other;
		// Orders are compared by identity, not by equals.
		if (this.manifestListOrder != options.manifestListOrder) {
			return false;
		}
		return this.isFinishedJobsIncluded == options.isFinishedJobsIncluded;
	}

	@Override
	public int hashCode() {
		// Order hash times 31, plus 1 when finished jobs are included; an order hash of 7 with the
		// flag set gives 218.
		int result = this.manifestListOrder.hashCode() * 31;
		int included = this.isFinishedJobsIncluded ? 1 : 0;
		return result + (included != 0 ? 1 : included);
	}

	@Override
	public String toString() {
		return "ActivityListDisplayOptions(manifestListOrder=" + this.manifestListOrder + ", isFinishedJobsIncluded=" + this.isFinishedJobsIncluded + ")";
	}
}
