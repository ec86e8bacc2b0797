/*
 * Checks ClassMappingKt's conversions against Kotlin's own mapping: a round trip keeps a class
 * unchanged, and toJavaClass turns a primitive into its boxed type.
 */
package jvm.classmapping;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ClassMappingKtTest {

    @Test
    public void toKotlinClassKeepsTheJavaClass() {
        assertEquals(String.class, JvmClassMappingKt.getJavaClass(ClassMappingKt.toKotlinClass(String.class)));
    }

    @Test
    public void toJavaClassBoxesPrimitivesAndLeavesOthers() {
        // int.class becomes Integer.class, while String.class passes through as it is.
        assertEquals(Integer.class, ClassMappingKt.toJavaClass(ClassMappingKt.toKotlinClass(int.class)));
        assertEquals(String.class, ClassMappingKt.toJavaClass(ClassMappingKt.toKotlinClass(String.class)));
    }
}
