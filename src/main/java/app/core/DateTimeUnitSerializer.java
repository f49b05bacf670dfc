/*
 * Serializes kotlinx-datetime DateTimeUnit values polymorphically by delegating every lookup to a
 * single SealedClassSerializer. On decode, the class discriminator read from the input selects the
 * subclass serializer; on encode, the runtime subclass of the value does. The descriptor is also
 * taken from the sealed serializer, so the schema and the lookups stay consistent.
 */
package app.core;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.datetime.DateTimeUnit;
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer;
import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer;
import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

public final class DateTimeUnitSerializer extends AbstractPolymorphicSerializer {
    public static final DateTimeUnitSerializer instance = new DateTimeUnitSerializer();

    /**
     * The subclass array and serializer array are paired by position, so DayBased maps to the
     * day-based serializer, MonthBased to the month-based one and TimeBased to the time-based one;
     * reordering only one array would mismatch them.
     */
    public static final SealedClassSerializer serializer =
            new SealedClassSerializer(
                    "kotlinx.datetime.DateTimeUnit",
                    Reflection.getOrCreateKotlinClass(DateTimeUnit.class),
                    new KClass[]{
                            Reflection.getOrCreateKotlinClass(DateTimeUnit.DayBased.class),
                            Reflection.getOrCreateKotlinClass(DateTimeUnit.MonthBased.class),
                            Reflection.getOrCreateKotlinClass(DateTimeUnit.TimeBased.class)
                    },
                    new KSerializer[]{
                            DayBasedDateTimeUnitSerializer.INSTANCE,
                            MonthBasedDateTimeUnitSerializer.INSTANCE,
                            TimeBasedDateTimeUnitSerializer.INSTANCE
                    }
            );

    @Override
    public KClass getBaseClass() {
        return Reflection.getOrCreateKotlinClass(DateTimeUnit.class);
    }

    @Override
    public DeserializationStrategy findPolymorphicSerializerOrNull(CompositeDecoder decoder, String classDiscriminator) {
        return serializer.findPolymorphicSerializerOrNull(decoder, classDiscriminator);
    }

    public SerializationStrategy findUnitSerializer(Encoder encoder, DateTimeUnit value) {
        return serializer.findPolymorphicSerializerOrNull(encoder, value);
    }

    @Override
    public SerializationStrategy findPolymorphicSerializerOrNull(Encoder encoder, Object value) {
        // The cast throws ClassCastException for any value that is not a DateTimeUnit, before the
        // sealed serializer is consulted.
        return findUnitSerializer(encoder, (DateTimeUnit) value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return serializer.getDescriptor();
    }
}
