/*
 * Converts between Kotlin KClass objects and Java Class objects. On the way to Java, primitive
 * classes are turned into their wrapper classes, so the result is always an object type.
 */
package jvm.classmapping;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ClassMappingKt {
    public static final <T> Class<T> toJavaClass(KClass<T> kClass) {
        // Throws if kClass is null, reporting it as <this> because it is the receiver of an
        // extension function.
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        // Relies on the KClass implementation exposing its Java class; any other implementation
        // fails this cast with ClassCastException.
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        // Primitive types are mapped to their boxed classes
        switch (javaClass.getName()) {
            // Example: Int's KClass gives int.class, whose name int maps to Integer.class. All
            // nine primitive names, void included, are listed, so no primitive class is returned
            // unboxed.
            case "short":
                javaClass = Short.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "double":
                javaClass = Double.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
        }

        return javaClass;
    }

    public static final <T> KClass<T> toKotlinClass(Class<T> jClass) {
        Intrinsics.checkNotNullParameter(jClass, "<this>");
        // Returns the Kotlin reflection view of jClass.
        return Reflection.getOrCreateKotlinClass(jClass);
    }
}
