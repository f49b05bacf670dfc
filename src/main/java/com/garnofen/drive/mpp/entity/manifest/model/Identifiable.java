package com.garnofen.drive.mpp.entity.manifest.model;

public interface Identifiable {
    EntityId getId();
    String getIdValue();

    abstract class IdentifiableHelper {
        /**
         * Throws if getId returns null.
         */
        public static String idValueOf(Identifiable identifiable) {
            return identifiable.getId().getValue();
        }
    }
}
