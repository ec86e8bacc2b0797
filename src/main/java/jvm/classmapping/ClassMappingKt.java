package jvm.classmapping;

import k5.f_2;
import k5.h_2;

public final class ClassMappingKt {
    /**
     * Returns the boxed wrapper for a primitive class, e.g. int gives Integer and void gives Void;
     * non-primitive classes come back unchanged.
     */
    public static final <T> Class<T> toJavaClass(o5.a_2<T> kClass) {
        f_2.d(kClass, "<this>");
        Class javaClass = ((k5.a_2) kClass).a();
        // The names matched below are the fixed names Class.getName returns for primitive types,
        // so no other class reaches the switch.
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        // Primitive types are mapped to their boxed classes
        switch (javaClass.getName()) {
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

    public static final <T> o5.a_2<T> toKotlinClass(Class<T> jClass) {
        f_2.d(jClass, "<this>");
        return h_2.a(jClass);
    }
}
