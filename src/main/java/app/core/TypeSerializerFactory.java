/*
 * Builds kotlinx.serialization serializers from Java reflection types. createSerializer dispatches
 * on the kind of Type: generic arrays and plain classes go to their own helpers, and wildcards
 * recurse on their first upper bound. Parameterized types get one serializer per type argument,
 * then a built-in collection, map, entry, pair or triple serializer chosen by raw class. The
 * failOnMissing flag picks between SerializerLookup.requireSerializer and findSerializer; with
 * findSerializer, a missing element or argument makes the whole result null. findSerializerOrNull
 * and serializerOrThrow call createSerializer with false and true.
 */
package app.core;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PlatformKt;
import kotlinx.serialization.internal.PrimitivesKt;
import kotlinx.serialization.modules.SerializersModule;

public abstract class TypeSerializerFactory {
   public static final KSerializer createGenericArraySerializer(SerializersModule module, GenericArrayType arrayType, boolean failOnMissing) {
      KSerializer elementSerializer;
      KClass elementClass;
      label35: {
         Type declaredComponentType = arrayType.getGenericComponentType();
         Type componentType = declaredComponentType;
         // For a component such as ? extends Foo, the first upper bound is used in place of the
         // wildcard.
         if (declaredComponentType instanceof WildcardType) {
            componentType = (Type)ArraysKt.first(((WildcardType)declaredComponentType).getUpperBounds());
         }

         if (failOnMissing) {
            elementSerializer = SerializerLookup.requireSerializer(module, componentType);
         } else {
            elementSerializer = SerializerLookup.findSerializer(module, componentType);
            if (elementSerializer == null) {
               return null;
            }
         }

         // Example: for List<String>[] the element serializer covers List<String>, while the
         // element class passed to ArraySerializer is the raw List.
         if (componentType instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType)componentType).getRawType();
            elementClass = JvmClassMappingKt.getKotlinClass((Class)rawType);
            break label35;
         }

         if (!(componentType instanceof KClass)) {
            StringBuilder message = new StringBuilder("unsupported type in GenericArray: ");
            message.append(Reflection.getOrCreateKotlinClass(componentType.getClass()));
            throw new IllegalStateException(message.toString());
         }

         elementClass = (KClass)componentType;
      }

      return BuiltinSerializersKt.ArraySerializer(elementClass, elementSerializer);
   }

   /**
    * Reduces a Type to a Class by recursion. For List<String>[], the GenericArrayType leads to the
    * parameterized component List<String>, whose raw type List is returned. So a generic array
    * yields its component class, not an array class.
    */
   public static final Class rawClassOf(Type type) {
      Object rawClass;
      if (type instanceof Class) {
         rawClass = (Class)type;
      } else if (type instanceof ParameterizedType) {
         rawClass = rawClassOf(((ParameterizedType)type).getRawType());
      } else if (type instanceof WildcardType) {
         // A wildcard uses its first upper bound, which for ? super T is Object.
         rawClass = rawClassOf((Type)ArraysKt.first(((WildcardType)type).getUpperBounds()));
      } else {
         if (type instanceof GenericArrayType) {
            return rawClassOf(((GenericArrayType)type).getGenericComponentType());
         }

         StringBuilder message = new StringBuilder("typeToken should be an instance of Class<?>, GenericArray, ParametrizedType or WildcardType, but actual type is ");
         message.append(type);
         message.append(" ");
         message.append(Reflection.getOrCreateKotlinClass(type.getClass()));
         throw new IllegalArgumentException(message.toString());
      }

      return (Class)rawClass;
   }

   public static final KSerializer createArrayOrClassSerializer(SerializersModule module, Class type, boolean failOnMissing) {
      // Only arrays of reference types take this path. String[] becomes ArraySerializer over the
      // String class and String's serializer, while int[] and classes that are not arrays go to
      // createSerializerForClass with no type arguments.
      if (type.isArray() && !type.getComponentType().isPrimitive()) {
         Class componentType = type.getComponentType();
         KSerializer elementSerializer;
         if (failOnMissing) {
            elementSerializer = SerializerLookup.requireSerializer(module, componentType);
         } else {
            elementSerializer = SerializerLookup.findSerializer(module, componentType);
            if (elementSerializer == null) {
               return null;
            }
         }

         return BuiltinSerializersKt.ArraySerializer(JvmClassMappingKt.getKotlinClass(componentType), elementSerializer);
      } else {
         return createSerializerForClass(module, type, (List)CollectionsKt.emptyList());
      }
   }

   public static final KSerializer createSerializer(SerializersModule module, Type type, boolean failOnMissing) {
      if (type instanceof GenericArrayType) {
         return createGenericArraySerializer(module, (GenericArrayType)type, failOnMissing);
      } else if (type instanceof Class) {
         return createArrayOrClassSerializer(module, (Class)type, failOnMissing);
      } else {
         KSerializer result;
         List serializers;
         Class rawType;
         if (type instanceof ParameterizedType) {
            rawType = (Class)((ParameterizedType)type).getRawType();
            Type[] typeArguments = ((ParameterizedType)type).getActualTypeArguments();
            KSerializer argumentSerializer;
            if (failOnMissing) {
               serializers = new ArrayList(typeArguments.length);
               int count = typeArguments.length;

               // Arguments are looked up in declaration order, so serializers.get(i) matches type
               // argument i.
               for(int i = 0; i < count; ++i) {
                  serializers.add(SerializerLookup.requireSerializer(module, typeArguments[i]));
               }
            } else {
               serializers = new ArrayList(typeArguments.length);
               int count = typeArguments.length;
               int i = 0;

               while(true) {
                  if (i >= count) {
                     break;
                  }

                  argumentSerializer = SerializerLookup.findSerializer(module, typeArguments[i]);
                  // The first missing argument ends the search with null; later arguments are not
                  // looked up.
                  if (argumentSerializer == null) {
                     return null;
                  }

                  serializers.add(argumentSerializer);
                  ++i;
               }
            }

            // Set is tested before List and Collection because every Set is a Collection and would
            // otherwise get a ListSerializer.
            if (Set.class.isAssignableFrom(rawType)) {
               result = BuiltinSerializersKt.SetSerializer((KSerializer)serializers.get(0));
            } else if (!List.class.isAssignableFrom(rawType) && !Collection.class.isAssignableFrom(rawType)) {
               if (Map.class.isAssignableFrom(rawType)) {
                  // Example: Map<String, Integer> gives serializers for String and Integer at
                  // indices 0 and 1, which become the key and value serializers.
                  result = BuiltinSerializersKt.MapSerializer((KSerializer)serializers.get(0), (KSerializer)serializers.get(1));
               } else if (Map.Entry.class.isAssignableFrom(rawType)) {
                  result = BuiltinSerializersKt.MapEntrySerializer((KSerializer)serializers.get(0), (KSerializer)serializers.get(1));
               } else if (Pair.class.isAssignableFrom(rawType)) {
                  result = BuiltinSerializersKt.PairSerializer((KSerializer)serializers.get(0), (KSerializer)serializers.get(1));
               } else if (Triple.class.isAssignableFrom(rawType)) {
                  result = BuiltinSerializersKt.TripleSerializer((KSerializer)serializers.get(0), (KSerializer)serializers.get(1), (KSerializer)serializers.get(2));
               } else {
                  // Any other parameterized class has a copy of its argument serializers passed to
                  // createSerializerForClass.
                  ArrayList argSerializers = new ArrayList(CollectionsKt.collectionSizeOrDefault(serializers, 10));
                  Iterator iterator = serializers.iterator();
                  while (iterator.hasNext()) {
                     argSerializers.add((KSerializer)iterator.next());
                  }

                  result = createSerializerForClass(module, rawType, argSerializers);
               }
            } else {
               // Reached for any List or other Collection that is not a Set, which is serialized
               // with ListSerializer over the first argument.
               result = BuiltinSerializersKt.ListSerializer((KSerializer)serializers.get(0));
            }

            return result;
         } else if (type instanceof WildcardType) {
            Type upperBound = (Type)ArraysKt.first(((WildcardType)type).getUpperBounds());
            // Mask 2 makes findSerializerWithDefault$default run the lookup with failOnMissing
            // true, so the false passed here does not apply.
            return findSerializerWithDefault$default(module, upperBound, false, 2, (Object)null);
         } else {
            // Any type other than a Class, GenericArrayType, ParameterizedType or WildcardType
            // ends in IllegalArgumentException.
            StringBuilder message = new StringBuilder("typeToken should be an instance of Class<?>, GenericArray, ParametrizedType or WildcardType, but actual type is ");
            message.append(type);
            message.append(" ");
            message.append(Reflection.getOrCreateKotlinClass(type.getClass()));
            throw new IllegalArgumentException(message.toString());
         }
      }
   }

   /**
    * Tries three sources in order: a serializer built for the class with the given type arguments,
    * a built-in serializer for the Kotlin class, then a contextual serializer from the module; the
    * result is null if none of them applies.
    */
   public static final KSerializer createSerializerForClass(SerializersModule module, Class type, List argSerializers) {
      KSerializer[] serializers = (KSerializer[])argSerializers.toArray(new KSerializer[0]);
      KSerializer serializer = PlatformKt.constructSerializerForGivenTypeArgs(type, Arrays.copyOf(serializers, serializers.length));
      if (serializer != null) {
         return serializer;
      } else {
         KClass kotlinClass = JvmClassMappingKt.getKotlinClass(type);
         serializer = PrimitivesKt.builtinSerializerOrNull(kotlinClass);
         return (KSerializer)(serializer == null ? module.getContextual(kotlinClass, argSerializers) : serializer);
      }
   }

   public static final KSerializer findSerializerOrNull(SerializersModule module, Type type) {
      return createSerializer(module, type, false);
   }

   public static final KSerializer serializerOrThrow(SerializersModule module, Type type) {
      // Even with failOnMissing true, null can come back from createSerializerForClass when no
      // source knows the class.
      KSerializer serializer = createSerializer(module, type, true);
      if (serializer == null) {
         // The raw class from rawClassOf names the type in the error; serializerNotRegistered does
         // not return normally, and the throw after it only gives Java a terminating statement.
         PlatformKt.serializerNotRegistered(rawClassOf(type));
         throw new KotlinNothingValueException();
      } else {
         return serializer;
      }
   }

   // Bit 2 of the mask means failOnMissing was left at its default of true.
   public static KSerializer findSerializerWithDefault$default(SerializersModule module, Type type, boolean failOnMissing, int mask, Object marker) {
      if ((mask & 2) != 0) {
         failOnMissing = true;
      }

      return createSerializer(module, type, failOnMissing);
   }
}
